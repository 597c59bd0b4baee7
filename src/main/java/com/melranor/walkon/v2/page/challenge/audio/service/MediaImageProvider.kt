/*
 * Loads the notification image and the remote-view artwork for a MediaItem through Glide, each
 * into its own target. Each target stores its bitmap and then calls onImageUpdated, so the owner
 * can redraw its controls. The overridden getters return the most recent bitmaps, and the large
 * notification image falls back to the decoded app icon until a load succeeds.
 */
package com.melranor.walkon.v2.page.challenge.audio.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.bumptech.glide.request.transition.Transition
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.bumptech.glide.request.target.SimpleTarget

class MediaImageProvider(context: Context, private val onImageUpdated: () -> Unit) : ImageProvider<MediaItem> {

    /**
     * Glide is bound to the application context, so loads are not tied to any screen's lifecycle.
     */
    private val glide by lazy { Glide.with(context.applicationContext) }
    private var notificationImage: Bitmap? = null
    private val notificationImageTarget = NotificationImageTarget()

    private var remoteArtwork: Bitmap? = null
    private val remoteViewImageTarget = RemoteViewImageTarget()

    /**
     * Decoded only on first access, which happens only while no notification bitmap has arrived
     * yet.
     */
    private val defaultNotificationImage: Bitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.walkon_noti_icon)
    }

    override val largeNotificationImage: Bitmap
        get() = notificationImage ?: defaultNotificationImage

    override val notificationIconRes: Int
        get() = R.drawable.walkon_noti_icon

    override val remoteViewArtwork: Bitmap?
        get() = remoteArtwork


    /**
     * Both loads run asynchronously and return at once; results reach the two targets later, and a
     * failed load shows the icon drawable instead.
     */
    override fun updateImages(playlistItem: MediaItem) {
        try {
            glide
                .asBitmap()
                .load(playlistItem.thumbnailUrl)
                .error(R.drawable.walkon_noti_icon)
                .into(notificationImageTarget)

            glide
                .asBitmap()
                .load(playlistItem.artworkUrl)
                .error(R.drawable.walkon_noti_icon)
                .into(remoteViewImageTarget)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Target for the notification image
    inner class NotificationImageTarget : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // The bitmap is stored before the callback, so a getter read inside the callback
            // already returns the new image.
            notificationImage = resource
            onImageUpdated()
        }
    }

    //Target for the remote view image
    inner class RemoteViewImageTarget : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Same order as the notification target: store first, then notify.
            remoteArtwork = resource
            onImageUpdated()
        }
    }
}
