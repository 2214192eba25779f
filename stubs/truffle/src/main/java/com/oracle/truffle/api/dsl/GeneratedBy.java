// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.dsl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class that was generated for the given classes.
 */
@Target(ElementType.TYPE)
public @interface GeneratedBy {

    /**
     * The classes the annotated class was generated for.
     */
    Class<?>[] value();
}
