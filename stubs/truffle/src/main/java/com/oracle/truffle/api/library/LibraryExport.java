// Stand-in for the host framework's API: only the members that the inspector calls.
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of one library that a receiver class exports. A generated class registers its
 * exports when it initializes; {@link LibraryFactory} finds them by the receiver's class.
 */
public abstract class LibraryExport<T extends Node> {

    private static final Map<Class<?>, List<LibraryExport<?>>> EXPORTS = new ConcurrentHashMap<>();

    private final Class<T> library;

    /**
     * Creates an export of the library for the receiver class. This stand-in has no default
     * exports, so {@code isDefaultExport} is not used.
     */
    protected LibraryExport(Class<T> library, Class<?> receiverClass, boolean isDefaultExport) {
        this.library = library;
    }

    /**
     * A library that serves calls on the receiver from anywhere.
     */
    protected abstract T createUncached(Object receiver);

    /**
     * A library that a caller adopts and keeps for the receiver.
     */
    protected abstract T createCached(Object receiver);

    /**
     * Records an export for the receiver class.
     */
    public static void register(Class<?> receiverClass, LibraryExport<?> export) {
        EXPORTS.computeIfAbsent(receiverClass, c -> new CopyOnWriteArrayList<>()).add(export);
    }

    @SuppressWarnings("unchecked")
    static <T extends Node> LibraryExport<T> find(Class<T> library, Class<?> receiverClass) {
        for (LibraryExport<?> export : EXPORTS.getOrDefault(receiverClass, List.of())) {
            if (export.library == library) {
                return (LibraryExport<T>) export;
            }
        }
        return null;
    }
}
