// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Directives to the compiler; this stand-in has no compiler, so they only do what they say at run
 * time.
 */
public final class CompilerDirectives {

    private CompilerDirectives() {
    }

    /**
     * Casts a value to a type that the caller knows to be its exact class.
     */
    public static <T> T castExact(Object value, Class<T> type) {
        return type.cast(value);
    }

    /**
     * Marks a method that compiled code calls rather than inlines.
     */
    @Target(ElementType.METHOD)
    public @interface TruffleBoundary {
    }
}
