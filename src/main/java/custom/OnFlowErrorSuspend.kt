package custom

import mozilla.components.concept.sync.AuthFlowError

/**
 * Both flow errors are only logged. Nothing is shown to the user.
 */
internal suspend fun AccountManagerUtil.onFlowErrorSuspend(error: AuthFlowError) {
    when (error) {
        AuthFlowError.FailedToBeginAuth -> logEvent("Failed to begin authentication")
        AuthFlowError.FailedToCompleteAuth -> logEvent("Failed to complete authentication")
    }
}
