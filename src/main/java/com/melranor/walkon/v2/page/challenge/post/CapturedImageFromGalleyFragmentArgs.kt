/*
 * Carries the gallery image screen's optional arguments between a Bundle or SavedStateHandle and a
 * typed data class. All three keys are optional, so an empty Bundle yields orientation 0,
 * lensFacing 0 and depth false. No reader here fails on a missing key.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.Boolean
import kotlin.Int
import kotlin.jvm.JvmStatic

public data class CapturedImageFromGalleyFragmentArgs(
  public val orientation: Int = 0,
  public val lensFacing: Int = 0,
  public val depth: Boolean = false
) : NavArgs {
  /**
   * All three keys are written even when they hold their defaults.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("orientation", this.orientation)
    result.putInt("lens_facing", this.lensFacing)
    result.putBoolean("depth", this.depth)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("orientation", this.orientation)
    result.set("lens_facing", this.lensFacing)
    result.set("depth", this.depth)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CapturedImageFromGalleyFragmentArgs {
      // The loader is set before any key is read, as in the other argument readers.
      bundle.setClassLoader(CapturedImageFromGalleyFragmentArgs::class.java.classLoader)
      val __orientation : Int
      if (bundle.containsKey("orientation")) {
        __orientation = bundle.getInt("orientation")
      } else {
        __orientation = 0
      }
      val __lensFacing : Int
      if (bundle.containsKey("lens_facing")) {
        __lensFacing = bundle.getInt("lens_facing")
      } else {
        __lensFacing = 0
      }
      val __depth : Boolean
      if (bundle.containsKey("depth")) {
        __depth = bundle.getBoolean("depth")
      } else {
        __depth = false
      }
      return CapturedImageFromGalleyFragmentArgs(__orientation, __lensFacing, __depth)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CapturedImageFromGalleyFragmentArgs {
      // Here a present key holding null throws. The Bundle reader above reads 0 or false for the
      // same case, because Bundle.getInt and getBoolean return their defaults for null.
      val __orientation : Int? = if (savedStateHandle.contains("orientation")) savedStateHandle["orientation"] else 0
      if (__orientation == null) {
        throw IllegalArgumentException("Argument \"orientation\" of type integer does not support null values")
      }
      val __lensFacing : Int? = if (savedStateHandle.contains("lens_facing")) savedStateHandle["lens_facing"] else 0
      if (__lensFacing == null) {
        throw IllegalArgumentException("Argument \"lens_facing\" of type integer does not support null values")
      }
      val __depth : Boolean? = if (savedStateHandle.contains("depth")) savedStateHandle["depth"] else false
      if (__depth == null) {
        throw IllegalArgumentException("Argument \"depth\" of type boolean does not support null values")
      }
      return CapturedImageFromGalleyFragmentArgs(__orientation, __lensFacing, __depth)
    }
  }
}
