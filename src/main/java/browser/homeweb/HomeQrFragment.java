/*
 * Shows the home page as a QR image on a rounded rectangle in the theme colour, picking a white or
 * dark QR drawable from the background's brightness. The theme is reapplied from applyTheme and on
 * every visibility change, and the view is inflated once and reused.
 */
package browser.homeweb;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.R;

import app.util.DisplayUtil;
import homeapi.HomePage;
import homebase.HomeBaseFragment;
import prefs.AppConfig;

public class HomeQrFragment extends HomeBaseFragment implements HomePage {


    @Override
    public void applyTheme() {
        super.applyTheme();
        updateQrTheme();
        // The hint view is hidden after every theme pass.
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void updateQrTheme() {
        super.updateQrTheme();
        int radiWidth = DisplayUtil.dp2px(1.0F);
        // Radius 30 dp, border width 1 dp, both converted to pixels for the rounded background.
        int radius = DisplayUtil.dp2px(30.0F);
        int color = AppConfig.getThemeColor();
        //夜间下没自定义主题色，则选择纯白色
        if (BaseApplication.getAppContext().isNightMode() && TextUtils.isEmpty(AppConfig.getCustomTheme())) {
            color = Color.WHITE;
        }
        ShapeDrawable shapeDrawable = DisplayUtil.createRoundRect(radiWidth, radius, color);
        // Weighted brightness of the background; at 192 or more the white QR drawable is used.
        // Pure white gives 1.0 × 255 = 255, which picks the white drawable.
        double mYIQLvalue = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        if (mYIQLvalue >= 192) {
            qrImage.setImageResource(R.drawable.scrren_qrcode_white);
        } else {
            qrImage.setImageResource(R.drawable.scrren_qrcode);
        }
        rootView.findViewById(R.id.ll_view).setBackground(shapeDrawable);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so later onCreateView calls return it without running
        // initView again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_page_likevia,
                    container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Returns early until onCreateView has inflated the view.
        if (rootView == null)
            return;
        if (visible) {
            qrImage.setImageResource(R.drawable.scrren_qrcode_white);
        } else {
            qrImage.setImageResource(R.drawable.scrren_qrcode);
        }
        // updateQrTheme then sets the drawable again from the background brightness before the
        // parent handles the change.
        updateQrTheme();
        super.onVisibilityChanged(visible);
    }
}
