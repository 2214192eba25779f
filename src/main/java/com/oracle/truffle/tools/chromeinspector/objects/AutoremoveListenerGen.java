/*
 * Exposes Session.Listeners.AutoremoveListener objects to Truffle interop as executable values.
 * The export is registered when the class loads and supplies two InteropLibrary variants. The
 * uncached variant is made per receiver and looks up a library for the receiver's listener on
 * every call. The cached variant fixes that listener library as an adopted child node when it is
 * created. Both variants answer isExecutable and execute by calling the receiver's own methods,
 * passing in the library that fits the listener.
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

@GeneratedBy(Session.Listeners.AutoremoveListener.class)
final class AutoremoveListenerGen {

  static {
    // Registration happens once, at class initialization, so the library system can find this
    // export by receiver class.
    LibraryExport.register(Session.Listeners.AutoremoveListener.class, new InteropLibraryExports());
  }

  private AutoremoveListenerGen() {
  }

  @GeneratedBy(Session.Listeners.AutoremoveListener.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    private InteropLibraryExports() {
      super(InteropLibrary.class, Session.Listeners.AutoremoveListener.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      assert receiver instanceof Session.Listeners.AutoremoveListener;
      // Each uncached library is new rather than shared, because it records the exact class of the
      // receiver it was made for.
      return new InteropLibraryExports.Uncached(receiver);
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof Session.Listeners.AutoremoveListener;
      return new InteropLibraryExports.Cached(receiver);
    }

    @GeneratedBy(Session.Listeners.AutoremoveListener.class)
    private static final class Uncached extends InteropLibrary {

      /**
       * accepts compares against this with ==, so an instance of a subclass is rejected even
       * though it is an AutoremoveListener.
       */
      private final Class<? extends Session.Listeners.AutoremoveListener> receiverClass_;

      Uncached(Object receiver) {
        this.receiverClass_ = ((Session.Listeners.AutoremoveListener) receiver).getClass();
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean accepts(Object receiver) {
        // Checked only with assertions enabled: a receiver of the exported class must not also
        // supply a DynamicDispatchLibrary target, since that would conflict with this static
        // export.
        assert receiver.getClass() != this.receiverClass_ || AutoremoveListenerGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.Session.Listeners.AutoremoveListener'. Exported receiver with dynamic dispatch found but not expected.";
        return receiver.getClass() == this.receiverClass_;
      }

      /**
       * This instance is used outside any node tree, so it must never be inserted as a child node.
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
        return ((Session.Listeners.AutoremoveListener) receiver).isExecutable();
      }

      @CompilerDirectives.TruffleBoundary
      public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
        Session.Listeners.AutoremoveListener arg0Value = (Session.Listeners.AutoremoveListener) arg0Value_;
        // The listener's library is fetched uncached on each call, so nothing specific to one
        // listener is kept between calls.
        return arg0Value.execute(arg1Value, AutoremoveListenerGen.INTEROP_LIBRARY_.getUncached(arg0Value.listener));
      }

    }

    @GeneratedBy(Session.Listeners.AutoremoveListener.class)
    private static final class Cached extends InteropLibrary {

      /**
       * Specialized to the listener held by the receiver this library was created for; accepts
       * relies on it to reject receivers whose listener needs a different library.
       */
      @Node.Child private InteropLibrary receiverlistenerInteropLibrary;
      private final Class<? extends Session.Listeners.AutoremoveListener> receiverClass_;

      Cached(Object receiver) {
        // insert adopts the child into this node's tree so it can be specialized and compiled
        // together with it.
        this.receiverlistenerInteropLibrary = insert(AutoremoveListenerGen.INTEROP_LIBRARY_.create(((Session.Listeners.AutoremoveListener) receiver).listener));
        this.receiverClass_ = ((Session.Listeners.AutoremoveListener) receiver).getClass();
      }

      @Override
      public boolean accepts(Object receiver) {
        assert receiver.getClass() != this.receiverClass_ || AutoremoveListenerGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.Session.Listeners.AutoremoveListener'. Exported receiver with dynamic dispatch found but not expected.";
        if(receiver.getClass() != this.receiverClass_) {
          return false;
        }
        // Example: two receivers of the same class whose listeners are different interop types.
        // The child made for the first listener rejects the second listener, so this returns false
        // and the caller needs another cached library.
        if(!(this.receiverlistenerInteropLibrary.accepts(((Session.Listeners.AutoremoveListener) receiver).listener))) {
          return false;
        }
        return true;
      }

      public boolean isExecutable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        // castExact is valid because accepts has already matched the exact class, and it lets
        // compiled code assume that class without a further type check.
        return CompilerDirectives.castExact(receiver, this.receiverClass_).isExecutable();
      }

      public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
        Session.Listeners.AutoremoveListener arg0Value = CompilerDirectives.castExact(arg0Value_, this.receiverClass_);
        return arg0Value.execute(arg1Value, this.receiverlistenerInteropLibrary);
      }

      public NodeCost getCost() {
        // Bound to one receiver class and one listener library, unlike the uncached variant's
        // megamorphic cost.
        return NodeCost.MONOMORPHIC;
      }

    }

  }

  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
  private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
