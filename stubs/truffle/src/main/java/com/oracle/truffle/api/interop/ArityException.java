// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

/**
 * Thrown when a call gets a wrong number of arguments.
 */
public final class ArityException extends Exception {

    private static final long serialVersionUID = 1L;

    private ArityException(String message) {
        super(message);
    }

    /**
     * Creates the exception for a call with {@code actual} arguments; {@code expectedMax} is
     * negative when any number from the minimum on is allowed.
     */
    public static ArityException create(int expectedMin, int expectedMax, int actual) {
        String range = expectedMax == expectedMin ? "" : expectedMax < 0 ? " or more" : " to " + expectedMax;
        return new ArityException("expected " + expectedMin + range + " arguments, got " + actual);
    }
}
