/*
 * Finds the child that a ViewPager shows as its current item by reading each child's position
 * field through reflection. Decor children are skipped, and null is returned when no child
 * matches.
 */
package com.melranor.walkon.v2.utils.view

import android.annotation.SuppressLint
import android.view.View
import androidx.viewpager.widget.ViewPager

object BottomSheetVPHelper {

  @SuppressLint("DiscouragedPrivateApi")
  @JvmStatic
  fun getCurrentViewWithVP(vp: ViewPager): View? {
    val currentItemIndex = vp.currentItem

    for (i in 0 until vp.childCount) {
      val child = vp.getChildAt(i)
      val layoutParams = child.layoutParams as ViewPager.LayoutParams

      val positionField = layoutParams.javaClass.getDeclaredField("position")
      val position = runCatching {
        positionField.isAccessible = true
        // A failed read counts as position -1.
        positionField[layoutParams] as Int
      }.getOrDefault(-1)

      if (!layoutParams.isDecor && currentItemIndex == position) {
        return child
      }
    }
    return null
  }
}
