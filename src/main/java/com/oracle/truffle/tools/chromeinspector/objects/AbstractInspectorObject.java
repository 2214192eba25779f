package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryFactory;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of every object that a guest sees. A subclass declares its fields and methods; a guest
 * reads and invokes them through interop messages.
 */
public abstract class AbstractInspectorObject {

    static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * The body of a method; it gets arguments whose number was checked.
     */
    interface Method {
        Object call(Object[] arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException;
    }

    /**
     * A method with the least and the most arguments it takes; the most is negative when it takes
     * any number from the least on.
     */
    private record Declared(int minArity, int maxArity, Method body) {
    }

    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, Declared> methods = new LinkedHashMap<>();

    void field(String name, Object value) {
        fields.put(name, value);
    }

    void method(String name, int minArity, int maxArity, Method body) {
        methods.put(name, new Declared(minArity, maxArity, body));
    }

    boolean hasMembers() {
        return true;
    }

    Object getMembers(boolean includeInternal) {
        List<String> names = new ArrayList<>(fields.keySet());
        names.addAll(methods.keySet());
        return AbstractInspectorArray.of(names.toArray());
    }

    boolean isMemberReadable(String member) {
        return fields.containsKey(member) || methods.containsKey(member);
    }

    boolean isMemberInvocable(String member) {
        return methods.containsKey(member);
    }

    Object readMember(String member) throws UnknownIdentifierException {
        if (fields.containsKey(member)) {
            return fields.get(member);
        }
        if (methods.containsKey(member)) {
            return new MethodExecutable(this, member);
        }
        throw UnknownIdentifierException.create(member);
    }

    Object invokeMember(String member, Object[] arguments)
                    throws UnknownIdentifierException, ArityException, UnsupportedTypeException, UnsupportedMessageException {
        Declared method = methods.get(member);
        if (method == null) {
            throw UnknownIdentifierException.create(member);
        }
        int count = arguments.length;
        if (count < method.minArity() || method.maxArity() >= 0 && count > method.maxArity()) {
            throw ArityException.create(method.minArity(), method.maxArity(), count);
        }
        return method.body().call(arguments);
    }

    boolean isInstantiable() {
        return false;
    }

    Object instantiate(Object[] arguments) throws UnsupportedMessageException {
        throw UnsupportedMessageException.create();
    }

    /**
     * A method read as a value: executing it invokes the method on its object.
     */
    static final class MethodExecutable {

        final AbstractInspectorObject inspector;
        final String name;

        MethodExecutable(AbstractInspectorObject inspector, String name) {
            this.inspector = inspector;
            this.name = name;
        }

        boolean isExecutable() {
            return true;
        }

        Object execute(Object[] arguments, InteropLibrary interop) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
            try {
                return interop.invokeMember(inspector, name, arguments);
            } catch (UnknownIdentifierException e) {
                // The name was read from the object, so it is known; the message can't throw this.
                throw UnsupportedMessageException.create();
            }
        }
    }
}
