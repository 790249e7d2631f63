package com.norvanex.modulecomom.elonen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Serves the files in a folder of the device (the root's own folder when the root is a file), each
 * at its path on the device, so that pages that a page core may not read as files open over HTTP.
 */
public class StaticFileServer extends HttpServer {
    private final File folder;

    public StaticFileServer(int port, File root) {
        super(port);
        folder = root.isDirectory() ? root : root.getAbsoluteFile().getParentFile();
    }

    @Override
    public Response serve(IHTTPSession session) {
        File file = new File(session.getUri());
        try {
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
                        new FileInputStream(file), file.length());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
    }

    public void close() {
        stop();
    }
}
