/*
 * Emits the top of a log list. First comes a heading formatted from challenge_hunt_log_earned,
 * with either the daily or the total label as its argument. Then comes a 24 dp gap, and a basic
 * text that shows only while the shared show state is false.
 */
package com.melranor.walkon.v2.page.challenge.local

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
import com.melranor.walkon.v2.page.challenge.compose.addHorizontalPadding24
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04

class LocalLogsSummaryItem {
    /**
     * Fixed at construction and picks which label fills the heading, unlike show, which is read on
     * each recomposition.
     */
    private var daily: Boolean
    private var show: State<Boolean>

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = stringResource(
                id = R.string.challenge_hunt_log_earned,
                stringResource(if (daily) R.string.challenge_hunt_log_daily else R.string.challenge_hunt_log_total)
            ),
            modifier = Modifier
                .addHorizontalPadding24()
                .padding(top = 32.dp), color = colorResource(id = R.color.gray_g_900),
            style = TextStyleHeading03()
        )
        // The spacer sits between the heading and the optional line and stays even when that line
        // is hidden.
        Spacer(modifier = Modifier.height(height = 24.dp))
        // Reading show.value here makes this line appear or vanish when the caller flips the
        // state; true hides it.
        if (!show.value) {
            Text(
                text = stringResource(id = R.string.challenge_hunt_log_basic),
                modifier = Modifier.addHorizontalPadding24(),
                color = colorResource(id = R.color.warm_grey), style = TextStyleHeading04()
            )
        }
    }

    constructor(
        daily: Boolean,
        show: State<Boolean>,
    ) {
        this.daily = daily
        this.show = show
    }
}
