// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

/**
 * Thrown when an argument is of a type the message does not take.
 */
public final class UnsupportedTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    private UnsupportedTypeException(String message) {
        super(message);
    }

    /**
     * Creates the exception for the supplied arguments.
     */
    public static UnsupportedTypeException create(Object[] suppliedValues) {
        return new UnsupportedTypeException("unsupported argument types: " + java.util.Arrays.toString(suppliedValues));
    }
}
