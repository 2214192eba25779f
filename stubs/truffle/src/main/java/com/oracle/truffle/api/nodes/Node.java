// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.nodes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A node of a tree; libraries are nodes. This stand-in keeps no tree.
 */
public abstract class Node {

    /**
     * Marks a field that holds a child node.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Child {
    }

    /**
     * Adopts a new child node and returns it.
     */
    protected final <T extends Node> T insert(T newChild) {
        return newChild;
    }

    /**
     * Whether this node may get a parent.
     */
    public boolean isAdoptable() {
        return true;
    }

    /**
     * How specialized this node is.
     */
    public NodeCost getCost() {
        return NodeCost.MONOMORPHIC;
    }
}
