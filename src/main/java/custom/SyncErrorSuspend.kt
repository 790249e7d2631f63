package custom

/**
 * Sync errors are only logged, with no toast, unlike authentication problems.
 */
internal suspend fun AccountManagerUtil.syncErrorSuspend() {
    logEvent("onSyncError")
}
