package ir.dorravo.notification.utils

internal class FileDownloader
