package com.oracle.truffle.tools.chromeinspector.instrument;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * A CDP client for the tests: it keeps the messages it receives.
 */
final class TestClient extends WebSocketClient {

    private final BlockingQueue<JSONObject> messages = new LinkedBlockingQueue<>();
    private final CountDownLatch closed = new CountDownLatch(1);

    private TestClient(String address, Map<String, String> headers) {
        super(URI.create(address), headers);
    }

    /** Connects at the ws address, with an Origin header unless it is null; see isOpen. */
    static TestClient connect(String address, String origin) throws InterruptedException {
        TestClient client = new TestClient(address, origin == null ? Map.of() : Map.of("Origin", origin));
        client.connectBlocking(5, TimeUnit.SECONDS);
        return client;
    }

    /** The next message received, or null after a wait. */
    JSONObject next() throws InterruptedException {
        return messages.poll(5, TimeUnit.SECONDS);
    }

    /** Whether the connection closes within a wait. */
    boolean closes() throws InterruptedException {
        return closed.await(5, TimeUnit.SECONDS);
    }

    @Override
    public void onMessage(String message) {
        messages.add(new JSONObject(message));
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        closed.countDown();
    }

    @Override
    public void onError(Exception ex) {
    }
}
