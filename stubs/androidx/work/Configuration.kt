// Stand-in for androidx.work.Configuration, which no registry here serves: only the members that
// the core calls.
package androidx.work

import android.util.Log

class Configuration private constructor(val minimumLoggingLevel: Int) {
    class Builder {
        private var minimumLoggingLevel = Log.INFO

        fun setMinimumLoggingLevel(loggingLevel: Int) = apply { minimumLoggingLevel = loggingLevel }

        fun build() = Configuration(minimumLoggingLevel)
    }
}
