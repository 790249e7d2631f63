package custom

import mozilla.components.concept.storage.LoginEntry

internal suspend fun AccountManagerUtil.addPwSuspend(entries: ArrayList<LoginEntry>) {
    // The first entry that throws ends the loop, so later entries are not added.
    try {
        for (interMidMap in entries) {
            loginsStorage.value.add(interMidMap)
        }
    } catch (e: Exception) {

    }
}
