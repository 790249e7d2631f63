package browser.ui.activities;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import p9.ToolBarView;

/**
 * The browser's main screen, as the home page uses it: its top bar and content area, the
 * app-scheme links handed to it and the home page's progress. The main screen's own work is
 * written with its screen.
 */
public class HomeActivity extends AppCompatActivity {
    public ToolBarView topView;
    /** The content area behind the pages; like the bars, it takes setmBackgroundColor. */
    public ToolBarView contentLayout;

    /** Opens a link of the app's own schemes (ktllq://, chrome://) with what handles it. */
    public void handleSchemeUrl(String url, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(getPackageName());
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The home page has mostly loaded. */
    public void onHomeProgress() {
    }
}
