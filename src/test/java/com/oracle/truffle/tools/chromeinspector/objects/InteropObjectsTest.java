/*
 * Reaches Session, its member array and NullObject only through InteropLibrary, as a guest would.
 * Listener acts as a guest function: it registers its own InteropLibrary export by hand, so it is
 * executable and records the first argument of each call. The tests check member listing, reading,
 * invoking and arity errors on a session, the null value, and how on, once, off and emit add, run
 * and remove listeners.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The objects as a guest reaches them: through InteropLibrary and the generated exports.
 */
class InteropObjectsTest {

    private static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    /** A guest function: it records the first argument of each call. */
    static final class Listener {
        /**
         * The first argument of each execute, in call order.
         */
        final List<Object> calls = new ArrayList<>();

        static {
            InteropLibrary library = new InteropLibrary() {
                @Override
                public boolean isExecutable(Object receiver) {
                    return true;
                }

                @Override
                public Object execute(Object receiver, Object... arguments) {
                    // Returns the boolean from List.add, so each call returns true.
                    return ((Listener) receiver).calls.add(arguments[0]);
                }
            };
            // Registered in the static initializer, so the export exists once the class is first
            // used by new Listener(); cached and uncached lookups return the same library.
            LibraryExport.register(Listener.class, new LibraryExport<>(InteropLibrary.class, Listener.class, false) {
                @Override
                protected InteropLibrary createUncached(Object receiver) {
                    return library;
                }

                @Override
                protected InteropLibrary createCached(Object receiver) {
                    return library;
                }
            });
        }
    }

    private static Object invoke(Object receiver, String member, Object... arguments) throws Exception {
        return INTEROP.getUncached(receiver).invokeMember(receiver, member, arguments);
    }

    @Test
    void membersAreListedReadAndInvoked() throws Exception {
        Session session = new Session();
        InteropLibrary interop = INTEROP.getUncached(session);
        assertTrue(interop.hasMembers(session));
        Object members = interop.getMembers(session, false);
        InteropLibrary array = INTEROP.getUncached(members);
        // A session declares four methods and no fields, kept in declaration order (on, once, off,
        // emit), so emit is at index 3.
        assertEquals(4, array.getArraySize(members));
        assertEquals("emit", array.readArrayElement(members, 3));
        assertFalse(array.isArrayElementReadable(members, 4));
        // Both 4 and -1 fall outside the readable range 0 to 3.
        assertThrows(InvalidArrayIndexException.class, () -> array.readArrayElement(members, 4));
        assertThrows(InvalidArrayIndexException.class, () -> array.readArrayElement(members, -1));

        // Reading a method gives an executable; executing it with one argument invokes emit, which
        // returns false since nothing listens.
        Object emit = interop.readMember(session, "emit");
        assertTrue(interop.isMemberInvocable(session, "emit"));
        assertEquals(false, INTEROP.getUncached(emit).execute(emit, "event"));
        // Extra arguments pass the arity check, since emit has no upper bound.
        assertEquals(false, invoke(session, "emit", "event", 1));

        assertFalse(interop.isMemberReadable(session, "missing"));
        assertThrows(UnknownIdentifierException.class, () -> interop.readMember(session, "missing"));
        assertThrows(UnknownIdentifierException.class, () -> invoke(session, "missing"));
        // emit needs at least the event name, and on takes exactly two arguments.
        assertThrows(ArityException.class, () -> invoke(session, "emit"));
        assertThrows(ArityException.class, () -> invoke(session, "on", "event", new Listener(), 3));
        assertFalse(interop.isInstantiable(session));
        assertThrows(UnsupportedMessageException.class, () -> interop.instantiate(session));
    }

    @Test
    void nullValueIsNull() {
        assertTrue(INTEROP.getUncached(NullObject.INSTANCE).isNull(NullObject.INSTANCE));
        // A plain Java null is not reported as null by interop; only NullObject is.
        assertFalse(INTEROP.getUncached(null).isNull(null));
    }

    @Test
    void sessionCallsItsListeners() throws Exception {
        Session session = new Session();
        Listener on = new Listener();
        Listener once = new Listener();
        Listener offOnce = new Listener();
        // on and once return the session itself.
        assertSame(session, invoke(session, "on", "e", on));
        assertSame(session, invoke(session, "once", "e", once));
        invoke(session, "once", "e", offOnce);
        // off removes the last matching entry, here the once wrapper around offOnce, so it never
        // runs.
        invoke(session, "off", "e", offOnce);
        // The first emit runs on, then once, which removes itself before it runs; the second emit
        // runs only on.
        assertEquals(true, invoke(session, "emit", "e", "first"));
        assertEquals(true, invoke(session, "emit", "e", "second"));
        assertEquals(List.of("first", "second"), on.calls);
        assertEquals(List.of("first"), once.calls);
        assertEquals(List.of(), offOnce.calls);

        invoke(session, "off", "e", on);
        // With no listeners left, emit returns false and on gets no third call.
        assertEquals(false, invoke(session, "emit", "e", "third"));
        assertEquals(2, on.calls.size());

        // A string isn't executable, and a number isn't accepted as an event name.
        assertThrows(UnsupportedTypeException.class, () -> invoke(session, "on", "e", "not a function"));
        assertThrows(UnsupportedTypeException.class, () -> invoke(session, "on", 1, on));
    }
}
