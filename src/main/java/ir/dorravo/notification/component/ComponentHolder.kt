package ir.dorravo.notification.component

import ir.dorravo.di.CoreComponent

/**
 * Holds the core component; reading it before assignment throws an exception.
 */
internal object ComponentHolder {
    lateinit var coreComponent: CoreComponent
}
