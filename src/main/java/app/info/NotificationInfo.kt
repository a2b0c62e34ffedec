package app.info

/**
 * What is known about a notification; NotificationDetails goes with a backend update.
 */
class NotificationInfo {
    class NotificationDetails
}
