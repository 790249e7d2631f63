package bookmark.sync;

import com.norvanex.modulefunc.utils.ApiClient;

import java.util.ArrayList;

/**
 * Callback that receives the list of available Yun backups and
 * presents them in a bottom menu for user selection.
 */
class YunBackupListCallback implements ApiClient.ResultCallback {
    final BookmarkSyncFragment fragment;

    YunBackupListCallback(final BookmarkSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // Posted to the UI thread because the dialog must be touched there.
        fragment.getActivity().runOnUiThread(
                new YunListDismissRunnable(this));
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // A non-list result throws here and is caught below, so no menu or dismissal is
            // posted.
            ArrayList list = (ArrayList) obj;
            fragment.getActivity().runOnUiThread(
                    new YunBackupMenuRunnable(this, list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
