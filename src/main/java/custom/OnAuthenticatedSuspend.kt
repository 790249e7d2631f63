package custom

import mozilla.components.concept.sync.OAuthAccount

/**
 * The first callback must be a ContextHolder, or the cast throws. With no callbacks, no observer
 * is registered.
 */
internal suspend fun AccountManagerUtil.onAuthenticatedSuspend(account: OAuthAccount) {
    logEvent("onAuthenticated")

    if (callbacks.size > 0) {
        val context = (this.callbacks[0] as AccountManagerUtil.ContextHolder).getContext()

        account.deviceConstellation().registerDeviceObserver(deviceObserver, context, true)

        // The observer is registered first so that this refresh reaches it.
        accountManager.authenticatedAccount()?.deviceConstellation()?.refreshDevices()
    }
}
