/*
 * Calls InspectorServer.open directly, first with port 0 and then with the port it bound, so that
 * two paths share one server, and checks the clients through TestClient. The tests cover which
 * handshakes are accepted and that closing a path leaves the others working. They also check that
 * close(null) stops the server, so a later open on that port makes a new one, and that a port
 * bound elsewhere gives null. Tests that start a server stop it with close(null) at the end.
 */
package com.oracle.truffle.tools.chromeinspector.instrument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The WebSocket server: which handshakes it accepts, closing a path or the whole port, and
 * console notifications.
 */
class InspectorServerTest {

    private static String address(InspectorConnection connection) {
        return "ws://127.0.0.1:" + connection.getWSConnection().getPort() + "/" + connection.getWSPath();
    }

    @Test
    void handshakesNeedAnOpenPathAndADevtoolsOrigin() throws Exception {
        InspectorConnection checked = InspectorServer.open(0, "checked", false);
        int port = checked.getWSConnection().getPort();
        // Passing the bound port finds the running server in SERVERS and adds a second path to it.
        InspectorConnection originless = InspectorServer.open(port, "originless", true);
        assertSame(checked.getWSConnection(), originless.getWSConnection());
        assertEquals("devtools://devtools/bundled/js_app.html?ws=127.0.0.1:" + port + "/checked", checked.getURL());
        try {
            // Accepted: no Origin, a devtools Origin, and any Origin on the originless path.
            // Refused: a foreign Origin on a checked path, and a path never opened.
            assertTrue(TestClient.connect(address(checked), null).isOpen());
            assertTrue(TestClient.connect(address(checked), "devtools://devtools").isOpen());
            assertFalse(TestClient.connect(address(checked), "http://example.test").isOpen());
            assertTrue(TestClient.connect(address(originless), "http://example.test").isOpen());
            assertFalse(TestClient.connect("ws://127.0.0.1:" + port + "/other", null).isOpen());
        } finally {
            // Closing with null stops the server and every path on the port.
            checked.getWSConnection().close(null);
        }
    }

    @Test
    void closingAPathKeepsTheOthers() throws Exception {
        InspectorConnection first = InspectorServer.open(0, "first", false);
        InspectorConnection second = InspectorServer.open(first.getWSConnection().getPort(), "second", false);
        TestClient onFirst = TestClient.connect(address(first), null);
        TestClient onSecond = TestClient.connect(address(second), null);
        // Closing the first path closes only its client, and new handshakes on it are refused.
        first.close();
        try {
            assertTrue(onFirst.closes());
            assertTrue(onSecond.isOpen());
            assertFalse(TestClient.connect(address(first), null).isOpen());
            assertTrue(TestClient.connect(address(second), null).isOpen());

            // A text gives one string argument, and warn is sent as warning; only the client on
            // the second path is still connected to receive it.
            second.getWSConnection().consoleAPICall("warn", "careful", null);
            JSONObject params = onSecond.next().getJSONObject("params");
            assertEquals("warning", params.getString("type"));
            assertEquals("{\"type\":\"string\",\"value\":\"careful\"}", params.getJSONArray("args").get(0).toString());
        } finally {
            second.getWSConnection().close(null);
        }
    }

    @Test
    void closingThePortStopsTheServer() throws Exception {
        InspectorConnection connection = InspectorServer.open(0, "path", false);
        int port = connection.getWSConnection().getPort();
        TestClient client = TestClient.connect(address(connection), null);
        connection.getWSConnection().close(null);
        assertTrue(client.closes());
        assertFalse(TestClient.connect(address(connection), null).isOpen());

        // The stopped server left SERVERS, so the same port starts a different server.
        InspectorConnection again = InspectorServer.open(port, "path", false);
        assertNotSame(connection.getWSConnection(), again.getWSConnection());
        again.getWSConnection().close(null);
    }

    @Test
    void aPortThatIsTakenGivesNoConnection() throws Exception {
        // The port is bound first by a plain socket, so the server's bind fails, onError completes
        // started with false and open returns null.
        try (ServerSocket taken = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertNull(InspectorServer.open(taken.getLocalPort(), "path", false));
        }
    }
}
