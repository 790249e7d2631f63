package app.util;

import android.content.Context;
import android.text.TextUtils;

public class ArrayUtils {
    /**
     * One line per item, for showing a list (such as the permissions an extension asks for) in a
     * dialog message.
     */
    public static String toMessage(String[] items, Context context) {
        return TextUtils.join("\n", items);
    }
}
