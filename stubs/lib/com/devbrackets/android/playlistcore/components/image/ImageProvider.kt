/* Stand-in for PlaylistCore 2.x (not served here): images for the notification and remote views. */
package com.devbrackets.android.playlistcore.components.image

import android.graphics.Bitmap
import androidx.annotation.DrawableRes

interface ImageProvider<in T> {
    @get:DrawableRes
    val notificationIconRes: Int
    val largeNotificationImage: Bitmap?
    val remoteViewArtwork: Bitmap?

    /** Starts loading the images of [playlistItem]; the provider reports when they arrive. */
    fun updateImages(playlistItem: T)
}
