/*
 * Lazily builds one AppManifest from the context provider on the first get call, then returns that
 * cached instance afterwards.
 */
package ir.dorravo.notification

import ir.dorravo.notification.di.Context_Provider
import ir.dorravo.utils.common.di.Provider

internal object AppManifest_Provider : Provider<AppManifest> {
    private var instance: AppManifest? = null

    override fun get(): AppManifest = instance ?: AppManifest(Context_Provider.get()).also {
        instance = it
    }
}
