/*
 * Draws the brand point screen in Compose for a BrandPointActivity, reading the brand list and a
 * progress flag from its view model as state. A top bar sits over a body that shows a loading
 * indicator, an empty message, or a three-column grid with a bottom sheet laid over it. One sheet
 * state and one coroutine scope are created here and handed to both the top bar and the sheet
 * content. Three animated values follow where the sheet is heading. A selected item, starting at
 * index -1, is shared by the grid and the sheet, and the sheet can be swiped only once that index
 * is zero or more.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.BrandPointListData
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Implements a composable function type that holds only the activity, so an instance can be passed
 * wherever a composable lambda is expected.
 */
class BrandPointSurfaceLambda(
    private val activity: BrandPointActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Surface {
            // Keyed on Unit, so observeBrandPoints starts once when this Surface enters
            // composition and is cancelled when it leaves. Recomposition does not restart it.
            LaunchedEffect(Unit) {
                observeBrandPoints(activity)
            }
            // Both flows are read as Compose state, so each new emission recomposes this body and
            // runs the when below again.
            val brandList: State<BrandPointListData> = activity.viewModel.brandList.collectAsState()
            val showIndicator: State<Boolean> = activity.viewModel.showProgress.collectAsState()
            // The sheet state and scope are remembered above the when, so they survive
            // recomposition and are the same objects the top bar and the sheet content receive.
            val scaffoldState = rememberBottomSheetScaffoldState()
            val coroutineScope = rememberCoroutineScope()
            // All three animations key off targetValue rather than currentValue, so they start as
            // soon as the sheet heads for Expanded, not when it arrives. The icon turns from 0 to
            // 180 degrees, the back button from 0 to -90, and the top corner radius shrinks from
            // 15 dp to 0.
            val rotationIcon: State<Float> = animateFloatAsState(
                targetValue = if (scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) 180f else 0f,
                label = "Rotation state icon button"
            )
            val sheetCornerRadius: State<Float> = animateFloatAsState(
                targetValue = if (scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) 0f else 15f,
                label = "Rotation state corner"
            )
            val rotationBack: State<Float> = animateFloatAsState(
                targetValue = if (scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) -90f else 0f,
                label = "Rotation state backButton"
            )

            // Only the top and bottom padding from the Scaffold is applied to the body; horizontal
            // insets are not used.
            Scaffold(
                topBar = {
                    brandPointTopBar(scaffoldState, coroutineScope, activity, rotationBack)
                },
                content = { padding: PaddingValues ->
                    Box(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(
                                top = padding.calculateTopPadding(),
                                bottom = padding.calculateBottomPadding()
                            ),
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        // Order matters here. The progress flag is checked first, so loading hides
                        // the list even when it has items, and the empty message appears only once
                        // loading is off.
                        when {
                            showIndicator.value -> {
                                LoadProgressIndicator(showIndicator)
                            }

                            brandList.value.brandList.isEmpty() -> {
                                Column(
                                    modifier = Modifier.fillMaxSize(),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Color.Unspecified applies no tint, so the drawable keeps its
                                    // own colours.
                                    Icon(
                                        painter = painterResource(R.drawable.ic_empty_brand),
                                        contentDescription = null,
                                        tint = Color.Unspecified,
                                    )
                                    Text(
                                        text = "브랜드 포인트가 없어요",
                                        modifier = Modifier.padding(top = 12.dp),
                                        color = colorResource(R.color.black),
                                        maxLines = 1,
                                        style = TextStyleTitle02()
                                    )
                                    Text(
                                        text = "준비 중이니 조금만 기다려주세요!",
                                        modifier = Modifier.padding(top = 2.dp),
                                        color = colorResource(R.color.brownish_grey),
                                        maxLines = 1,
                                        style = TextStyleBody03()
                                    )
                                }
                            }

                            else -> {
                                // This is remembered inside this branch, so the selection lives
                                // only while the grid is shown. If the indicator or the empty
                                // state replaces the grid, the selection resets to index -1 when
                                // the grid returns. Index -1 means nothing is selected.
                                val selectedItem: MutableState<BrandItem> = remember {
                                    mutableStateOf(BrandItem(-1, "", 0))
                                }

                                // The bottom padding of 128 dp is 24 dp more than the 104 dp sheet
                                // peek height, so the last row can scroll clear of the collapsed
                                // sheet.
                                LazyVerticalGrid(
                                    columns = GridCells.Fixed(3),
                                    modifier = Modifier
                                        .padding(horizontal = 24.dp)
                                        .fillMaxSize(),
                                    contentPadding = PaddingValues(
                                        top = 24.dp,
                                        bottom = 128.dp
                                    ),
                                    verticalArrangement = Arrangement.spacedBy(12.dp),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                ) {
                                    brandPointGridContent(brandList, selectedItem, activity)
                                }

                                val height = LocalConfiguration.current.screenHeightDp
                                // Placed after the grid in the Box, so the sheet is drawn over it,
                                // and the scaffold's own content is empty. The drag handle is
                                // empty, so no handle is drawn. Swiping needs index >= 0, so at
                                // the starting index of -1 the sheet cannot be dragged.
                                BottomSheetScaffold(
                                    sheetContent = {
                                        brandPointSheetContent(
                                            selectedItem,
                                            brandList,
                                            rotationIcon,
                                            coroutineScope,
                                            scaffoldState,
                                            activity
                                        )
                                    },
                                    scaffoldState = scaffoldState,
                                    sheetPeekHeight = 104.dp,
                                    sheetShape = RoundedCornerShape(
                                        topStart = sheetCornerRadius.value.dp,
                                        topEnd = sheetCornerRadius.value.dp,
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                    ),
                                    sheetContainerColor = Color.White,
                                    sheetShadowElevation = 10.dp,
                                    sheetDragHandle = {},
                                    sheetSwipeEnabled = selectedItem.value.index >= 0,
                                    content = {}
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}
