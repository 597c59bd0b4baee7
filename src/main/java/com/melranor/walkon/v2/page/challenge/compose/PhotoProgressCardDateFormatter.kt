/*
 * Maps an integer day-of-week type to a short label, resolving the text through DateUtils with the
 * context's resources.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import com.melranor.walkon.v2.utils.DateUtils

class PhotoProgressCardDateFormatter(
    private val context: Context
) : (Int) -> CharSequence {
    override fun invoke(type: Int): CharSequence {
        return DateUtils.getDateOfWeekIntShort(type, context.resources)
    }
}
