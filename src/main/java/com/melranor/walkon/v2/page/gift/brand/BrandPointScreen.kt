/*
 * Builds the brand point page: it starts the load once, collects the view model's brand info and
 * progress flows as Compose state, and hands both to the top bar and body inside a Scaffold.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.melranor.walkon.v2.utils.api.BrandInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun BrandPointScreen(activity: BrandPointDetailActivity) {
    // Keyed on Unit, the load runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        loadBrandPoint(activity)
    }

    val brandInfo = activity.viewModel.brandInfo.collectAsState()
    val showProgress = activity.viewModel.showProgress.collectAsState()
    val scope = rememberCoroutineScope()

    // The body receives the scaffold's padding so its content sits between the bars.
    Scaffold(
        topBar = {
            BrandPointTopBar(brandInfo, activity)
        },
        content = { BrandPointBody(it, showProgress, brandInfo as State<BrandInfo>, activity) }
    )
}
