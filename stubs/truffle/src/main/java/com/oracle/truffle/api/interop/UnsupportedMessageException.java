// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

/**
 * Thrown when a receiver does not support a message.
 */
public final class UnsupportedMessageException extends Exception {

    private static final long serialVersionUID = 1L;

    private UnsupportedMessageException(String message) {
        super(message);
    }

    /**
     * Creates the exception.
     */
    public static UnsupportedMessageException create() {
        return new UnsupportedMessageException("unsupported message");
    }
}
