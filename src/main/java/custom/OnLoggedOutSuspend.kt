package custom

/**
 * This is logged as a state change, not an event. No other cleanup happens here.
 */
internal suspend fun AccountManagerUtil.onLoggedOutSuspend() {
    logStateChange("onLoggedOut")
}
