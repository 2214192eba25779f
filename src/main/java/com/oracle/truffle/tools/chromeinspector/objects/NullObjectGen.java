/*
 * Exposes NullObject instances to Truffle interop as null values by exporting only the isNull
 * message. The export is registered when the class loads. Both the cached and the uncached library
 * are static singletons with no per-receiver state. Both accept any NullObject and delegate isNull
 * to the receiver. Any interop message not overridden here keeps InteropLibrary's default
 * behaviour.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(NullObject.class)
final class NullObjectGen {

  static {
    LibraryExport.register(NullObject.class, new InteropLibraryExports());
  }

  private NullObjectGen() {
  }

  @GeneratedBy(NullObject.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    private InteropLibraryExports() {
      super(InteropLibrary.class, NullObject.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      assert receiver instanceof NullObject;
      // Every receiver shares this one instance, since nothing in it depends on the receiver.
      return NullObjectGen.InteropLibraryExports.UNCACHED;
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof NullObject;
      // Even the cached variant is shared, because it has no child nodes to specialize per
      // receiver.
      return NullObjectGen.InteropLibraryExports.CACHE;
    }

    @GeneratedBy(NullObject.class)
    private static final class Uncached extends InteropLibrary {

      Uncached() {
      }

      @CompilerDirectives.TruffleBoundary
      public boolean accepts(Object receiver) {
        // Checked only with assertions enabled: a NullObject must not also supply a
        // DynamicDispatchLibrary target.
        assert !(receiver instanceof NullObject) || NullObjectGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.NullObject'. Exported receiver with dynamic dispatch found but not expected.";
        return receiver instanceof NullObject;
      }

      public boolean isAdoptable() {
        return false;
      }

      public NodeCost getCost() {
        return NodeCost.MEGAMORPHIC;
      }

      @CompilerDirectives.TruffleBoundary
      public boolean isNull(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        // The answer comes from the receiver, not a constant, so a NullObject can decide whether
        // it reports itself as null.
        return ((NullObject) receiver).isNull();
      }

    }

    @GeneratedBy(NullObject.class)
    private static final class Cached extends InteropLibrary {

      Cached() {
      }

      public boolean accepts(Object receiver) {
        assert !(receiver instanceof NullObject) || NullObjectGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.NullObject'. Exported receiver with dynamic dispatch found but not expected.";
        if(!(receiver instanceof NullObject)) {
          return false;
        }
        return true;
      }

      public boolean isAdoptable() {
        // One static instance is handed to every caller, so it cannot be adopted into any single
        // node tree.
        return false;
      }

      public boolean isNull(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        return ((NullObject) receiver).isNull();
      }

    }

    private static final NullObjectGen.InteropLibraryExports.Cached CACHE = new NullObjectGen.InteropLibraryExports.Cached();
    private static final NullObjectGen.InteropLibraryExports.Uncached UNCACHED = new NullObjectGen.InteropLibraryExports.Uncached();

  }

  /**
   * Only the dispatch factory is needed, for the assertions in accepts; no other library is called
   * on NullObject's behalf.
   */
  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
