// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;

/**
 * Lets a receiver name the class whose exports serve it. No receiver here does, so this default
 * answers {@code null}.
 */
public class DynamicDispatchLibrary extends Node {

    /**
     * For the library's factory.
     */
    protected DynamicDispatchLibrary() {
    }

    /**
     * The class whose exports serve the receiver, or {@code null} for its own class.
     */
    public Class<?> dispatch(Object receiver) {
        return null;
    }
}
