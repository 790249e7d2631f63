package com.norvanex.modulecomom.elonen;

import fi.iki.elonen.NanoHTTPD;

/**
 * A small HTTP server on this device's loopback address.
 */
public abstract class HttpServer extends NanoHTTPD {
    public HttpServer(int port) {
        super("127.0.0.1", port);
    }
}
