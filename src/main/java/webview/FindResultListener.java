/*
 * Receives find-in-page progress: active match ordinal, match total, and whether counting
 * finished.
 */
package webview;

public interface FindResultListener {
    void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
