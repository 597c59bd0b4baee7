/*
 * Builds the content lambda for a Material3 bottom sheet scaffold, run inside a ColumnScope, which
 * is why the file opts in to the experimental Material3 API used by BottomSheetScaffoldState. A
 * 104dp header shows a fixed title, the selected brand's name and a rotating close control, and a
 * white column below fills the rest with the activity's tab screen. The state values are read
 * during composition, so changing the selected card or the rotation recomposes the header. The
 * close control collapses the sheet through the caller's coroutine scope.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.BrandPointListData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Sheet content: a fixed-height header box followed by the brand tab screen.
internal fun BottomSheetContent(
    selectedCard: MutableState<BrandItem>,
    brandList: State<BrandPointListData>,
    rotationState: State<Float>,
    scope: CoroutineScope,
    scaffoldState: BottomSheetScaffoldState,
    activity: BrandPointActivity

): @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
                .height(104.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Inside the 24dp horizontal padding, places the three header children by reference
            // instead of stacking them.
            ConstraintLayout (
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
            ) {

                // Each reference is bound to one child through constrainAs below.
                val (sheetTitle, brandName, closeIcon) = createRefs()

                Text(
                    text = "적립",
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.gray_900),
                    modifier = Modifier
                        .constrainAs(sheetTitle) {
                            // Linking both start and end to the parent centers the title
                            // horizontally at the top.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                )

                // Reading the value here subscribes this composition to the card state, so
                // selecting another brand redraws the name.
                val selectedBrand = selectedCard.value
                Text(
                    text = "${selectedBrand.brandName}",
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(R.color.gray_500),
                    modifier = Modifier
                        .constrainAs(brandName) {
                            // Hanging the name from the title's bottom and sharing its start and
                            // end centers it directly under the title.
                            top.linkTo(sheetTitle.bottom)
                            start.linkTo(sheetTitle.start)
                            end.linkTo(sheetTitle.end)
                        },
                )

                // Modifier order matters here: the 24dp size and click area come before
                // graphicsLayer, so rotation changes only the drawing, not the touch target or the
                // layout.
                Text(
                    modifier = Modifier
                        .constrainAs(closeIcon) {
                            // Pinned to the top-end corner, independent of the centered title.
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                        }
                        .size(24.dp)
                        .clickable {
                            // partialExpand suspends, and the click lambda cannot, so it is
                            // launched in the supplied scope.
                            scope.launch {
                                // Collapses the sheet to its partially expanded state rather than
                                // hiding it.
                                scaffoldState.bottomSheetState.partialExpand()
                            }
                        }
                        .graphicsLayer(rotationZ = rotationState.value)
                        .clip(shape = RoundedCornerShape(5.dp)),
                    text = "❌",
                    textAlign = TextAlign.Center
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // TabScreen is a composable member of the activity.
            activity.TabScreen()
        }
}
