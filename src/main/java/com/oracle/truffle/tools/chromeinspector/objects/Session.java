package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An inspector session: an event emitter whose listeners are added with {@code on} and
 * {@code once}, removed with {@code off} and called by {@code emit}.
 */
public final class Session extends AbstractInspectorObject {

    private final Map<String, Listeners> events = new HashMap<>();

    /**
     * Creates a session with no listeners.
     */
    public Session() {
        method("on", 2, 2, arguments -> {
            listeners(arguments).list.add(listener(arguments));
            return this;
        });
        method("once", 2, 2, arguments -> {
            Listeners listeners = listeners(arguments);
            listeners.list.add(listeners.new AutoremoveListener(listener(arguments)));
            return this;
        });
        method("off", 2, 2, arguments -> {
            listeners(arguments).remove(listener(arguments));
            return this;
        });
        method("emit", 1, -1, arguments -> listeners(arguments).emit(Arrays.copyOfRange(arguments, 1, arguments.length)));
    }

    /** The listeners of the event that the first argument names. */
    private Listeners listeners(Object[] arguments) throws UnsupportedTypeException, UnsupportedMessageException {
        InteropLibrary interop = INTEROP.getUncached(arguments[0]);
        if (!interop.isString(arguments[0])) {
            throw UnsupportedTypeException.create(arguments);
        }
        return events.computeIfAbsent(interop.asString(arguments[0]), event -> new Listeners());
    }

    /** The second argument, which must be executable. */
    private static Object listener(Object[] arguments) throws UnsupportedTypeException {
        if (!INTEROP.getUncached(arguments[1]).isExecutable(arguments[1])) {
            throw UnsupportedTypeException.create(arguments);
        }
        return arguments[1];
    }

    /**
     * The listeners of one event, in the order they were added.
     */
    static final class Listeners {

        private final List<Object> list = new ArrayList<>();

        /** Removes the last added listener that is the given one or runs it once. */
        void remove(Object listener) {
            for (int i = list.size() - 1; i >= 0; i--) {
                Object added = list.get(i);
                if (added == listener || added instanceof AutoremoveListener autoremove && autoremove.listener == listener) {
                    list.remove(i);
                    return;
                }
            }
        }

        /** Executes every listener with the arguments; whether there was any. */
        boolean emit(Object[] arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
            // A copy, since a listener added by once removes itself.
            Object[] listeners = list.toArray();
            for (Object listener : listeners) {
                INTEROP.getUncached(listener).execute(listener, arguments);
            }
            return listeners.length > 0;
        }

        /**
         * A listener added by {@code once}: executing it removes it, then executes the listener.
         */
        final class AutoremoveListener {

            final Object listener;

            AutoremoveListener(Object listener) {
                this.listener = listener;
            }

            boolean isExecutable() {
                return true;
            }

            Object execute(Object[] arguments, InteropLibrary interop) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                list.remove(this);
                return interop.execute(listener, arguments);
            }
        }
    }
}
