package app.passwords;

import org.json.JSONArray;

/**
 * What the extension permission prompt consults before it asks the user.
 */
public class ExtensionIds {
    /** Extensions whose permissions are granted without asking; none until one is set. */
    public static JSONArray whitelist;
    /** Grants every extension's permissions without asking. */
    public static boolean allowAll;
    /** The "remember" switch of the last permission prompt. */
    public static boolean rememberChoice;
}
