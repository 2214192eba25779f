/*
 * Registers an InteropLibrary export for AbstractInspectorArray so that interop array messages
 * sent to such a receiver are forwarded to the receiver's own methods of the same name. The export
 * hands out two library variants. The uncached one is shared, not adoptable, reports megamorphic
 * cost and runs each message behind a TruffleBoundary. The cached one narrows the receiver with an
 * exact-class cast and has no boundary. Both accept a receiver only when its runtime class equals
 * the class of the receiver they were created for. The four messages covered are array presence,
 * size, element readability and element read.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

// CheckStyle: start generated
@GeneratedBy(value = {AbstractInspectorArray.class}) final class AbstractInspectorArrayGen  {
  static {
    // Registration happens in the static initializer, so the export takes effect only once this
    // class has been initialized.
    LibraryExport.register(AbstractInspectorArray.class, new InteropLibraryExports());
  }

  private AbstractInspectorArrayGen() {
  }

  @GeneratedBy(value = {AbstractInspectorArray.class}) private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    private InteropLibraryExports() {
      // Binds this export to InteropLibrary for receivers of type AbstractInspectorArray.
      super(InteropLibrary.class,AbstractInspectorArray.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      // Callers must pass an AbstractInspectorArray; otherwise the cast in the Uncached
      // constructor throws ClassCastException even with assertions off.
      assert receiver instanceof AbstractInspectorArray;
      return new InteropLibraryExports.Uncached(receiver);
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof AbstractInspectorArray;
      return new InteropLibraryExports.Cached(receiver);
    }

    @GeneratedBy(value = {AbstractInspectorArray.class}) private static final class Uncached extends InteropLibrary {
      // Holds the exact runtime class of the first receiver; accepts compares every later receiver
      // against it.
      private final Class<? extends AbstractInspectorArray> receiverClass_;

      Uncached(Object receiver) {
        receiverClass_ = ((AbstractInspectorArray) receiver).getClass();
      }

      @Override
      @TruffleBoundary
      public boolean accepts(Object receiver_) {
        // The short-circuit means the dynamic-dispatch lookup runs only for receivers of the
        // matching class, and only when assertions are enabled.
        assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorArray'. Exported receiver with dynamic dispatch found but not expected.";
        // Exact class equality, not instanceof: a library made for one subclass rejects an
        // instance of a sibling subclass even though both extend AbstractInspectorArray.
        return receiver_.getClass() == receiverClass_;
      }

      @Override
      public boolean isAdoptable() {
        // Not adoptable, so this instance is never placed under a node parent and can be used from
        // any caller.
        return false;
      }

      @Override
      public NodeCost getCost() {
        return NodeCost.MEGAMORPHIC;
      }

      @Override
      @TruffleBoundary
      public long getArraySize(Object receiver) throws UnsupportedMessageException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = (AbstractInspectorArray) receiver;
        // Any UnsupportedMessageException from the receiver propagates unchanged to the interop
        // caller.
        return receiver_.getArraySize();
      }

      @Override
      @TruffleBoundary
      public Object readArrayElement(Object receiver,
          long index) throws UnsupportedMessageException, InvalidArrayIndexException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = (AbstractInspectorArray) receiver;
        // The long index is passed on unchecked; bounds handling, including
        // InvalidArrayIndexException, is left to the receiver.
        return receiver_.readArrayElement(index);
      }

      @Override
      @TruffleBoundary
      public boolean hasArrayElements(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = (AbstractInspectorArray) receiver;
        return receiver_.hasArrayElements();
      }

      @TruffleBoundary
      public boolean isArrayElementReadable(Object receiver,
          long index) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = (AbstractInspectorArray) receiver;
        // Lets a caller test an index before readArrayElement; the answer comes entirely from the
        // receiver.
        return receiver_.isArrayElementReadable(index);
      }
    }

    @GeneratedBy(value = {AbstractInspectorArray.class}) private static final class Cached extends InteropLibrary {
      private final Class<? extends AbstractInspectorArray> receiverClass_;

      Cached(Object receiver) {
        receiverClass_ = ((AbstractInspectorArray) receiver).getClass();
      }

      @Override
      public boolean accepts(Object receiver_) {
        assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorArray'. Exported receiver with dynamic dispatch found but not expected.";
        return receiver_.getClass() == receiverClass_;
      }

      @Override
      public long getArraySize(Object receiver) throws UnsupportedMessageException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        // castExact succeeds only for exactly receiverClass_ and lets compiled code treat the
        // receiver as that exact type; accepts must already have matched, or the cast fails.
        AbstractInspectorArray receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.getArraySize();
      }

      @Override
      public Object readArrayElement(Object receiver,
          long index) throws UnsupportedMessageException, InvalidArrayIndexException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // Unlike the uncached variant there is no TruffleBoundary here, so this forwarding call
        // can be compiled together with its caller.
        return receiver_.readArrayElement(index);
      }

      @Override
      public boolean hasArrayElements(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.hasArrayElements();
      }

      public boolean isArrayElementReadable(Object receiver,
          long index) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorArray receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // Same exact-class narrowing as the other cached messages, then a direct delegation with
        // the index unchanged.
        return receiver_.isArrayElementReadable(index);
      }
    }
  }

  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
// CheckStyle: end generated
