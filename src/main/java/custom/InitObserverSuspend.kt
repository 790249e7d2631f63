package custom

internal suspend fun AccountManagerUtil.initObserverSuspend() {
    // This only starts the account manager. Nothing is registered here.
    accountManager.start()
}
