/*
 * Large command interface for a web view host, mixing script and page control such as
 * evaluateScript, reload and setZoom, string lookups by int id, key-value setters, entry and
 * record bookkeeping, and lifecycle calls. Most methods take and return plain Strings or ints, so
 * argument order is the only guard against mixing up values.
 */
package webview;

import android.content.Context;

public interface WebViewCommands {
    void setDesktopMode(boolean enabled);

    void evaluateScript(String script);

    /**
     * One of several void methods taking two Strings, such as putValue, setKeyValue, setPair,
     * setAttribute, putString and putPair; their signatures alone don't distinguish them.
     */
    void addHeader(String key, String value);

    String getStoredValue(String key);

    void reload();

    /**
     * getLocalizedString, getStringById and formatString all look up text by an int id; only this
     * one takes a defValue parameter.
     */
    String getLocalizedString(int id, String defValue);

    void setSize(int width, int height);

    String getPreference(String key, String defValue);

    int indexOf(String value);

    void removeItem(String id);

    void clearData();

    String getLastUrl();

    boolean isBlocked(String url);

    int countItems(String filter);

    void clearSelection();

    void setMessage(String message);

    /**
     * Five String parameters, three named only s1 to s3, so callers must follow the declared
     * order.
     */
    void showDialog(String title, String s1, String s2, String s3, String message);

    void putValue(String key, String value);

    void setTextValue(String key, String value);

    void updateRecord(String id, String status, String name);

    void insertRecord(String name, String n1, String n2, String n3, String n4, String n5);

    void setKeyValue(String key, String value);

    void addEntry(String title, String url, String tag, int priority);

    void addItem(String id, String title, int type, String tag);

    void removeEntry(String id, String reason);

    void insertEntry(String id, String status, String message, int code, String tag);

    void replaceEntry(String oldValue, String newValue, String id);

    String findEntry(String id, String key);

    Context getContext();

    void setEntry(String id, String name);

    String getEntry(String id);

    int getEntryCount();

    void putTriple(String f1, String f2, String f3);

    void clearEntries();

    void syncEntries();

    boolean hasEntries();

    String lookupEntry(String id, String key);

    void setLabel(String label);

    boolean isEnabled();

    void setRect(int index, float x, float y, float w, float h);

    void setPair(String key, String value);

    void addUrl(String url);

    void sendEvent(String event, String s1, String s2, String message);

    void notifyItem(String title, int tag, String message);

    void dispatch(String id, String event);

    String getTitle();

    void setTag(String id);

    void setIcon(String f1);

    /**
     * Two unlabeled boolean flags precede the String, so argument order is easy to confuse.
     */
    void configure(boolean b1, boolean b2, String s1);

    void refresh();

    void openLink(String url);

    void setHint(String hint);

    void setTriple(String f1, String f2, String f3);

    void setSubtitle(String title);

    void commit();

    void setLanguage(String lang);

    String formatString(int id, String s1, String s2);

    void reset();

    void setFilter(String filter);

    void setLabelText(String text);

    void updateEntry(String s1, String s2, String s3, String s4, String s5);

    void setSummary(String summary);

    void setPath(String path);

    String getStringById(int id);

    void setPrefix(String prefix);

    String resolve(String f1, String f2);

    void applyEntry(String id, int mode, String format);

    void sendCode(String f1, int code, String message);

    String extractValue(String text);

    void setAttribute(String key, String value);

    void setAttributes(String id, String w, String h);

    void setRange(int from, String s1, int to, String s2);

    void setSource(String url);

    void setHeader(String title);

    boolean isSupported(String feature);

    void putString(String key, String value);

    void clearAll();

    void setZoom(int zoom);

    String encodeValue(String value);

    /**
     * Spelled differently from Disposable.destory, and this interface does not extend Disposable,
     * so a class implementing both needs both methods.
     */
    void destroy();

    /**
     * Returns the same int type that setZoom accepts.
     */
    int getZoom();

    void putPair(String f1, String f2);

    void setScript(String script);

    void stop();

    /**
     * There is no resumeAll; resume is the only resume-style method declared.
     */
    void pauseAll();

    void resume();

    void addRow(String id, int priority, String tag);

    /**
     * The only method here taking long values.
     */
    void setTimeRange(long start, long end);

    void updateRow(String name, int priority, String tag);

}
