package ir.dorravo.notification

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.notification.component.ComponentHolder
import ir.dorravo.notification.component.DependencyComponent
import ir.dorravo.notification.component.DependencyComponentImpl

/**
 * The module's start: Android creates it with the app's process, before Application.onCreate.
 * Initialization is reported on the main thread afterwards, so listeners that the app sets in its
 * own start are told too.
 */
internal class NotificationInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        ComponentHolder.coreComponent = CoreComponent(context!!.applicationContext)
        val component = DependencyComponentImpl()
        MetrixInternals.registerComponent(DependencyComponent::class.java, component)
        Handler(Looper.getMainLooper()).post {
            component.notificationLifecycle.reportInitializationComplete()
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int = 0
}
