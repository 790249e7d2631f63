package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows an image file in an image view.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Shows the file at path; if it can't be read, the placeholder (when not 0). */
    public void loadImage(Context context, String path, ImageView imageView, int placeholder) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
    }
}
