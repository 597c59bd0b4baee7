/*
 * Turns the brand point screen pieces into plain functions and slot lambdas. Each function builds
 * its helper object from its arguments and then either calls it at once or hands back a bound
 * reference to its invoke. Nothing here keeps state between calls. The composable wrappers have to
 * run inside composition, and the scope extensions inside the matching grid or column.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.api.BrandPointListData
import kotlinx.coroutines.CoroutineScope

// Names the brand point screens use for their content pieces; each piece lives in its own class.

/** Brand list screen: the whole page. */
@Composable
fun onCreateContent(activity: BrandPointActivity) {
    // A new surface object is built on each composition and invoked at once.
    BrandPointSurfaceLambda(activity).invoke()
}

/** Starts loading the brand list once the page is shown. */
fun observeBrandPoints(activity: BrandPointActivity) {
    activity.loadBrandPointList()
}

/** Starts loading one brand's info once the detail page is shown. */
fun loadBrandPoint(activity: BrandPointDetailActivity) {
    activity.loadBrandInfo()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun brandPointTopBar(
    scaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope,
    activity: BrandPointActivity,
    backButtonState: State<Float>
) {
    BrandPointTopBarContent(scaffoldState, scope, activity, backButtonState).Content()
}

/**
 * Stores the lambda held by ComposableSingletonsBrandPointActivity when this file's top-level
 * values initialize, so every reader shares that one instance.
 */
internal val brandPointTopBarTitle: @Composable () -> Unit = ComposableSingletonsBrandPointActivity.topBarTitle

internal val brandPointBackIcon: @Composable () -> Unit = ComposableSingletonsBrandPointActivity.backIcon

internal fun LazyGridScope.brandPointGridContent(
    brandList: State<BrandPointListData>,
    selectedCard: MutableState<BrandItem>,
    activity: BrandPointActivity
) {
    // Passing this lets the helper add its items to the caller's grid rather than a grid of its
    // own.
    BrandPointGridContent(brandList, selectedCard, activity).invoke(this)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.brandPointSheetContent(
    selectedCard: MutableState<BrandItem>,
    brandList: State<BrandPointListData>,
    rotationState: State<Float>,
    scope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    activity: BrandPointActivity
) {
    // The ColumnScope receiver is forwarded so the sheet content is laid out in the caller's
    // column.
    BottomSheetContent(selectedCard, brandList, rotationState, scope, scaffoldState, activity).invoke(this)
}

/**
 * The bound reference captures the State object, not its current value. The returned lambda
 * therefore reads brandInfo when the list is built, not when this function ran.
 */
internal fun collectScreenContent(
    brandInfo: State<BrandInfo?>,
    activity: BrandPointActivity
): LazyListScope.() -> Unit = CollectScreenContent(brandInfo, activity)::invoke

internal fun usePointContent(
    brandInfo: State<BrandInfo?>,
    activity: BrandPointActivity
): LazyListScope.() -> Unit = UsePointListContent(brandInfo, activity)::invoke

/**
 * Same pattern, built from brandInfo alone.
 */
internal fun pointHistoryContent(brandInfo: State<BrandInfo?>): LazyListScope.() -> Unit =
    PointHistoryLazyList(brandInfo)::invoke

/**
 * Each run of the returned composable builds a fresh TabBarContent over the same tabs list.
 */
internal fun tabScreenTabs(
    tabs: List<String>,
    activity: BrandPointActivity
): @Composable () -> Unit = { TabBarContent(tabs, activity).invoke() }
