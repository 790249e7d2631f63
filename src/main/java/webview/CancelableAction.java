/*
 * Declares work that can be started with run or stopped with cancel.
 */
package webview;

public interface CancelableAction {
    void run();

    void cancel();
}
