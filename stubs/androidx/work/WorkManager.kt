// Stand-in for androidx.work.WorkManager, which no registry here serves: only the members that
// the core calls. It schedules no work.
package androidx.work

import android.content.Context

class WorkManager private constructor(val configuration: Configuration) {
    companion object {
        private var instance: WorkManager? = null

        /**
         * Throws IllegalStateException until [initialize] has run, as the real one does when the
         * app has not initialized it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager =
            instance ?: throw IllegalStateException("WorkManager is not initialized")

        @JvmStatic
        @Synchronized
        fun initialize(context: Context, configuration: Configuration) {
            check(instance == null) { "WorkManager is already initialized" }
            instance = WorkManager(configuration)
        }
    }
}
