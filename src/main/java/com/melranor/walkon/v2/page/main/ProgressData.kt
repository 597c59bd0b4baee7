/*
 * Pairs a rectangle with the paint used to draw it.
 */
package com.melranor.walkon.v2.page.main

import android.graphics.Paint
import android.graphics.RectF

data class ProgressData(
    val rect: RectF,
    val paint: Paint
)
