/*
 * Registers an InteropLibrary export for AbstractInspectorObject so that interop object messages
 * are forwarded to the receiver's own methods. Those messages cover listing and reading members,
 * checking readability and invocability, invoking a member, and checking and performing
 * instantiation. The export creates an uncached variant that is shared and not adoptable, reports
 * megamorphic cost and wraps each message in a TruffleBoundary. It also creates a cached variant
 * that narrows the receiver with an exact-class cast. Both variants remember the runtime class of
 * the receiver they were created for and accept only receivers of exactly that class. A subclass
 * instance therefore never reuses a library built for its parent or a sibling.
 */
package com.oracle.truffle.tools.chromeinspector.objects;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;

// CheckStyle: start generated
@GeneratedBy(value = {AbstractInspectorObject.class}) final class AbstractInspectorObjectGen  {
  static {
    // Runs once when this class is initialized; until then the export is not registered.
    LibraryExport.register(AbstractInspectorObject.class, new InteropLibraryExports());
  }

  private AbstractInspectorObjectGen() {
  }

  @GeneratedBy(value = {AbstractInspectorObject.class}) private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    private InteropLibraryExports() {
      // Ties this export to InteropLibrary and to AbstractInspectorObject as the receiver type.
      super(InteropLibrary.class,AbstractInspectorObject.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      // A non-AbstractInspectorObject receiver fails the assertion when assertions are enabled,
      // and otherwise fails the cast in the constructor with ClassCastException.
      assert receiver instanceof AbstractInspectorObject;
      return new InteropLibraryExports.Uncached(receiver);
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof AbstractInspectorObject;
      // Each cached instance is created per receiver and keeps that receiver's class for later
      // accepts checks.
      return new InteropLibraryExports.Cached(receiver);
    }

    @GeneratedBy(value = {AbstractInspectorObject.class}) private static final class Uncached extends InteropLibrary {
      // Exact runtime class that accepts compares against; fixed at construction.
      private final Class<? extends AbstractInspectorObject> receiverClass_;

      Uncached(Object receiver) {
        receiverClass_ = ((AbstractInspectorObject) receiver).getClass();
      }

      @Override
      @TruffleBoundary
      public boolean accepts(Object receiver_) {
        // Checks that a receiver of the matching class does not also provide dynamic dispatch; the
        // lookup runs only when the classes match and assertions are enabled.
        assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorObject'. Exported receiver with dynamic dispatch found but not expected.";
        // For example, a library created for subclass A returns false for an instance of subclass
        // B, even when B extends A.
        return receiver_.getClass() == receiverClass_;
      }

      @Override
      public boolean isAdoptable() {
        // Returning false keeps this instance out of any node tree, which is what allows one
        // uncached library to serve many call sites.
        return false;
      }

      @Override
      public NodeCost getCost() {
        // Reports megamorphic cost, since every call goes through a boundary and nothing is
        // specialized.
        return NodeCost.MEGAMORPHIC;
      }

      @Override
      @TruffleBoundary
      public Object getMembers(Object receiver,
          boolean includeInternal) throws UnsupportedMessageException {
        // The assertion documents the precondition only; with assertions off a foreign receiver
        // reaches the plain cast below and throws ClassCastException.
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // The includeInternal flag is handed through; which members it adds is up to the receiver.
        return receiver_.getMembers(includeInternal);
      }

      @Override
      @TruffleBoundary
      public Object invokeMember(Object receiver, String member,
          Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // The varargs array is passed on as is, so arity and argument type checks, with
        // ArityException or UnsupportedTypeException, happen in the receiver.
        return receiver_.invokeMember(member, arguments);
      }

      @Override
      @TruffleBoundary
      public boolean hasMembers(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        return receiver_.hasMembers();
      }

      @TruffleBoundary
      public boolean isMemberReadable(Object receiver,
          String member) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // Readability is answered by the receiver alone; no member lookup happens in this method.
        return receiver_.isMemberReadable(member);
      }

      @TruffleBoundary
      public boolean isMemberInvocable(Object receiver,
          String member) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // Invocability is likewise decided by the receiver for the given member name.
        return receiver_.isMemberInvocable(member);
      }

      @Override
      @TruffleBoundary
      public Object readMember(Object receiver,
          String member) throws UnsupportedMessageException, UnknownIdentifierException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // UnknownIdentifierException for a missing member comes from the receiver and propagates
        // unchanged.
        return receiver_.readMember(member);
      }

      @TruffleBoundary
      public boolean isInstantiable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // The receiver decides whether the instantiate message below is supported.
        return receiver_.isInstantiable();
      }

      @TruffleBoundary
      public Object instantiate(Object receiver,
          Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = (AbstractInspectorObject) receiver;
        // Arguments reach the receiver unchanged; failures surface as the declared interop
        // exceptions.
        return receiver_.instantiate(arguments);
      }
    }

    @GeneratedBy(value = {AbstractInspectorObject.class}) private static final class Cached extends InteropLibrary {
      // Same exact-class rule as the uncached variant; castExact below relies on it.
      private final Class<? extends AbstractInspectorObject> receiverClass_;

      Cached(Object receiver) {
        receiverClass_ = ((AbstractInspectorObject) receiver).getClass();
      }

      @Override
      public boolean accepts(Object receiver_) {
        assert receiver_.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export 'com.oracle.truffle.tools.chromeinspector.objects.AbstractInspectorObject'. Exported receiver with dynamic dispatch found but not expected.";
        // Exact class match is required because each cast below assumes precisely receiverClass_.
        return receiver_.getClass() == receiverClass_;
      }

      @Override
      public Object getMembers(Object receiver,
          boolean includeInternal) throws UnsupportedMessageException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        // castExact fails for any class other than receiverClass_, including subclasses, and lets
        // compiled code treat the receiver as that exact type.
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.getMembers(includeInternal);
      }

      @Override
      public Object invokeMember(Object receiver, String member,
          Object... arguments) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // There is no TruffleBoundary in the cached variant, so the delegation can be compiled
        // together with the caller.
        return receiver_.invokeMember(member, arguments);
      }

      @Override
      public boolean hasMembers(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.hasMembers();
      }

      public boolean isMemberReadable(Object receiver,
          String member) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // Answers from the receiver after the exact-class narrowing.
        return receiver_.isMemberReadable(member);
      }

      public boolean isMemberInvocable(Object receiver,
          String member) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.isMemberInvocable(member);
      }

      @Override
      public Object readMember(Object receiver,
          String member) throws UnsupportedMessageException, UnknownIdentifierException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // Missing members surface as the receiver's UnknownIdentifierException.
        return receiver_.readMember(member);
      }

      public boolean isInstantiable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        return receiver_.isInstantiable();
      }

      public Object instantiate(Object receiver,
          Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        AbstractInspectorObject receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // The argument array is forwarded unchanged, the same as invokeMember.
        return receiver_.instantiate(arguments);
      }
    }
  }

  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
// CheckStyle: end generated
