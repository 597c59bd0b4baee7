/*
 * Builds the centered top app bar for the brand point screen from the shared title and back icon,
 * with back behaviour tied to a bottom sheet. The back button reads the scaffold's sheet state on
 * every click, so it must get the same BottomSheetScaffoldState that the screen's scaffold uses.
 * Its rotation comes from backButtonState, which is read during composition, so a new value
 * redraws the button at that angle.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.melranor.walkon.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class BrandPointTopBarContent(
    private val scaffoldState: BottomSheetScaffoldState,
    private val scope: CoroutineScope,
    private val activity: BrandPointActivity,
    private val backButtonState: State<Float>
) {
    @Composable
    fun Content() {
        CenterAlignedTopAppBar(
            title = brandPointTopBarTitle,
            navigationIcon = {
                IconButton(
                    // Collapses an expanded sheet first; otherwise closes the screen
                    onClick = {
                        if (scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) {
                            // The check uses targetValue, so a sheet still animating toward
                            // Expanded is collapsed too; partialExpand is a suspend call that
                            // waits for the animation, so it is launched in the given scope rather
                            // than run in the click callback.
                            scope.launch {
                                scaffoldState.bottomSheetState.partialExpand()
                            }
                        } else {
                            // Every other sheet target, such as PartiallyExpanded or Hidden,
                            // reaches this branch and closes the screen.
                            activity.finish()
                        }
                    },
                    modifier = Modifier.rotate(backButtonState.value),
                    content = brandPointBackIcon
                )
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.White,
                titleContentColor = colorResource(id = R.color.black),
            )
        )
    }
}
