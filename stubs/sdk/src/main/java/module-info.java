// Stand-in for the host framework's SDK module: nothing of it is called, so it is empty.
module org.graalvm.sdk {
}
