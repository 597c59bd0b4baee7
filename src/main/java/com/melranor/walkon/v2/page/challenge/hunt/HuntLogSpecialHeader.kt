/*
 * Lazy-list header text for the special hunt items, drawn with horizontal padding of 24 and a warm
 * grey heading style.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.addHorizontalPadding24
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04

@Composable
internal fun LazyItemScope.HuntLogSpecialHeader(
    show: State<Boolean>,
    specialItems: State<List<WalkOnNet.Response.Parser.HuntItem>>
) {
    // The header appears only when show is false and at least one special item exists; show being
    // true or an empty list draws nothing, so the header takes no space.
    if (!show.value && specialItems.value.isNotEmpty()) {
        Text(
            modifier = Modifier.addHorizontalPadding24(),
            text = stringResource(id = R.string.challenge_hunt_log_special),
            style = TextStyleHeading04(),
            color = colorResource(id = R.color.warm_grey)
        )
    }
}
