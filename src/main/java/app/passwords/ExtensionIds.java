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
    /** The app's own extensions, which the extensions count leaves out. */
    public static final String[] ids = {"openfresh@norvanex.com", "openfreshpower@norvanex.com", "addon@darkreader.org",
            "user-agent-switcher@ktllq.cn", "{5efceaa7-f3a2-4e59-a54b-85319448e305}", "{531906d3-e22f-4a6c-a102-8057b88a1a63}"};
}
