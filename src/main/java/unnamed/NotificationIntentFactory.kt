/*
 * Builds intents that route a tapped notification to NotificationOpenedReceiver. createOpenIntent
 * extends createBaseIntent with the notification id and flags. createPendingActivity wraps an
 * intent so it can be launched as an activity.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.RequiresApi
import com.onesignal.NotificationOpenedReceiver
import com.onesignal.NotificationOpenedReceiverAndroid22AndOlder

internal class NotificationIntentFactory(private val context: Context) {
    private val receiverClass: Class<*> = NotificationOpenedReceiver::class.java
    private val legacyReceiverClass: Class<*> = NotificationOpenedReceiverAndroid22AndOlder::class.java

    fun createOpenIntent(androidNotificationId: Int): Intent {
        // SINGLE_TOP with CLEAR_TOP reuses an existing receiver instance on top of the task rather
        // than stacking a new one.
        return createBaseIntent()
            .putExtra("androidNotificationId", androidNotificationId)
            .addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
    }

    @RequiresApi(android.os.Build.VERSION_CODES.M)
    fun createBaseIntent(): Intent {
        return Intent(context, receiverClass)
    }

    fun createPendingActivity(requestCode: Int, oneSignalIntent: Intent): PendingIntent {
        // UPDATE_CURRENT refreshes extras of a matching pending intent with the same requestCode;
        // IMMUTABLE keeps senders from altering it.
        return PendingIntent.getActivity(
            context,
            requestCode,
            oneSignalIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
