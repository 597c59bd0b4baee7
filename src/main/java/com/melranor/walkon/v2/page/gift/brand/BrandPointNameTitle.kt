/*
 * Composable title that shows the brand point's name, read from observed state so the text
 * recomposes when the brand info arrives.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

class BrandPointNameTitle(val brandInfo: State<BrandInfo?>): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // While the info or its point info is null the title is empty, and long names are cut to
        // one line with an ellipsis.
        Text(
            text = brandInfo.value?.brandPointInfo?.pointName ?: "",
            color = colorResource(R.color.black),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyleTitle01()
        )
    }
}
