// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

/**
 * Thrown when a member name is unknown.
 */
public final class UnknownIdentifierException extends Exception {

    private static final long serialVersionUID = 1L;

    private UnknownIdentifierException(String message) {
        super(message);
    }

    /**
     * Creates the exception for that name.
     */
    public static UnknownIdentifierException create(String identifier) {
        return new UnknownIdentifierException("unknown identifier: " + identifier);
    }
}
