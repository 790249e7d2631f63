/*
 * Contract for an ordered set of WebTabs addressed by index: adding, opening, removing by URL,
 * moving and looking up tabs, plus an IndexCallback.
 */
package webview;

import android.app.Activity;

import java.util.List;

public interface TabManager {

    void addTab(Activity activity, String url, final WebTab.TabListener listener);

    WebTab getCurrentTab();

    List<WebTab> getTabs();  // 获取所有Tab的列表

    void removeTab(String url);

    void moveTab(int from, int to);

    /**
     * createTab returns Object while openTab, with the same parameter types, returns WebTab.
     */
    Object createTab(Activity activity, String url, int index, final WebTab.TabListener listener, boolean switchSelf);

    WebTab getTabAt(int index);

    int indexOfTab(WebTab tab);

    /**
     * getTabCount and size, like getTabAt and getTab, share signatures; the interface does not say
     * whether they agree.
     */
    int getTabCount();

    boolean isTabOpen(int index);

    WebTab getTab(int position);

    WebTab openTab(Activity activity, String url, int position,
                   WebTab.TabListener tabClosingListener, boolean switchTo);

    int last();

    void setIndexCallback(TabManager.IndexCallback indexCallback);

    int size();

    public static interface IndexCallback {
        void onIndex(int index);
    }
}
