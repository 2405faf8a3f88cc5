// Stand-in for the SDK core's provider type, which the module's *_Provider objects implement.
package ir.dorravo.utils.common.di

interface Provider<T> {
    fun get(): T
}
