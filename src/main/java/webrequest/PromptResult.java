package webrequest;

import android.webkit.JsResult;

/**
 * The answer a page waits for after alert() or confirm(): confirm() is OK, cancel() refuses.
 */
public class PromptResult {
    private final JsResult result;

    public PromptResult(JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
