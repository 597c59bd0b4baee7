/*
 * Builds an ongoing, silent notification that opens this app through a view intent when tapped,
 * and stores the last builder, notification and NotificationManager in companion fields.
 * getUpdateNotification first calls getNotificationBuilder(context). On Android O and later, that
 * call creates the low-importance channel and its group, then returns a builder bound to that
 * channel.
 */
package com.melranor.walkon.engine.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.melranor.walkon.engine.WalkonManager

class WalkonNotification {

  companion object {
    /**
     * One string serves as the channel id, the channel name and the channel description, and
     * builders on O and later are bound to this id.
     */
    private val serviceChannel = "워크온 활동인식 서비스"
    var notification : Notification? = null
    var notificationBuilder: NotificationCompat.Builder?=null
    var notificationManager: NotificationManager?=null

    /**
     * JvmName keeps this function's JVM signature from clashing with the generated getter of the
     * notificationBuilder property; the same holds for the manager below.
     */
    @JvmName("currentNotificationBuilder")
    fun getNotificationBuilder(): NotificationCompat.Builder? = notificationBuilder

    @JvmName("currentNotificationManager")
    fun getNotificationManager(): NotificationManager? = notificationManager

    fun getUpdateNotification(context: Context, title: String, content: String, icon: Int): Notification {

      val appIntent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        setPackage(context.packageName)
        // With setPackage, the tap resolves only to an activity of this app that matches the URI
        // from WalkonManager.
        data = Uri.parse(WalkonManager.getAppActionUri(context))
       }


      val actionPendingIntent : PendingIntent = if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE )
      else  PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE )

      notificationBuilder = getNotificationBuilder(context)
      // Each call replaces the stored builder and notification and also reassigns
      // notificationManager; setOngoing keeps the user from swiping it away.
      notification = notificationBuilder!!
        .setSmallIcon(icon)
        .setShowWhen(false)
        .setContentTitle(title)
        .setContentText(content)
        .setDefaults(32)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setOngoing(true)
        .setNotificationSilent()
        .setContentIntent(actionPendingIntent)
        .build()
      return notification!!

    }

    fun getNotificationBuilder(context: Context): NotificationCompat.Builder {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Inside apply, serviceChannel still means the companion string, because this local val
        // isn't in scope until its initializer ends.
        val serviceChannel = NotificationChannel(serviceChannel, serviceChannel, NotificationManager.IMPORTANCE_LOW).apply {
          description = serviceChannel
          group = "워크온 활동 측정기"
          setShowBadge(false)
          enableVibration(false)
          enableLights(false)
          setSound(null, null)
        }

       notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
          notificationManager?.run { if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelGroup(NotificationChannelGroup(serviceChannel.group, serviceChannel.group))
            createNotificationChannel(serviceChannel)
          } }
        // The name is qualified because the local NotificationChannel shadows the companion string
        // id here.
        return NotificationCompat.Builder(context, WalkonNotification.serviceChannel)
      }
      notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Below O there are no channels, so the builder is created without one.
      return NotificationCompat.Builder(context)
    }
  }

}
