package app.util;

/**
 * Parts of file names.
 */
public class FileNameUtils {
    /** A suffix that tells apart files made at different moments. */
    public static String timeSuffix() {
        return "_" + System.currentTimeMillis();
    }

    /** A name no other call gives. */
    public static String generateName() {
        return java.util.UUID.randomUUID().toString();
    }

    /** The suffix of a tab's snapshot: none, so a new snapshot of an address replaces the last one. */
    public static String getSuffix() {
        return "";
    }
}
