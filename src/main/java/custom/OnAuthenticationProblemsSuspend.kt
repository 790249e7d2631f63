package custom

import app.util.ToastUtil
import com.norvanex.modulewebgecko.R

/**
 * Shows the toast with the app context, not an activity context.
 */
internal suspend fun AccountManagerUtil.onAuthenticationProblemsSuspend() {
    logEvent("onAuthenticationProblems")
    ToastUtil.show(getAppContext().getString(R.string.firefox_msg_error))
}
