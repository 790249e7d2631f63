/*
 * Holds a web response's mime type, encoding, data stream and headers; setters first call
 * checkMutable, which throws IllegalStateException when immutable is true.
 */
package webview;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class WebResourceResponse2 {
    private boolean immutable;
    private InputStream data;
    private String mimeType;
    private String encoding;
    private Map<String,String> responseHeaders;
    public WebResourceResponse2(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        // Goes through setData so constructor input gets the same StringBufferInputStream check; a
        // null stream is accepted.
        setData(data);
    }
    private void checkMutable() {
        if (immutable) {
            throw new IllegalStateException("This WebResourceResponse instance is immutable");
        }
    }
    public InputStream getData() {
        return data;
    }
    public String getEncoding() {
        return encoding;
    }
    public String getMimeType() {
        return mimeType;
    }
    public void setData(InputStream data) {
        checkMutable();
        // isAssignableFrom also rejects subclasses of StringBufferInputStream, not just the class
        // itself.
        if (data != null && StringBufferInputStream.class.isAssignableFrom(data.getClass())) {
            throw new IllegalArgumentException("StringBufferInputStream is deprecated and must not be passed to a WebResourceResponse");
        }
        this.data = data;
    }
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        checkMutable();
        this.responseHeaders = responseHeaders;
    }
}
