/*
 * Builds the inspector that guests see as members of AbstractInspectorObject: a console object
 * with five logging methods, a Session constructor, and open, close and url methods that share one
 * connection field. open asks the supplied Open function for a connection on the given or default
 * port at this inspector's path, with origin checking on. close closes and clears that connection,
 * and url reads it. Console calls send their arguments to the current connection and do nothing
 * while none is open.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.tools.chromeinspector.instrument.InspectorConnection;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The {@code inspector} object that a guest sees: it opens and closes a CDP connection at its
 * WebSocket path, gives its URL, and has the {@code console} and the {@code Session} constructor.
 */
public final class InspectorObject extends AbstractInspectorObject {

    private static final int DEFAULT_PORT = 9229;

    private InspectorConnection connection;

    /**
     * Creates the inspector of a WebSocket path, which opens its connections through
     * {@code open}.
     */
    public InspectorObject(String path, InspectorConnection.Open open) {
        AbstractInspectorObject console = new AbstractInspectorObject() {
        };
        for (String name : new String[]{"log", "info", "debug", "warn", "error"}) {
            // Each level takes any number of arguments (a maxArity of -1) and returns the guest
            // null.
            console.method(name, 0, -1, arguments -> {
                if (connection != null) {
                    connection.getWSConnection().consoleAPICall(name, null, AbstractInspectorArray.of(arguments));
                }
                return NullObject.INSTANCE;
            });
        }
        field("console", console);
        field("Session", new AbstractInspectorObject() {
            @Override
            boolean isInstantiable() {
                return true;
            }

            @Override
            Object instantiate(Object[] arguments) {
                return new Session();
            }
        });
        method("open", 0, 1, arguments -> {
            // The result, null included, replaces the field; url and the console methods check it
            // for null.
            connection = open.open(arguments.length == 0 ? DEFAULT_PORT : asPort(arguments), path, false);
            return NullObject.INSTANCE;
        });
        method("close", 0, 0, arguments -> {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // Cleared only after a successful close; an IOException leaves the field set and
                // reaches the guest unchecked.
                connection = null;
            }
            return NullObject.INSTANCE;
        });
        method("url", 0, 0, arguments -> connection == null ? NullObject.INSTANCE : connection.getURL());
    }

    /**
     * Accepts any interop value that fits an int; a string such as "x" gives
     * UnsupportedTypeException.
     */
    private static int asPort(Object[] arguments) throws UnsupportedTypeException, UnsupportedMessageException {
        InteropLibrary interop = INTEROP.getUncached(arguments[0]);
        if (!interop.fitsInInt(arguments[0])) {
            throw UnsupportedTypeException.create(arguments);
        }
        return interop.asInt(arguments[0]);
    }
}
