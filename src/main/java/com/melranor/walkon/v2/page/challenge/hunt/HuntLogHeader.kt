/*
 * Draws the header of the hunt log: an earned heading labelled daily or total, a fixed gap, then a
 * note shown only while a state flag is off and entries exist.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.HuntItem
import com.melranor.walkon.v2.page.challenge.compose.addHorizontalPadding24
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04

/**
 * getDaily is fixed per instance, so the label never changes; show and huntItems are State values,
 * and reading them here redraws the note when they change.
 */
class HuntLogHeader(private val getDaily: Boolean, private val show: State<Boolean>, private val huntItems: State<List<HuntItem>>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The inner string is passed as the format argument of the outer one, so getDaily true
        // puts the daily label into the earned template.
        Text(
            text = stringResource(id = R.string.challenge_hunt_log_earned, stringResource(id = when(getDaily) { true -> R.string.challenge_hunt_log_daily; else -> R.string.challenge_hunt_log_total }) ),
            modifier = Modifier.addHorizontalPadding24().padding(top = 32.dp),
            color = colorResource(id = R.color.gray_g_900),
            style = TextStyleHeading03()
        )

        Spacer(modifier = Modifier.height(height = 24.dp))

        // The note appears only when show is false and huntItems is non-empty; otherwise nothing
        // follows the spacer.
        when(show.value) {
            false ->   if (huntItems.value.isNotEmpty()) {
                Text(
                    text = stringResource(id = R.string.challenge_hunt_log_basic),
                    modifier = Modifier.addHorizontalPadding24(),
                    color = colorResource(id = R.color.warm_grey),
                    style = TextStyleHeading04()
                )
            }
            else -> {}
        }
    }
}
