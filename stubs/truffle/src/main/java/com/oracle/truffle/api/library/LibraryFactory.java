// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;

/**
 * Gives the library of a receiver: the export of its class, or of its nearest superclass that has
 * one, else the library's default answers. A class's export is registered when the generated
 * {@code <SimpleName>Gen} class of its package initializes, so that class is loaded first.
 */
public final class LibraryFactory<T extends Node> {

    /** Loads a class's generated export once; the load registers it. */
    private static final ClassValue<Boolean> GEN_LOADED = new ClassValue<>() {
        @Override
        protected Boolean computeValue(Class<?> c) {
            try {
                Class.forName(c.getPackageName() + "." + c.getSimpleName() + "Gen", true, c.getClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                // This class has no generated export; one registered by hand may still serve.
                return false;
            }
        }
    };

    private final Class<T> library;
    private final T defaultLibrary;

    private LibraryFactory(Class<T> library) {
        this.library = library;
        try {
            var constructor = library.getDeclaredConstructor();
            constructor.setAccessible(true);
            this.defaultLibrary = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(library + " has no default", e);
        }
    }

    /**
     * The factory of the library class.
     */
    public static <T extends Node> LibraryFactory<T> resolve(Class<T> library) {
        return new LibraryFactory<>(library);
    }

    /**
     * The library's default, which serves every receiver without an export.
     */
    public T getUncached() {
        return defaultLibrary;
    }

    /**
     * A library that serves calls on the receiver from anywhere.
     */
    public T getUncached(Object receiver) {
        LibraryExport<T> export = lookup(receiver);
        return export == null ? defaultLibrary : export.createUncached(receiver);
    }

    /**
     * A library for the receiver that the caller adopts and keeps.
     */
    public T create(Object receiver) {
        LibraryExport<T> export = lookup(receiver);
        return export == null ? defaultLibrary : export.createCached(receiver);
    }

    private LibraryExport<T> lookup(Object receiver) {
        for (Class<?> c = receiver == null ? null : receiver.getClass(); c != null; c = c.getSuperclass()) {
            GEN_LOADED.get(c);
            LibraryExport<T> export = LibraryExport.find(library, c);
            if (export != null) {
                return export;
            }
        }
        return null;
    }
}
