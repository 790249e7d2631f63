package custom;

/**
 * Addresses of the app's own web pages.
 */
public class AppLinks {
    public static String getPromoteUrl() {
        return "https://site.example/promote.html";
    }

    public static String getHelpUrl() {
        return "https://site.example/help.html";
    }
}
