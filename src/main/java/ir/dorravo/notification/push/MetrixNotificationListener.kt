package ir.dorravo.notification.push

/**
 * Told of every message that MetrixNotification claims, with the message's data.
 */
public interface MetrixNotificationListener {
    public fun onNotificationReceived(data: Map<String, String>)
}
