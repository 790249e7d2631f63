package app.callback;

/**
 * Told of each bookmark that a merge adds.
 */
public interface MergeProgressCallback {
    void onProgress(int count);
}
