/*
 * Exposes AbstractInspectorObject.MethodExecutable objects to Truffle interop as executable
 * values. The export is registered when the class loads. It supplies one shared uncached library
 * and a cached library created per receiver. Both variants delegate isExecutable and execute to
 * the receiver. execute also passes an InteropLibrary for the receiver's inspector field: the
 * uncached variant fetches it on each call, and the cached variant keeps it as a child node.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(AbstractInspectorObject.MethodExecutable.class)
final class MethodExecutableGen {

  static {
    LibraryExport.register(AbstractInspectorObject.MethodExecutable.class, new InteropLibraryExports());
  }

  private MethodExecutableGen() {
  }

  @GeneratedBy(AbstractInspectorObject.MethodExecutable.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    private InteropLibraryExports() {
      super(InteropLibrary.class, AbstractInspectorObject.MethodExecutable.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      assert receiver instanceof AbstractInspectorObject.MethodExecutable;
      // One instance serves every receiver: this variant accepts by instanceof and holds no state
      // tied to any receiver.
      return MethodExecutableGen.InteropLibraryExports.UNCACHED;
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof AbstractInspectorObject.MethodExecutable;
      // A new cached library per receiver, because each one binds a child library to that
      // receiver's inspector.
      return new MethodExecutableGen.InteropLibraryExports.Cached(receiver);
    }

    @GeneratedBy(AbstractInspectorObject.MethodExecutable.class)
    private static final class Uncached extends InteropLibrary {

      Uncached() {
      }

      @CompilerDirectives.TruffleBoundary
      public boolean accepts(Object receiver) {
        // Checked only with assertions enabled: a receiver of this type must not also supply a
        // DynamicDispatchLibrary target.
        assert !(receiver instanceof AbstractInspectorObject.MethodExecutable) || MethodExecutableGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorObject.MethodExecutable'. Exported receiver with dynamic dispatch found but not expected.";
        // An instanceof test, so subclasses of MethodExecutable are accepted as well, unlike an
        // exact-class match.
        return receiver instanceof AbstractInspectorObject.MethodExecutable;
      }

      /**
       * This is a static singleton used outside node trees, so it cannot be adopted as a child.
       */
      public boolean isAdoptable() {
        return false;
      }

      public NodeCost getCost() {
        return NodeCost.MEGAMORPHIC;
      }

      @CompilerDirectives.TruffleBoundary
      public boolean isExecutable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        return ((AbstractInspectorObject.MethodExecutable) receiver).isExecutable();
      }

      @CompilerDirectives.TruffleBoundary
      public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject.MethodExecutable arg0Value = (AbstractInspectorObject.MethodExecutable) arg0Value_;
        // The inspector's library is looked up uncached here on every call rather than stored.
        return arg0Value.execute(arg1Value, MethodExecutableGen.INTEROP_LIBRARY_.getUncached(arg0Value.inspector));
      }

    }

    @GeneratedBy(AbstractInspectorObject.MethodExecutable.class)
    private static final class Cached extends InteropLibrary {

      /**
       * Specialized to the inspector of the receiver given at creation; execute reuses it without
       * another lookup.
       */
      @Node.Child private InteropLibrary receiverinspectorInteropLibrary;

      Cached(Object receiver) {
        this.receiverinspectorInteropLibrary = insert(MethodExecutableGen.INTEROP_LIBRARY_.create(((AbstractInspectorObject.MethodExecutable) receiver).inspector));
      }

      public boolean accepts(Object receiver) {
        assert !(receiver instanceof AbstractInspectorObject.MethodExecutable) || MethodExecutableGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorObject.MethodExecutable'. Exported receiver with dynamic dispatch found but not expected.";
        if(!(receiver instanceof AbstractInspectorObject.MethodExecutable)) {
          return false;
        }
        // A receiver whose inspector the child library does not accept is refused here, so a
        // different cached library must serve it.
        if(!(this.receiverinspectorInteropLibrary.accepts(((AbstractInspectorObject.MethodExecutable) receiver).inspector))) {
          return false;
        }
        return true;
      }

      public boolean isExecutable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        return ((AbstractInspectorObject.MethodExecutable) receiver).isExecutable();
      }

      public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject.MethodExecutable arg0Value = (AbstractInspectorObject.MethodExecutable) arg0Value_;
        // The same child library that accepts already validated for this inspector is passed on to
        // the receiver.
        return arg0Value.execute(arg1Value, this.receiverinspectorInteropLibrary);
      }

      public NodeCost getCost() {
        return NodeCost.MONOMORPHIC;
      }

    }

    /**
     * Created when the nested export class initializes and returned by every createUncached call.
     */
    private static final MethodExecutableGen.InteropLibraryExports.Uncached UNCACHED = new MethodExecutableGen.InteropLibraryExports.Uncached();

  }

  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
  private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
