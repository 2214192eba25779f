/*
 * Creates the instrument through TruffleInstrument.create, takes its single registered service as
 * the inspector and drives it with interop messages, as a guest would. One test opens on port 0
 * and derives the ws address from the devtools URL. It checks that a console.log with five mixed
 * values arrives as one Runtime.consoleAPICalled message, and that close disconnects the client,
 * refuses new ones and clears url. The other test checks that the Session member is a constructor
 * that makes a fresh session on each call.
 */
package com.oracle.truffle.tools.chromeinspector.instrument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryFactory;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The instrument started as the host starts it, and its inspector object used as a guest uses it.
 */
class InspectorInstrumentTest {

    private static final LibraryFactory<InteropLibrary> INTEROP = LibraryFactory.resolve(InteropLibrary.class);

    private static Object start() throws Exception {
        List<Object> services = TruffleInstrument.create(InspectorInstrument.class.getName());
        assertEquals(1, services.size());
        return services.get(0);
    }

    private static Object invoke(Object receiver, String member, Object... arguments) throws Exception {
        return INTEROP.getUncached(receiver).invokeMember(receiver, member, arguments);
    }

    @Test
    void guestOpensLogsAndCloses() throws Exception {
        Object inspector = start();
        // A string port fails the fits-in-int check before any server starts.
        assertThrows(UnsupportedTypeException.class, () -> invoke(inspector, "open", "x"));
        // Port 0 lets the server bind any free port, so the test needs no fixed one; open returns
        // the guest null.
        Object nothing = invoke(inspector, "open", 0);
        assertTrue(INTEROP.getUncached(nothing).isNull(nothing));
        String url = (String) invoke(inspector, "url");
        String address = "ws://" + url.substring(url.indexOf("?ws=") + 4);
        // Connects with no Origin header, which a checked path accepts.
        TestClient client = TestClient.connect(address, null);
        assertTrue(client.isOpen());

        Object console = INTEROP.getUncached(inspector).readMember(inspector, "console");
        invoke(console, "log", "text", 2, true, nothing, console);
        JSONObject message = client.next();
        assertEquals("Runtime.consoleAPICalled", message.getString("method"));
        JSONObject params = message.getJSONObject("params");
        assertEquals("log", params.getString("type"));
        JSONArray args = params.getJSONArray("args");
        // The fifth argument, the console object, is described by String.valueOf, whose text isn't
        // fixed, so it is checked and removed before the rest is compared.
        assertEquals(String.valueOf(console), ((JSONObject) args.remove(4)).getString("description"));
        // The four remaining values in order: string, number, boolean, and the guest null as an
        // object with subtype null.
        JSONArray values = new JSONArray("[{type:string,value:text},{type:number,value:2},{type:boolean,value:true}," +
                        "{type:object,subtype:'null',value:null}]");
        assertTrue(values.similar(args), args::toString);

        invoke(inspector, "close");
        assertTrue(client.closes());
        // After close, a new connection to the same address fails.
        assertFalse(TestClient.connect(address, null).isOpen());
        Object noUrl = invoke(inspector, "url");
        assertTrue(INTEROP.getUncached(noUrl).isNull(noUrl));
    }

    @Test
    void sessionConstructorCreatesSessions() throws Exception {
        Object inspector = start();
        Object constructor = INTEROP.getUncached(inspector).readMember(inspector, "Session");
        InteropLibrary interop = INTEROP.getUncached(constructor);
        assertTrue(interop.isInstantiable(constructor));
        Object session = interop.instantiate(constructor);
        assertNotSame(session, interop.instantiate(constructor));
        // A new session has no listeners, so emit returns false.
        assertEquals(false, invoke(session, "emit", "event"));
    }
}
