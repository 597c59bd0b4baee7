/*
 * Hosts the activity's TabScreen inside a full-size white column whose content is arranged from
 * the top and aligned to the start.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.melranor.walkon.R

@Composable
internal fun BrandPointTabContent(activity: BrandPointDetailActivity) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Whatever TabScreen emits becomes children of this column, stacked vertically from the
        // top.
        activity.TabScreen()
    }
}
