/*
 * Copies plain text to the system clipboard and reads the first clip item back as text. Every call
 * fetches ClipboardManager from the given Context.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * 将文本内容放入系统剪贴板
     *
     * @param context 上下文 Context 对象
     * @param text    要放入剪贴板的文本
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的 ClipData 对象，并将其设置为剪贴板的内容
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns "" when the clipboard is empty or anything throws. For example, an item with no text
     * gives null from getText, and the exception from toString is caught.
     */
    public static String readClipboard(Context context) {
        String result = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 获取系统剪贴板的内容
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // 获取剪贴板的内容
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    // 将剪贴板内容转换为文本
                    result = item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as copyToClipboard except for the clip's label string.
     */
    public static void copyToClipboardLabeled(Context mContext, String url) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", url);
        clipboard.setPrimaryClip(clip);
    }
}
