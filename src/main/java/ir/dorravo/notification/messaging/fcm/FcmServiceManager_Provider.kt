package ir.dorravo.notification.messaging.fcm

import ir.dorravo.notification.transport.fcm.FcmServiceManager
import ir.dorravo.utils.common.di.Provider

internal object FcmServiceManager_Provider : Provider<FcmServiceManager> {
    private var instance: FcmServiceManager? = null

    override fun get(): FcmServiceManager = instance ?: FcmServiceManager().also {
        instance = it
    }
}
