package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.interop.InvalidArrayIndexException;

/**
 * An array that a guest sees; a subclass gives its length and elements.
 */
public abstract class AbstractInspectorArray {

    /**
     * Gets the number of elements.
     */
    protected abstract int getLength();

    /**
     * Gets the element at an index from 0 to the length less one.
     */
    protected abstract Object getElementAt(int index);

    /**
     * Creates an array of the given elements.
     */
    static AbstractInspectorArray of(Object... elements) {
        return new AbstractInspectorArray() {
            @Override
            protected int getLength() {
                return elements.length;
            }

            @Override
            protected Object getElementAt(int index) {
                return elements[index];
            }
        };
    }

    final boolean hasArrayElements() {
        return true;
    }

    final long getArraySize() {
        return getLength();
    }

    final boolean isArrayElementReadable(long index) {
        return 0 <= index && index < getLength();
    }

    final Object readArrayElement(long index) throws InvalidArrayIndexException {
        if (!isArrayElementReadable(index)) {
            throw InvalidArrayIndexException.create(index);
        }
        return getElementAt((int) index);
    }
}
