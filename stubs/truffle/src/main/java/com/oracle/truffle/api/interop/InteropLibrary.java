// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.interop;

import com.oracle.truffle.api.nodes.Node;

/**
 * The messages that a guest program's values answer. A receiver class exports its own answers;
 * the answers here are the default, the host's for plain Java values: a {@code String} is a
 * string, a boxed number a number, a {@code Boolean} a boolean, and every other message says no.
 */
public class InteropLibrary extends Node {

    /**
     * For subclasses and the library's factory.
     */
    protected InteropLibrary() {
    }

    /**
     * Whether this library may be used for the receiver.
     */
    public boolean accepts(Object receiver) {
        return true;
    }

    /**
     * Whether the receiver is the null value.
     */
    public boolean isNull(Object receiver) {
        return false;
    }

    /**
     * Whether the receiver is a string.
     */
    public boolean isString(Object receiver) {
        return receiver instanceof String;
    }

    /**
     * The receiver as a Java string.
     */
    public String asString(Object receiver) throws UnsupportedMessageException {
        if (receiver instanceof String s) {
            return s;
        }
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver is a number.
     */
    public boolean isNumber(Object receiver) {
        return receiver instanceof Number;
    }

    /**
     * Whether the receiver is a number that an {@code int} holds exactly.
     */
    public boolean fitsInInt(Object receiver) {
        return receiver instanceof Number n && n.doubleValue() == n.intValue();
    }

    /**
     * The receiver as an {@code int}.
     */
    public int asInt(Object receiver) throws UnsupportedMessageException {
        if (fitsInInt(receiver)) {
            return ((Number) receiver).intValue();
        }
        throw UnsupportedMessageException.create();
    }

    /**
     * The receiver as a {@code double}.
     */
    public double asDouble(Object receiver) throws UnsupportedMessageException {
        if (receiver instanceof Number n) {
            return n.doubleValue();
        }
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver is a boolean.
     */
    public boolean isBoolean(Object receiver) {
        return receiver instanceof Boolean;
    }

    /**
     * The receiver as a Java boolean.
     */
    public boolean asBoolean(Object receiver) throws UnsupportedMessageException {
        if (receiver instanceof Boolean b) {
            return b;
        }
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver has members.
     */
    public boolean hasMembers(Object receiver) {
        return false;
    }

    /**
     * The receiver's member names, as an array.
     */
    public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the member can be read.
     */
    public boolean isMemberReadable(Object receiver, String member) {
        return false;
    }

    /**
     * Reads the member.
     */
    public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the member can be invoked.
     */
    public boolean isMemberInvocable(Object receiver, String member) {
        return false;
    }

    /**
     * Invokes the member with the arguments.
     */
    public Object invokeMember(Object receiver, String member, Object... arguments)
                    throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver can be executed.
     */
    public boolean isExecutable(Object receiver) {
        return false;
    }

    /**
     * Executes the receiver with the arguments.
     */
    public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver can be instantiated.
     */
    public boolean isInstantiable(Object receiver) {
        return false;
    }

    /**
     * Creates a new instance of the receiver with the arguments.
     */
    public Object instantiate(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the receiver has array elements.
     */
    public boolean hasArrayElements(Object receiver) {
        return false;
    }

    /**
     * The receiver's array size.
     */
    public long getArraySize(Object receiver) throws UnsupportedMessageException {
        throw UnsupportedMessageException.create();
    }

    /**
     * Whether the array element at the index can be read.
     */
    public boolean isArrayElementReadable(Object receiver, long index) {
        return false;
    }

    /**
     * Reads the array element at the index.
     */
    public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
        throw UnsupportedMessageException.create();
    }
}
