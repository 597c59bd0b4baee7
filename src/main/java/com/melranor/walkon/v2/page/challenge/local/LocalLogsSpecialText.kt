/*
 * Shows a grey, heading-styled text item with horizontal padding inside a lazy list, and only
 * while the given state is false.
 */
package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.compose.addHorizontalPadding24
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04

@Composable
fun LazyItemScope.LocalLogsSpecialText(show: State<Boolean>){
    // Reading show.value here makes the item recompose when the state changes: true hides the text
    // and false shows it.
    if(!show.value) {
        Text(
            text = stringResource(id = R.string.challenge_hunt_log_special),
            modifier = Modifier.addHorizontalPadding24(),
            color = colorResource(R.color.warm_grey),
            style = TextStyleHeading04(),
        )
    }
}
