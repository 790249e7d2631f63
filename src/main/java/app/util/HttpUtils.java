/*
 * Fetches a URL's response headers with a blocking HEAD request on one shared OkHttp client. It
 * returns them in a map that finds names regardless of case.
 */
package app.util;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The answer's headers, by name in any case.
     */
    public static class HttpResult {
        private final Map<String, List<String>> headers;

        HttpResult(Map<String, List<String>> headers) {
            this.headers = headers;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }
    }

    /**
     * Asks for the URL's headers only (a HEAD request), on the calling thread.
     */
    public static HttpResult headRequest(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            // Case-insensitive ordering lets a caller ask for "content-length" and find
            // "Content-Length".
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                // A header sent more than once keeps all of its values in the list.
                headers.put(name, response.headers(name));
            }
            return new HttpResult(headers);
        }
    }
}
