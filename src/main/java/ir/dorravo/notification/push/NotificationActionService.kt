package ir.dorravo.notification.push

import android.content.Context
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.notification.actions.ActionContextFactory

internal class NotificationActionService {
    lateinit var moshi: MetrixMoshi
    lateinit var context: Context
    lateinit var actionContextFactory: ActionContextFactory
    lateinit var interactionReporter: NotificationInteractionReporter
}
