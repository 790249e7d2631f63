package custom

internal suspend fun AccountManagerUtil.idleLoginsSuspend() {
    // Every stored login is sent on each idle pass, not only the changes.
    loginsStorage.value.list().let {
        DeviceStateChecker.getInstance(null).updateLogins(it)
    }
}
