package ir.dorravo.notification.utils

import ir.dorravo.utils.common.di.Provider

internal object FileDownloader_Provider : Provider<FileDownloader> {
    private var instance: FileDownloader? = null

    override fun get(): FileDownloader = instance ?: FileDownloader().also {
        instance = it
    }
}
