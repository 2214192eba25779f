/*
 * Declares an empty final class with no members, so it carries no behavior.
 */
package com.oracle.truffle.tools.chromeinspector.aot;

@SuppressWarnings("unused")
public final class ChromeInspectorSubstitutions {
}
