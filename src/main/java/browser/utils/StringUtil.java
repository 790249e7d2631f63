package browser.utils;

import com.norvanex.modulefunc.activitys.BaseApplication;

public class StringUtil {
    /**
     * The texts of the string resources, in the same order.
     */
    public static String[] fromResIds(int[] ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = BaseApplication.getAppContext().getString(ids[i]);
        }
        return texts;
    }
}
