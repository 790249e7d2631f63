package app.util;

import android.webkit.MimeTypeMap;

public class MimeUtils {
    private static final String PREVIEWABLE = "pdf doc docx xls xlsx ppt pptx txt";
    private static String lastFileName;

    /**
     * Whether the online viewer can show a file with this name: office documents, PDF and text.
     */
    public static boolean isPreviewable(String fileName) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName.replace(" ", "_")).toLowerCase();
        return !ext.isEmpty() && (" " + PREVIEWABLE + " ").contains(" " + ext + " ");
    }

    /**
     * Keeps the name of the file last offered for download.
     */
    public static void recordFileName(String fileName) {
        lastFileName = fileName;
    }
}
