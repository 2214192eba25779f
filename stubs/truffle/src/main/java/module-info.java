// Stand-in for the host framework's API module: only the members that the inspector calls.
module org.graalvm.truffle {
    exports com.oracle.truffle.api;
    exports com.oracle.truffle.api.dsl;
    exports com.oracle.truffle.api.instrumentation;
    exports com.oracle.truffle.api.interop;
    exports com.oracle.truffle.api.library;
    exports com.oracle.truffle.api.nodes;
}
