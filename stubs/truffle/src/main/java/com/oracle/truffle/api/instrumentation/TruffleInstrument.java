// Stand-in for the host framework's API: only the members that the inspector calls, and the
// host's side that starts an instrument.
package com.oracle.truffle.api.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * An instrument that the host creates; it registers its services in {@link #onCreate(Env)}.
 */
public abstract class TruffleInstrument {

    /**
     * Called by the host once, when it creates the instrument.
     */
    protected abstract void onCreate(Env env);

    /**
     * The host's side: creates the instrument of the named class, calls its
     * {@link #onCreate(Env)} as the host does and gives back the services that it registered.
     */
    public static List<Object> create(String instrumentClassName) throws ReflectiveOperationException {
        Class<?> type = Class.forName(instrumentClassName);
        TruffleInstrument instrument = (TruffleInstrument) type.getConstructor().newInstance();
        Env env = new Env();
        instrument.onCreate(env);
        return env.services;
    }

    /**
     * Registers an instrument class with the host.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Registration {

        /** The instrument's id. */
        String id();

        /** The instrument's name. */
        String name();
    }

    /**
     * The instrument's access to the host.
     */
    public static final class Env {

        private final List<Object> services = new ArrayList<>();

        private Env() {
        }

        /**
         * Registers a service that the instrument offers to the host and its guests.
         */
        public void registerService(Object service) {
            services.add(service);
        }
    }
}
