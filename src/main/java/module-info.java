/**
 * Declares the inspector module, its required platform, Truffle, profiler, WebSocket and JSON
 * modules, and exports the instrument package only to Truffle.
 */
module com.oracle.truffle.tools.chromeinspector {
    requires java.base;
    requires java.logging;
    requires transitive org.graalvm.sdk;
    requires transitive org.graalvm.truffle;
    requires transitive com.oracle.truffle.tools.profiler;
    requires org.java_websocket;
    requires org.json;
    exports com.oracle.truffle.tools.chromeinspector.instrument to org.graalvm.truffle;
}
