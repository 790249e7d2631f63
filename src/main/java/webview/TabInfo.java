package webview;

/**
 * What the browser tells a page of the tab it shows in. The engine page here keeps none of it.
 */
public class TabInfo {
}
