package custom

import kotlinx.coroutines.Job
import mozilla.components.concept.base.crash.Breadcrumb
import mozilla.components.concept.base.crash.CrashReporting

class CrashReporter : CrashReporting {
    override fun submitCaughtException(throwable: Throwable): Job {
        // Returns a new, still-active Job. The throwable is not reported or stored.
        return Job()
    }

    override fun recordCrashBreadcrumb(breadcrumb: Breadcrumb) {
    }

}
