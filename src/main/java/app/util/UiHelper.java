/*
 * Static helpers for storage checks, clipboard copy, text sharing, density lookup and several
 * dialog styles.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.norvanex.modulebase.R;

public class UiHelper {
    private static int dpiBucket = -1;

    /**
     * Returns true only when external storage is MEDIA_MOUNTED. When storage is shared, the
     * message reuses the title string; in other states it uses the no-SD-card message.
     */
    public static boolean checkSdCard(Context context, boolean showErr) {
        boolean result = true;
        final String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            result = false;
            if (showErr)
                showErrorDialog(context, R.string.SDCardErrorSDUnavailable,
                        state.equals(Environment.MEDIA_SHARED)
                                ? R.string.SDCardErrorSDUnavailable
                                : R.string.SDCardErrorNoSDMsg);
        }
        return result;
    }

    //copy到剪切板
    public static void copyText(Context context, String url, String toastText) {
        // Uses the text-only android.text.ClipboardManager. The toast appears only when toastText
        // is non-empty.
        final ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(url);
        if (!TextUtils.isEmpty(toastText)) {
            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Computed on the first call and cached statically for all later activities. Low density gives
     * 12, medium 16, high 24, and any other density, such as xhdpi, falls back to 16.
     */
    public static int getDpiBucket(Activity activity) {
        if (dpiBucket == -1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    dpiBucket = 12;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    dpiBucket = 16;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    dpiBucket = 24;
                    break;
                default:
                    dpiBucket = 16;
                    break;
            }
        }
        return dpiBucket;
    }

    //分享文本
    public static void shareText(Activity activity, String title, String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String result_text = "";
        // A title that is non-empty and does not start with "http" is wrapped in curly quotes and
        // put before the text. Title "News" with text "abc" shares “News”abc.
        if (title != null && !title.equals("") && !title.startsWith("http")) {
            result_text = "“" + title + "”";
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, result_text + text);
        // When no app can handle the chooser, the exception is only logged.
        try {
            activity.startActivity(Intent.createChooser(shareIntent, activity
                    .getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //错误提示对话框
    public static void showErrorDialog(Context context, int titleResource, int messageResource) {
        new AlertDialog.Builder(context)
                .setTitle(titleResource)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(messageResource)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    /**
     * context must be an AppCompatActivity, or the cast throws ClassCastException. The listener is
     * attached only to the OK button.
     */
    public static void showOkDialog(Context context, int cancelRes, int title, int message, OnDialogButtonClickListener onDialogButtonClickListener) {
        MessageDialog messageDialog = MessageDialog.show((AppCompatActivity) context, title, message).setCancelButton(R.string.cancel)
                .setOkButton(R.string.sure);
        messageDialog.setOnOkButtonClickListener(onDialogButtonClickListener);
    }

    /**
     * Delegates unchanged to showOkDialog, so both produce the same dialog.
     */
    public static void showConfirmDialog(Context context, int cancelRes, int title, int message, OnDialogButtonClickListener onDialogButtonClickListener) {
        showOkDialog(context, cancelRes, title, message, onDialogButtonClickListener);
    }

    /** Shows the page in a dialog over the whole screen, under the title. */
    public static void openUrl(Context context, String url, String title) {
        // The inflated layout's view is cast to WebView, so the layout passed here must have a
        // WebView as that view.
        com.kongzue.dialog.v3.FullScreenDialog.show((AppCompatActivity) context, com.norvanex.modulemain.R.layout.layout_full_webview,
                (dialog, view) -> ((android.webkit.WebView) view).loadUrl(url)).setOkButton(R.string.close).setTitle(title);
    }
}
