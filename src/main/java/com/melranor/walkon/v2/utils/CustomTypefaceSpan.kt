/*
 * Applies a given Typeface object to text and fakes any bold or italic style that the new face
 * lacks but the previous paint style had.
 */
package com.melranor.walkon.v2.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * TypefaceSpan that applies the given Typeface object
 */
class CustomTypefaceSpan(s: String?, typeFace: Typeface?)
    : TypefaceSpan(s) {
    private val newType: Typeface? =
        typeFace

    /**
     * Drawing and measuring both go through the same helper, so the measured width matches the
     * rendered glyphs.
     */
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        private fun applyCustomTypeFace(
            paint: Paint,
            tf: Typeface?
        ) {
            // With a null typeface the paint is left untouched, and the family string passed to
            // the superclass is not applied by these overrides.
            if (tf == null) return

            val old = paint.typeface
            val oldStyle = old?.style ?: 0
            // The style bits that the old paint had but the new face lacks are kept. For example,
            // old BOLD_ITALIC (3) with a NORMAL face (0) gives 3, so both are faked, while old
            // BOLD (1) with a BOLD face (1) gives 0.
            val fake = oldStyle and tf.style.inv()

            // FakeBold속성, 기울기(텍스트 스큐) 설정
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = tf
        }
    }
}
