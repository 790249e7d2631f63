package docfile;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * The file path and the name of a folder that the system folder picker gave as a tree URI, such as
 * primary:Download/Sub for /storage/emulated/0/Download/Sub.
 */
public class DocumentPathResolver {
    private final String path;
    private final String displayName;

    private DocumentPathResolver(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public static DocumentPathResolver fromTreeUri(Context context, Uri treeUri) {
        String id = DocumentsContract.getTreeDocumentId(treeUri);
        int colon = id.indexOf(':');
        String volume = colon < 0 ? id : id.substring(0, colon);
        String relative = colon < 0 ? "" : id.substring(colon + 1);
        String root = "primary".equals(volume) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume;
        String path = relative.isEmpty() ? root : root + "/" + relative;
        return new DocumentPathResolver(path, relative.substring(relative.lastIndexOf('/') + 1));
    }

    public String getPath() {
        return path;
    }

    /** The folder's own name; empty for a volume's root. */
    public String getDisplayName() {
        return displayName;
    }
}
