/*
 * Stand-in for GeckoView (a renderer; not rebuilt). Why a load failed: the engine's error code.
 */
package org.mozilla.geckoview;

public class WebRequestError extends Exception {
    public final int code;

    public WebRequestError(int code) {
        this.code = code;
    }
}
