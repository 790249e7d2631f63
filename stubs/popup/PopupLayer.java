/*
 * Stand-in for AnyLayer's PopupLayer, which the sources import from this package (the AnyLayer
 * library can't be had). A popup is a dialog layer tied to a target view.
 */
package popup;

import android.content.Context;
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
}
