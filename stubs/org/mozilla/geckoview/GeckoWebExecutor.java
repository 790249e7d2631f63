/*
 * Stand-in for GeckoView (a renderer; not rebuilt). Fetches a resource over the network on a thread
 * of its own (java.net), as the engine's fetch does.
 */
package org.mozilla.geckoview;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GeckoWebExecutor {
    public GeckoWebExecutor(GeckoRuntime runtime) {
    }

    /** The response, or an exception when the address can't be reached or fails (HTTP 4xx, 5xx). */
    public GeckoResult<WebResponse> fetch(WebRequest request) {
        GeckoResult<WebResponse> result = new GeckoResult<>();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
                int status = connection.getResponseCode();
                if (status >= 400) {
                    throw new java.io.IOException("HTTP " + status);
                }
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                byte[] body;
                try (InputStream in = connection.getInputStream()) {
                    body = in.readAllBytes();
                }
                result.complete(new WebResponse(connection.getURL().toString(), status, headers,
                        new ByteArrayInputStream(body)));
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }).start();
        return result;
    }
}
