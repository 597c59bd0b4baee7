/*
 * Lays out a brand header inside the caller's ConstraintLayout. Three refs are created: the
 * profile image is placed by BrandImageConstraints, an invisible anchor is pinned to the parent's
 * end by ParentEndConstraints, and the text column is constrained between those two by
 * BrandRowConstraints. It has to run inside ConstraintLayout content, since createRefs and
 * constrainAs come from the passed scope. Every value is read from brandInfo.value during
 * composition, so a new BrandInfo in the State redraws the header.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Brand header inside a ConstraintLayout: the round profile image at the start, then the point
 * name and the user's current points of this brand.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun BrandInfoConstraints(layout: ConstraintLayoutScope, brandInfo: State<BrandInfo>) {
    with(layout) {
        // One reference per child below; the column's constraints point at the other two through
        // these handles.
        val (image, info, end) = createRefs()
        // A null profile path becomes an empty string before WalkOnNet.fileUrl. A 50dp corner
        // radius on a 60dp box is larger than the 30dp half-side, so both the clip and the 1dp
        // border come out as a full circle.
        GlideImage(
            model = WalkOnNet.fileUrl(brandInfo.value.brandPointInfo.profile.orEmpty()),
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(50.dp))
                .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(50.dp))
                .constrainAs(image, BrandImageConstraints),
            contentScale = ContentScale.Crop
        )
        // This zero-size spacer draws nothing. It only gives the column a right-hand anchor at the
        // parent's end, centred vertically by ParentEndConstraints.
        Spacer(modifier = Modifier.size(0.dp).constrainAs(end, ParentEndConstraints))
        // The start padding keeps 12dp between the image and the text. remember, keyed on both
        // refs, reuses one BrandRowConstraints instance across recompositions and builds a new one
        // only when a ref changes.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .constrainAs(info, remember(image, end) { BrandRowConstraints(image, end) }),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Color.Unspecified leaves the drawable's own colours untinted.
                Icon(
                    painter = painterResource(id = R.drawable.brand_point),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = brandInfo.value.brandPointInfo.pointName.orEmpty(),
                    color = colorResource(id = R.color.black),
                    style = TextStyleTitle02()
                )
            }
            // A missing currentPoint is formatted as 0 rather than left blank.
            Text(
                text = WalkOnV2Util.formatNumberString(brandInfo.value.brandPointInfo.currentPoint ?: 0),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleNumberL01()
            )
        }
    }
}
