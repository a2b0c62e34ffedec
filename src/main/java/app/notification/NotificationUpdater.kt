/*
 * Declares suspending backend calls that mark one notification as opened or as received for an app
 * and subscription; either call may throw a backend or JSON exception.
 */
package app.notification

import app.backend.BackendException
import app.info.NotificationInfo
import org.json.JSONException

interface NotificationUpdater {
    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsOpened(
        appId: String,
        notificationId: String,
        subscriptionId: String,
        details: NotificationInfo.NotificationDetails
    )

    /**
     * Takes the same four arguments as the opened update.
     */
    @Throws(BackendException::class, JSONException::class)
    suspend fun updateNotificationAsReceived(
        appId: String,
        notificationId: String,
        subscriptionId: String,
        details: NotificationInfo.NotificationDetails
    )

}
