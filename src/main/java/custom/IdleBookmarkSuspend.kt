package custom

import mozilla.appservices.places.BookmarkRoot

internal suspend fun AccountManagerUtil.idleBookmarkSuspend() {
    // Passing true loads the whole tree under the root. Exceptions here are not caught.
    bookmarksStorage.value.getTree(BookmarkRoot.Root.id, true).let {
        DeviceStateChecker.getInstance(null).updateBookmarks(it)

    }
}
