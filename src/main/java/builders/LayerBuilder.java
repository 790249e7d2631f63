/*
 * The setters fill fields on the builder and return it for chaining. show turns them into one
 * padded TextView inside a DialogLayer, shows it, and dismisses it two seconds later.
 */
package builders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * Builds a short message layer over the given activity, like a toast that takes the app's
 * colours. It goes away by itself after two seconds.
 */
public class LayerBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.DKGRAY;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public LayerBuilder(Context context) {
        this.context = context;
    }

    public LayerBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LayerBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LayerBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * Takes a colour resource id, not a colour, and resolves it at once through the context's
     * resources.
     */
    public LayerBuilder setBackgroundColorRes(int colorRes) {
        this.backgroundColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LayerBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer show() {
        TextView text = new TextView(context);
        // Without a title only the message is shown; otherwise the title goes on a first line
        // above the message.
        text.setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
        text.setTextColor(textColor);
        text.setBackgroundColor(backgroundColor);
        // Turns 12 dp into pixels for this display, e.g. 24 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        DialogLayer layer = new DialogLayer(context).contentView(text).gravity(gravity);
        layer.show();
        // The dismissal is posted through the text view, so it fires two seconds after show
        // without the caller doing anything.
        text.postDelayed(layer::dismiss, 2000);
        return layer;
    }
}
