/*
 * Contract for a value that also reports whether it has been computed yet.
 */
package core;

public interface Lazy<T> {
    T getValue();

    boolean isInitialized();
}
