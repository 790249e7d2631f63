package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.geek.thread.GeekThreadPools;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures from the web into image views, off the main thread.
 */
public class ImageHelper {
    private static final ImageHelper instance = new ImageHelper();

    public static ImageHelper getInstance() {
        return instance;
    }

    /**
     * The view keeps what it shows when the picture can't be had. radius is the corner rounding
     * in dp, which the view's own outline gives.
     */
    public void loadImage(Context context, String url, ImageView view, int radius) {
        view.setTag(url);
        view.setClipToOutline(radius > 0);
        GeekThreadPools.executeWithGeekThreadPool(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    if (bitmap != null && url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception ignored) {
            }
        });
    }
}
