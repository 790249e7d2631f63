/*
 * Host contract giving access to a web view's key, URL, video view and HTTP auth credentials, with
 * an over-scroll hook.
 */
package webview;

public interface WebViewHost {
    boolean isSingleUa();

    void setOverScrollByCallBack(OverScrollCallback overScrollCallback);

    interface OverScrollCallback {
        /**
         * The parameters match Android's View.overScrollBy, and it returns a boolean.
         */
        boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                             boolean isTouchEvent);
    }

    VideoView getVideoview();

    String getWebkey();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    String getUrl();

    boolean isTrueouchByUser();

}
