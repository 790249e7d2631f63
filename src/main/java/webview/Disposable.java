/*
 * Declares one no-argument teardown method, spelled destory as written.
 */
package webview;

public interface Disposable {
    void destory();
}
