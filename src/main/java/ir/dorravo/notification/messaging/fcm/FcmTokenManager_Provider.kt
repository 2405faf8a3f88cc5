package ir.dorravo.notification.messaging.fcm

import ir.dorravo.notification.transport.fcm.FcmTokenManager
import ir.dorravo.utils.common.di.Provider

internal object FcmTokenManager_Provider : Provider<FcmTokenManager> {
    private var instance: FcmTokenManager? = null

    override fun get(): FcmTokenManager = instance ?: FcmTokenManager().also {
        instance = it
    }
}
