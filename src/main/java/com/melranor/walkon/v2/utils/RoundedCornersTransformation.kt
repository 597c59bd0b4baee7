package com.melranor.walkon.v2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners of the image by radius pixels and draws a border of the given colour
 * ("#rrggbb") and width along the rounded edge.
 */
class RoundedCornersTransformation(
    context: Context,
    private val radius: Int,
    private val borderColor: String,
    private val borderWidth: Int
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)

        if (borderWidth > 0) {
            val border = Paint(Paint.ANTI_ALIAS_FLAG)
            border.style = Paint.Style.STROKE
            border.strokeWidth = borderWidth.toFloat()
            border.color = runCatching { Color.parseColor(borderColor) }.getOrDefault(Color.TRANSPARENT)
            // The stroke is centred on its path, so the path is inset by half the width to keep the
            // whole border inside the image.
            val half = borderWidth / 2f
            rect.inset(half, half)
            val r = (radius - half).coerceAtLeast(0f)
            canvas.drawRoundRect(rect, r, r, border)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$borderColor$borderWidth".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius &&
            other.borderColor == borderColor && other.borderWidth == borderWidth

    override fun hashCode(): Int = "$ID$radius$borderColor$borderWidth".hashCode()

    companion object {
        private const val ID = "com.melranor.walkon.v2.utils.RoundedCornersTransformation"
    }
}
