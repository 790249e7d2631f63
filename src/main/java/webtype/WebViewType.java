package webtype;

/**
 * The page cores a page can run on, by the state that names them.
 */
public enum WebViewType {
    SYSWEBVIEW(0), X5WEBVIEW(1);

    private final int state;

    WebViewType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
