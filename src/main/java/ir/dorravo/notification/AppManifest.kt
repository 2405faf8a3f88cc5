package ir.dorravo.notification

import android.content.Context

internal class AppManifest(private val context: Context)
