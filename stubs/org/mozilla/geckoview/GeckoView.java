/*
 * Stand-in for GeckoView (a renderer; not rebuilt). The view that shows a session; it draws only
 * its background.
 */
package org.mozilla.geckoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class GeckoView extends FrameLayout {
    private GeckoSession session;

    public GeckoView(Context context) {
        super(context);
    }

    public void setViewBackend(int backend) {
    }

    public void coverUntilFirstPaint(int color) {
        setBackgroundColor(color);
    }

    public void setSession(GeckoSession session) {
        this.session = session;
    }

    public GeckoSession getSession() {
        return session;
    }

    /** The view as it shows now; an exception while it has no size. */
    public GeckoResult<Bitmap> capturePixels() {
        if (getWidth() == 0 || getHeight() == 0) {
            return GeckoResult.fromException(new IllegalStateException("the view has no size"));
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return GeckoResult.fromValue(bitmap);
    }
}
