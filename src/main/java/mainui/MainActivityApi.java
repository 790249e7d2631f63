package mainui;

/**
 * Page tools that the main screen itself carries out.
 */
public interface MainActivityApi {
    /** Saves the current page with its engine's own means. */
    void savePage();

    /** Lets the user pick the current page's user agent. */
    void showUserAgentDialog();

    /** Adds the current page to the home screen. */
    void addToHome();
}
