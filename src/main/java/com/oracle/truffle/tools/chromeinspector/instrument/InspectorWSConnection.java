package com.oracle.truffle.tools.chromeinspector.instrument;

import java.io.IOException;

/**
 * Web-Socket connections.
 */
public interface InspectorWSConnection {

    /**
     * Get port the server listens to.
     */
    int getPort();

    /**
     * Used to notify debugging session of a console API call in the JavaScript program.
     * 
     * @param name name of the API function
     * @param text call descriptor text
     * @param interopMessage arguments
     */
    void consoleAPICall(String name, String text, Object interopMessage);

    /**
     * Close the WebSocket connections to the given WS path.
     * 
     * @param wsPath websocket path to close. When {@code null} then all connections to the port are
     *            closed and the server is closed as well.
     */
    void close(String wsPath) throws IOException;
}
