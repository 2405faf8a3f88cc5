package ir.dorravo.notification.actions

internal class ActionContextFactory
