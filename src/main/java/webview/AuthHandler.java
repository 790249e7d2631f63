/*
 * Stores a user and password pair and reports whether one is held.
 */
package webview;

public interface AuthHandler {
    void setCredentials(String user, String pass);

    boolean hasCredentials();
}
