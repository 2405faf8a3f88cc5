// Stand-in for the SDK core that the notification module builds on: its registry of module
// components, its CPU thread, and the JSON and storage types the module's components pass around.
package ir.dorravo.internal

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Module components, each registered under the class that callers look it up by.
 */
object MetrixInternals {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    @JvmStatic
    fun <T> getComponent(type: Class<T>): T? = type.cast(components[type])
}

private val cpuThread: ExecutorService = Executors.newSingleThreadExecutor { task ->
    Thread(task, "metrix-cpu").apply { isDaemon = true }
}

/**
 * Runs the task on the one CPU thread, after the tasks handed in before it.
 */
fun cpuExecutor(task: Runnable) {
    cpuThread.execute(task)
}

class MetrixMoshi

class MetrixStorage
