/*
 * Batches configuration edits and writes them to a SharedPreferences store. Each change pushed
 * into the relay moves to the cpu-thread scheduler and is appended to a pending list. A 50 ms
 * throttleLast then triggers the write step. That step replays every pending change into one
 * editor, applies it, logs a summary, and empties both pending collections. The pending list and
 * map are shared by the enqueue step and the write step, and both run on the cpu-thread scheduler.
 */
package ir.dorravo.notification.common

import android.content.SharedPreferences
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.log.Mlog
import ir.dorravo.notification.utils.rx.PublishRelay
import ir.dorravo.notification.utils.rx.keepDoing
import java.util.concurrent.TimeUnit

internal class ConfigPersister(
    private val configStore: SharedPreferences,
    moshi: MetrixMoshi
) {

    /**
     * One queued edit: type is CHANGE_UPDATE or CHANGE_REMOVE, and value is read only for updates.
     */
    private class ConfigChange(val type: Int, val key: String, val value: String?)

    @Suppress("RemoveExplicitTypeArguments")
    private val changeRelay = PublishRelay.create<ConfigChange>()
    private val pendingChanges = mutableListOf<ConfigChange>()
    /**
     * Cleared together with pendingChanges after each write.
     */
    private val pendingValues = mutableMapOf<String, Any>()

    init {
        val throttledChanges = changeRelay.observeOn(Threads.cpuThread())
            .doOnNext(::enqueueChange)
            // Changes collected in pendingChanges are written and cleared once the throttle window is over
            .throttleLast(50, TimeUnit.MILLISECONDS, Threads.cpuThread())
        /**
         * throttleLast passes on only the newest change in each window, but the write reads the
         * whole pending list. Three changes within 50 ms become one editor with three edits.
         */
        throttledChanges.keepDoing("Config") {
            // This runs on the cpu thread
            val editor = configStore.edit()
            pendingChanges.forEach { change ->
                when (change.type) {
                    CHANGE_UPDATE -> editor.putString(change.key, change.value)
                    CHANGE_REMOVE -> editor.remove(change.key)
                }
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so this step does not wait for storage.
            editor.apply()

            Mlog.trace("Config", "Persisted ${pendingChanges.size} config changes",
                    "Changes" to pendingChanges.map { change ->
                        when (change.type) {
                            CHANGE_UPDATE -> "UPDATE ${change.key} -> ${change.value}"
                            CHANGE_REMOVE -> "REMOVE ${change.key}"
                            else -> "UNKNOWN CHANGE"
                        }
                    }
            )

            // Cleared only after the log line, so the logged count matches the batch just written.
            pendingChanges.clear()
            pendingValues.clear()
        }
    }

    private fun enqueueChange(change: ConfigChange) {
        pendingChanges.add(change)
    }

    companion object {

        private const val CHANGE_UPDATE = 0
        private const val CHANGE_REMOVE = 1
    }
}
