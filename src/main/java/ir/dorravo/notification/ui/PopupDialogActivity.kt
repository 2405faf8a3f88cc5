package ir.dorravo.notification.ui

import android.content.Context
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.notification.actions.ActionContextFactory
import ir.dorravo.notification.messaging.MessageSender
import ir.dorravo.notification.utils.FileDownloader

internal class PopupDialogActivity {
    lateinit var moshi: MetrixMoshi
    lateinit var context: Context
    lateinit var actionContextFactory: ActionContextFactory
    lateinit var messageSender: MessageSender
    lateinit var fileDownloader: FileDownloader
}
