/*
 * Carries the captured-image screen's arguments between a Bundle or SavedStateHandle and a typed
 * data class. The sender builds an instance and calls toBundle, and the receiver rebuilds it with
 * fromBundle or fromSavedStateHandle, which read the same six keys. Both readers require
 * file_path, camera_id and pixel_format. orientation, lens_facing and depth fall back to 0, 0 and
 * false when their key is absent.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.jvm.JvmStatic

/**
 * CameraFragment fills the first five fields from its shot and leaves depth false. orientation
 * then holds photoOrientation's clockwise degrees, reduced modulo 360.
 */
public data class CapturedImageFragmentArgs(
  public val filePath: String,
  public val cameraId: String,
  public val pixelFormat: Int,
  public val orientation: Int = 0,
  public val lensFacing: Int = 0,
  public val depth: Boolean = false
) : NavArgs {
  /**
   * Every field is written, defaulted ones included, so fromBundle on the result gives back an
   * equal instance.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("file_path", this.filePath)
    result.putString("camera_id", this.cameraId)
    result.putInt("pixel_format", this.pixelFormat)
    result.putInt("orientation", this.orientation)
    result.putInt("lens_facing", this.lensFacing)
    result.putBoolean("depth", this.depth)
    return result
  }

  /**
   * Uses the same six keys as toBundle, so fromSavedStateHandle can read the result back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("file_path", this.filePath)
    result.set("camera_id", this.cameraId)
    result.set("pixel_format", this.pixelFormat)
    result.set("orientation", this.orientation)
    result.set("lens_facing", this.lensFacing)
    result.set("depth", this.depth)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CapturedImageFragmentArgs {
      // This is set before any key is read, so the values the bundle unparcels load through this
      // class's loader.
      bundle.setClassLoader(CapturedImageFragmentArgs::class.java.classLoader)
      val __filePath : String?
      if (bundle.containsKey("file_path")) {
        __filePath = bundle.getString("file_path")
        // A present key that holds null fails like a missing one, with its own message, so the
        // constructor never gets a null path.
        if (__filePath == null) {
          throw IllegalArgumentException("Argument \"file_path\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"file_path\" is missing and does not have an android:defaultValue")
      }
      val __cameraId : String?
      if (bundle.containsKey("camera_id")) {
        __cameraId = bundle.getString("camera_id")
        if (__cameraId == null) {
          throw IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue")
      }
      val __pixelFormat : Int
      if (bundle.containsKey("pixel_format")) {
        // Only the key's presence is checked. Bundle.getInt returns 0 for a stored null or for a
        // value that is not an Int.
        __pixelFormat = bundle.getInt("pixel_format")
      } else {
        throw IllegalArgumentException("Required argument \"pixel_format\" is missing and does not have an android:defaultValue")
      }
      val __orientation : Int
      if (bundle.containsKey("orientation")) {
        __orientation = bundle.getInt("orientation")
      } else {
        // Example: a bundle holding only file_path, camera_id and pixel_format yields orientation
        // 0, lensFacing 0 and depth false.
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
      return CapturedImageFragmentArgs(__filePath, __cameraId, __pixelFormat, __orientation, __lensFacing, __depth)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CapturedImageFragmentArgs {
      val __filePath : String?
      if (savedStateHandle.contains("file_path")) {
        __filePath = savedStateHandle["file_path"]
        if (__filePath == null) {
          throw IllegalArgumentException("Argument \"file_path\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"file_path\" is missing and does not have an android:defaultValue")
      }
      val __cameraId : String?
      if (savedStateHandle.contains("camera_id")) {
        __cameraId = savedStateHandle["camera_id"]
        if (__cameraId == null) {
          throw IllegalArgumentException("Argument \"camera_id\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"camera_id\" is missing and does not have an android:defaultValue")
      }
      val __pixelFormat : Int?
      if (savedStateHandle.contains("pixel_format")) {
        __pixelFormat = savedStateHandle["pixel_format"]
        // Unlike the Bundle reader, this reader rejects a present key whose value is null, and the
        // Int and Boolean fields are included in that check.
        if (__pixelFormat == null) {
          throw IllegalArgumentException("Argument \"pixel_format\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pixel_format\" is missing and does not have an android:defaultValue")
      }
      // An absent key becomes 0, but a present key holding null throws below. Absent and null are
      // told apart here.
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
      // The arguments follow the constructor's field order, so a new field belongs in the same
      // place in both readers and both writers.
      return CapturedImageFragmentArgs(__filePath, __cameraId, __pixelFormat, __orientation, __lensFacing, __depth)
    }
  }
}
