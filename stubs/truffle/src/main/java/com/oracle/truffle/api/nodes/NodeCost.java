// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.nodes;

/**
 * How specialized a node is.
 */
public enum NodeCost {
    /** Serves one kind of receiver. */
    MONOMORPHIC,
    /** Serves every kind of receiver. */
    MEGAMORPHIC
}
