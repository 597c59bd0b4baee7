/*
 * Holds one composable lambda, created once as a top-level value, that draws the magnifier
 * drawable as an icon with a fixed content description.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.melranor.walkon.R

@Suppress("ktlint:standard:property-naming")
internal val searchIcon: @Composable (() -> Unit) =
    @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_magnifer),
            contentDescription = "Localized description",
        )
    }
