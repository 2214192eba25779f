// Stand-in for the host framework's profiler module: nothing of it is called, so it is empty.
module com.oracle.truffle.tools.profiler {
}
