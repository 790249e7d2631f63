/*
 * Stand-in for AnyLayer's PopupLayer, which the sources import from this package (the AnyLayer
 * library can't be had). A popup is a dialog layer tied to a target view, or shown at a point:
 * then its content opens from there in the chosen direction, lined up by the chosen edge.
 */
package popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import per.goweii.anylayer.dialog.DialogLayer;

public class PopupLayer extends DialogLayer {
    private View target;

    public PopupLayer(Context context) {
        super(context);
    }

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
    }

    private View content;
    private AlignMode align = AlignMode.ALIGN_LEFT;
    private PlacementMode direction = PlacementMode.BELOW;
    private int[] location;

    @Override
    public DialogLayer contentView(View view) {
        content = view;
        return super.contentView(view);
    }

    public PopupLayer align(AlignMode align) {
        this.align = align;
        return this;
    }

    public PopupLayer direction(PlacementMode direction) {
        this.direction = direction;
        return this;
    }

    /** The point (in the activity's content) the popup opens from. */
    public void setLocation(int x, int y) {
        location = new int[]{x, y};
        gravity(Gravity.TOP | Gravity.LEFT);
    }

    @Override
    public void show() {
        super.show();
        if (location != null && content != null) {
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            content.setTranslationX(align == AlignMode.ALIGN_RIGHT ? location[0] - content.getMeasuredWidth() : location[0]);
            content.setTranslationY(direction == PlacementMode.ABOVE ? location[1] - content.getMeasuredHeight() : location[1]);
        }
    }
}
