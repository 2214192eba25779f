package com.oracle.truffle.tools.chromeinspector.instrument;

import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import com.oracle.truffle.tools.chromeinspector.objects.InspectorObject;
import java.util.UUID;

/**
 * The instrument that the host creates: it registers the {@code inspector} object that guests
 * use to open CDP connections.
 */
@TruffleInstrument.Registration(id = "inspect", name = "Inspector")
public final class InspectorInstrument extends TruffleInstrument {

    @Override
    protected void onCreate(Env env) {
        env.registerService(new InspectorObject(UUID.randomUUID().toString(), InspectorServer::open));
    }
}
