package ir.dorravo.notification.ui

import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.notification.messaging.MessageSender

internal class WebViewActivity {
    lateinit var moshi: MetrixMoshi
    lateinit var messageSender: MessageSender
}
