// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

/**
 * Thrown when an array index is not readable.
 */
public final class InvalidArrayIndexException extends Exception {

    private static final long serialVersionUID = 1L;

    private InvalidArrayIndexException(String message) {
        super(message);
    }

    /**
     * Creates the exception for that index.
     */
    public static InvalidArrayIndexException create(long invalidIndex) {
        return new InvalidArrayIndexException("invalid array index: " + invalidIndex);
    }
}
