/*
 * Renders a numbered badge as a bitmap and blends ARGB colors. The badge is an outlined rounded
 * rectangle with a number centred inside it. A solid rounded shape is painted, its inner part is
 * punched back to transparent, and the text goes on top, all with one reused Paint. blendColor is
 * independent and interpolates two packed colors channel by channel.
 */
package floatball;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.util.DisplayUtil;

public final class BadgeDrawer {

    /**
     * The returned bitmap is dimension by height pixels; the padding argument sets the outline
     * thickness, since only that inset border keeps the badge color.
     */
    public static Bitmap createBadgeBitmap(int num, int dimension,int height,
                                           int badgeColor, int bookmark_History_padding) {
        String numString = "" ;
        // Counts above 99 show as a single infinity sign so the text stays short enough for a
        // small badge.
        if (num > 99) {
            numString = "∞";
        } else {
            numString = String.valueOf(num);
        }
        Bitmap bitmap = Bitmap.createBitmap(dimension, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(badgeColor);
        backgroundPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        backgroundPaint.setTextSize(DisplayUtil.dp2px(14));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        int cornerRadius = DisplayUtil.dp2px(3);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, backgroundPaint);
        // CLEAR turns the covered pixels fully transparent, so the inset rectangle drawn next
        // erases the centre of the filled shape and leaves only a frame.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The inner corners use a radius 1dp smaller than the outer ones.
        cornerRadius -= DisplayUtil.dp2px(1);
        canvas.drawRoundRect(new RectF(bookmark_History_padding, bookmark_History_padding, canvas.getWidth() - bookmark_History_padding, canvas.getHeight() - bookmark_History_padding), cornerRadius, cornerRadius, backgroundPaint);
        // Switching back to SRC_OVER is required, otherwise the text would also be drawn as
        // transparent holes.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        final int textCenterX = canvas.getWidth() / 2;
        // The ascent is negative, so subtracting the mean of descent and ascent pushes the
        // baseline below the midpoint by half the glyph height, which centres the glyphs
        // vertically.
        final int textCenterY = (int) (canvas.getHeight() / 2 - ((backgroundPaint.descent() + backgroundPaint.ascent()) / 2)); // vertically center
        canvas.drawText(String.valueOf(numString), textCenterX, textCenterY, backgroundPaint);

        return bitmap;
    }


    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio a float between 0 and 1
     * @param color1 the first color (for 0.0)
     * @param color2 the second color (for 1.0)
     */
    public static int blendColor(float ratio, int color1, int color2) {
        int startA = color1 >> 24 & 0xff;
        int startR = color1 >> 16 & 0xff;
        int startG = color1 >> 8 & 0xff;
        int startB = color1 & 0xff;
        // Each channel is start plus (end minus start) times ratio, truncated toward zero; for
        // ratio 0.5 with channels 0 and 255 this gives 0 + (int) 127.5 = 127.
        return (startA + (int) (((color2 >> 24 & 0xff) - startA) * ratio)) << 24
                | (startR + (int) (((color2 >> 16 & 0xff) - startR) * ratio)) << 16
                | (startG + (int) (((color2 >> 8 & 0xff) - startG) * ratio)) << 8
                | startB + (int) (ratio * ((color2 & 0xff) - startB));
    }

}
