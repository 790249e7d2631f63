package com.norvanex.modulecomom.elonen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Serves one local file, whatever path is asked, so that an online viewer can fetch it.
 */
public class LocalFileServer extends HttpServer {
    public static int basePort = 18080;
    private final File file;

    public LocalFileServer(int port, File file) {
        super(port);
        this.file = file;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                    new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
    }
}
