// Stand-in for the SDK core's logger: trace lines go to the Android log.
package ir.dorravo.internal.log

import android.util.Log

object Mlog {
    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.v(tag, if (data.isEmpty()) message else "$message ${data.toMap()}")
    }
}
