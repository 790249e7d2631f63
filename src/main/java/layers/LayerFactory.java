/*
 * Static helpers that each return a new layer object: a dialog or popup built from a Context, a
 * popup anchored to a View, or a LayerBuilder for the tracked current activity.
 */
package layers;

import android.content.Context;
import android.view.View;

import builders.LayerBuilder;
import popup.PopupLayer;

/**
 * 创建各种弹层的工厂方法
 */
public final class LayerFactory {

    public static per.goweii.anylayer.dialog.DialogLayer createDialog(Context context) {
        return new per.goweii.anylayer.dialog.DialogLayer(context);
    }

    public static PopupLayer createPopup(Context context) {
        return new PopupLayer(context);
    }

    public static PopupLayer createViewPopup(View anchor) {
        return new PopupLayer(anchor);
    }

    /**
     * The builder takes whatever ActivityTracker.current() returns at the moment of the call.
     */
    public static LayerBuilder createBuilder() {
        return new LayerBuilder(ActivityTracker.current());
    }


}
