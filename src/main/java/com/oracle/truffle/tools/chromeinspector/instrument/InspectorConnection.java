package com.oracle.truffle.tools.chromeinspector.instrument;

import java.io.IOException;

/**
 * CDP connections with context. A connection is linked to a {@link InspectorWSConnection WS server}
 * instance and to a context, with a WS path. URLs of the endpoint are linked to the connection for
 * the Close target endpoint action or to deactivate the context and close its environment.
 */
public interface InspectorConnection {

    /**
     * Open a connection with debugging environment.
     */
    interface Open {

        /**
         * Open CDP connection with defined debugging port.
         * 
         * @param port a port for the server
         * @param path web-socket path to the debugging environment
         * @param originless when {@code true} do not check connection "Origin"
         * @return a connection instance or {@code null} when server had to be shut down or is
         *         already closed
         */
        InspectorConnection open(int port, String path, boolean originless);
    }

    /**
     * Gets a WS server this CDP connection belongs to.
     */
    InspectorWSConnection getWSConnection();

    /**
     * Gets web-socket path to the debugging environment.
     */
    String getWSPath();

    /**
     * Get Chrome debugger URL.
     */
    String getURL();

    /**
     * Close the CDP connection, existing web-socket connections to the debugging environment get
     * lost.
     */
    default void close() throws IOException {
        // This closes only this connection's path on the shared WS server. If getWSPath() returned
        // null, the InspectorWSConnection contract would close every connection on the port and
        // shut the server down too.
        getWSConnection().close(getWSPath());
    }
}
