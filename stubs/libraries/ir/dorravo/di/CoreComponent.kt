// Stand-in for the SDK core's component: what the notification module's providers read from it.
package ir.dorravo.di

import android.content.Context
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage

class CoreComponent(val context: Context) {
    val moshi = MetrixMoshi()
    val storage = MetrixStorage()
}
