package com.oracle.truffle.tools.chromeinspector.objects;

/**
 * The null value that a guest sees; what a call with no value returns.
 */
public final class NullObject {

    /**
     * The one shared instance.
     */
    public static final NullObject INSTANCE = new NullObject();

    private NullObject() {
    }

    boolean isNull() {
        return true;
    }
}
