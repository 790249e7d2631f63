package custom

import prefs.PrefsUtils

internal suspend fun AccountManagerUtil.idleHistorySuspend() {
    logEvent("onIdle")

    // 向前拉取时间：首次拉取前一周，之后从前一次拉取的点再往前一小时
    try {
        val t = System.currentTimeMillis()

        // A stored value of -1 means no previous pull, which selects the week-long window.
        val oldmax = PrefsUtils.getLong("FIREFOXSYCHISTORYDATA", -1)
        val oldmin = if (oldmax == -1L) {
            // 604,800,000 ms is one week. It fits in Int, so the subtraction is safe here.
            t - 1000 * 60 * 60 * 24 * 7
        } else {
            oldmax - 1000 * 60 * 60
        }


        // Long.MAX_VALUE as the end leaves the range open, so all visits after oldmin are read.
        historyStorage.value.getDetailedVisits(oldmin, 9223372036854775807L).let {
            DeviceStateChecker.getInstance(null).updateHistory(it, t, oldmin)
        }


    } catch (e: Exception) {
        e.printStackTrace()
    }
}
