package l9;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The languages the app can show beside the device's own. The setting LANGUAGE keeps 0 for the
 * device's language, else 1 + the index of one of these.
 */
public class LanguageUtil {
    public static final String[] LANGUAGES = {"zh-CN", "en", "af", "am", "ar", "de", "eu", "fr", "in", "it", "ja", "pt", "ru", "sq", "th", "bn", "vi", "tr", "es"};

    /** Shows the app's texts in the language of the tag. */
    public static void setLanguage(Context context, String tag) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Locale.forLanguageTag(tag));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
