/*
 * Builds the navigation from the captured-image screen back to the camera. It puts camera_id and
 * pixel_format under the keys that CameraFragment reads from its arguments.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melranor.walkon.R
import kotlin.Int
import kotlin.String

public class CapturedImageFragmentDirections private constructor() {
  private data class ActionCapturedImageToCamera(
    public val cameraId: String,
    public val pixelFormat: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_captured_image_to_camera

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("camera_id", this.cameraId)
        result.putInt("pixel_format", this.pixelFormat)
        return result
      }
  }

  public companion object {
    /**
     * The data class is private, so callers reach it only through this factory. arguments builds a
     * new Bundle on every read.
     */
    public fun actionCapturedImageToCamera(cameraId: String, pixelFormat: Int): NavDirections = ActionCapturedImageToCamera(cameraId, pixelFormat)
  }
}
