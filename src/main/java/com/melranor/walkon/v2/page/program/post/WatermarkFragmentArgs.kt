/*
 * Converts the watermark page's five arguments between a typed object and a Bundle, using the same
 * keys and defaults as the ROUTE_WATERMARK destination that ProgramPostWriteActivity builds.
 */
package com.melranor.walkon.v2.page.program.post

import android.os.Bundle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.jvm.JvmStatic

public data class WatermarkFragmentArgs(
  public val filePath: String = "",
  public val orientation: Int = 0,
  public val fromCamera: Boolean = false,
  public val lensFacing: Int = 0,
  public val skip: Boolean = false
) : NavArgs {
  /**
   * Every field is written, defaults included, so fromBundle gets back an equal object.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("file_path", this.filePath)
    result.putInt("orientation", this.orientation)
    result.putBoolean("from_camera", this.fromCamera)
    result.putInt("lens_facing", this.lensFacing)
    result.putBoolean("skip", this.skip)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WatermarkFragmentArgs {
      bundle.setClassLoader(WatermarkFragmentArgs::class.java.classLoader)
      // A missing file_path falls back to "", but a key present with a null value throws; the
      // other keys fall back to their defaults, so a missing orientation reads as 0.
      val __filePath : String? = if (bundle.containsKey("file_path")) bundle.getString("file_path") else ""
      if (__filePath == null) {
        throw IllegalArgumentException("Argument \"file_path\" is marked as non-null but was passed a null value.")
      }
      return WatermarkFragmentArgs(
        __filePath,
        bundle.getInt("orientation", 0),
        bundle.getBoolean("from_camera", false),
        bundle.getInt("lens_facing", 0),
        bundle.getBoolean("skip", false)
      )
    }
  }
}
