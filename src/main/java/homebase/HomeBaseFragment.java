package homebase;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norvanex.modulemain.R;

/**
 * Base of the home pages that show a QR image with a hint. initView finds them in rootView and
 * applies the theme; subclasses theme their views in applyTheme and updateQrTheme.
 */
public class HomeBaseFragment extends Fragment {
    protected View rootView;
    protected View hintView;
    protected ImageView qrImage;

    public void initView() {
        hintView = rootView.findViewById(R.id.tv_hint);
        qrImage = rootView.findViewById(R.id.iv_qrcode);
        applyTheme();
    }

    public void applyTheme() {
    }

    public void updateQrTheme() {
    }

    public void onVisibilityChanged(boolean visible) {
    }
}
