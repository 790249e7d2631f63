/*
 * Final class inheriting everything from LazyBase and declaring nothing itself.
 */
package core;

public final class LazyImpl extends LazyBase {
}
