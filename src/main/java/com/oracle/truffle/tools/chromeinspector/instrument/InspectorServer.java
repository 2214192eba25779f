package com.oracle.truffle.tools.chromeinspector.instrument;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryFactory;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The WebSocket server of one port on 127.0.0.1. It accepts CDP clients on the paths of the
 * connections opened on it, and sends them console notifications. Servers are shared by port.
 */
final class InspectorServer extends WebSocketServer implements InspectorWSConnection {

    /**
     * Keyed by the port the server actually bound, so a request for port 0 finds no entry and
     * starts a new server each time.
     */
    private static final Map<Integer, InspectorServer> SERVERS = new ConcurrentHashMap<>();
    private static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    /** The resource path of each open connection, with whether its Origin goes unchecked. */
    private final Map<String, Boolean> paths = new ConcurrentHashMap<>();
    /**
     * Settled once, with true by onStart when the port is bound or with false by the first
     * onError; later completions are ignored, so open's join sees whichever came first.
     */
    private final CompletableFuture<Boolean> started = new CompletableFuture<>();

    private InspectorServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        // SO_REUSEADDR lets a port be bound again soon after a stopped server released it, as when
        // close(null) is followed by open on the same port.
        setReuseAddr(true);
        // The debugger server does not keep the program alive.
        setDaemon(true);
    }

    /**
     * Opens a CDP connection at the path on the server of the port, starting a server when the
     * port has none; {@code null} when it cannot start. Port 0 starts a server on any free port.
     */
    static synchronized InspectorConnection open(int port, String path, boolean originless) {
        // The method is synchronized, so two callers for the same port can't both miss the lookup
        // and start two servers.
        InspectorServer server = SERVERS.get(port);
        if (server == null) {
            server = new InspectorServer(port);
            server.start();
            // join blocks until the server thread runs onStart or onError; a port already bound
            // elsewhere ends here with null and leaves nothing recorded.
            if (!server.started.join()) {
                return null;
            }
            // Recorded under the bound port, so after opening with port 0 a caller must pass that
            // bound port to reach the same server again.
            SERVERS.put(server.getPort(), server);
        }
        // Stored with a leading slash to match the handshake's resource descriptor; opening the
        // same path again replaces its origin rule.
        server.paths.put("/" + path, originless);
        InspectorServer ws = server;
        return new InspectorConnection() {
            @Override
            public InspectorWSConnection getWSConnection() {
                return ws;
            }

            @Override
            public String getWSPath() {
                return path;
            }

            @Override
            public String getURL() {
                return "devtools://devtools/bundled/js_app.html?ws=127.0.0.1:" + ws.getPort() + "/" + path;
            }
        };
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
                    throws InvalidDataException {
        Boolean originless = paths.get(request.getResourceDescriptor());
        boolean foreign = request.hasFieldValue("Origin") && !request.getFieldValue("Origin").startsWith("devtools://");
        if (originless == null || !originless && foreign) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "Refused " + request.getResourceDescriptor());
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void consoleAPICall(String name, String text, Object interopMessage) {
        JSONArray args = new JSONArray();
        try {
            // A non-null text becomes the only argument; otherwise interopMessage must be an
            // interop array, and each element becomes one RemoteObject in order.
            if (text != null) {
                args.put(remoteObject(text));
            } else {
                InteropLibrary array = INTEROP.getUncached(interopMessage);
                for (long i = 0; i < array.getArraySize(interopMessage); i++) {
                    args.put(remoteObject(array.readArrayElement(interopMessage, i)));
                }
            }
        } catch (UnsupportedMessageException | InvalidArrayIndexException e) {
            // The interop failures become an unchecked exception, since this override declares no
            // checked ones.
            throw new IllegalArgumentException("Not an array of values: " + interopMessage, e);
        }
        // CDP names the warn level warning; every other name passes through unchanged.
        JSONObject params = new JSONObject().put("type", "warn".equals(name) ? "warning" : name);
        params.put("args", args).put("timestamp", System.currentTimeMillis());
        // broadcast reaches every client connected to this server, whatever path it connected on.
        broadcast(new JSONObject().put("method", "Runtime.consoleAPICalled").put("params", params).toString());
    }

    /** The CDP RemoteObject of a value. */
    private static JSONObject remoteObject(Object value) throws UnsupportedMessageException {
        InteropLibrary interop = INTEROP.getUncached(value);
        // Checked in the order string, number, boolean, null; numbers go out as doubles, and any
        // other value is an object described by String.valueOf.
        if (interop.isString(value)) {
            return new JSONObject().put("type", "string").put("value", interop.asString(value));
        } else if (interop.isNumber(value)) {
            return new JSONObject().put("type", "number").put("value", interop.asDouble(value));
        } else if (interop.isBoolean(value)) {
            return new JSONObject().put("type", "boolean").put("value", interop.asBoolean(value));
        } else if (interop.isNull(value)) {
            return new JSONObject().put("type", "object").put("subtype", "null").put("value", JSONObject.NULL);
        }
        return new JSONObject().put("type", "object").put("description", String.valueOf(value));
    }

    @Override
    public void close(String wsPath) throws IOException {
        // Null means the whole server: the map entry is removed only if it still maps to this
        // instance, and stop closes the clients and the listening socket.
        if (wsPath == null) {
            SERVERS.remove(getPort(), this);
            try {
                stop();
            } catch (InterruptedException e) {
                throw new InterruptedIOException("Interrupted while stopping the server on port " + getPort());
            }
            return;
        }
        // The path is removed before its clients are closed, so a new handshake on it is refused;
        // clients on other paths stay open.
        paths.remove("/" + wsPath);
        for (WebSocket ws : getConnections()) {
            if (ws.getResourceDescriptor().equals("/" + wsPath)) {
                ws.close();
            }
        }
    }

    @Override
    public void onStart() {
        started.complete(true);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // Before the start this means the port could not be bound; after it, it changes nothing.
        started.complete(false);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Incoming CDP requests have no back end in this module.
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }
}
