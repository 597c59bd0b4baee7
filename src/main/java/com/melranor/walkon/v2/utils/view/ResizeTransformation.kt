package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops the image to a square as wide as the screen (centre crop), so posts show at full phone
 * width whatever the size of the uploaded picture.
 */
class ResizeTransformation(context: Context) : BitmapTransformation() {

    private val size: Int = context.resources.displayMetrics.widthPixels

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.centerCrop(pool, toTransform, size, size)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$size".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ResizeTransformation && other.size == size

    override fun hashCode(): Int = ID.hashCode() * 31 + size

    companion object {
        private const val ID = "com.melranor.walkon.v2.utils.view.ResizeTransformation"
    }
}
