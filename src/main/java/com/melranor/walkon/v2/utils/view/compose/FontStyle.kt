/*
 * Groups two Compose font families, each mapping normal, medium and bold weights to bundled font
 * resources. They are reached through the companion object, so no instance is needed.
 */
package com.melranor.walkon.v2.utils.view.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.melranor.walkon.R

class FontStyle {
    companion object {

        /**
         * Text asking for a weight not listed here is matched by Compose to the closest available
         * font.
         */
        val spoqaSansFamily = FontFamily(
            Font(R.font.spoqa_han_sans_neo_regular, FontWeight.Normal),
            Font(R.font.spoqa_han_sans_neo_medium, FontWeight.Medium),
            Font(R.font.spoqa_han_sans_neo_bold, FontWeight.Bold)
        )

        val notoSansFamily = FontFamily(
            Font(R.font.noto_sans_kr_bold_hestia, FontWeight.Bold),
            Font(R.font.noto_sans_kr_medium_hestia, FontWeight.Medium),
            Font(R.font.noto_sans_kr_regular_hestia, FontWeight.Normal)
        )
    }
}
