package ua;

/**
 * Told of the colours a page asks the browser's bars to take. The engine page here reports none.
 */
public interface ThemeListener {
}
