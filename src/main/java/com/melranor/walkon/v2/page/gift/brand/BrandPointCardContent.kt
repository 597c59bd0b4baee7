/*
 * Draws the brand point card inside a ConstraintLayout scope. When a brand is selected it shows
 * that brand's image, name and point balance; otherwise it shows a fixed image and two prompt
 * lines. It also draws a chevron button that opens or partly closes a bottom sheet. The
 * constructor captures the scope, the states and the sheet controls, and each invoke reads
 * selectedCard, brandList and rotationState, so changes to those states recompose the card.
 * Placement comes from separate constraint objects: the image on the left, the chevron at the
 * parent's end, and the text column filling the space between them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.BrandPointListData
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the brand point card's ConstraintLayout: the brand image, the
 * text column and the chevron button that toggles the bottom sheet.
 *
 * The constraint blocks are separate classes (see [BrandImageConstraints] /
 * [EmptyImageConstraints] / [ImageIconConstraints] / [ParentEndConstraints]);
 * per-composition values (handler + remembered state) are captured via the
 * constructor. */
class BrandPointCardContent(
    private val constraintScope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val selectedCard: MutableState<BrandItem>,
    private val brandList: State<BrandPointListData>,
    private val rotationState: State<Float>,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState,
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterial3Api::class, ExperimentalGlideComposeApi::class)
    @Composable
    override fun invoke() {
        constraintScope.apply {
            // Reads the helpers hash before reset so the check at the end can tell whether
            // declaring the children in this pass changed the scope's helpers.
            val helpers = constraintScope.helpersHashCode
            // Clears the references left from the previous composition so createRefs starts fresh
            // on every recomposition.
            reset()
            val (profileImage, textSection, layoutBox, iconChevron, optimizedMessage) =
                createRefs()

            // A negative index means no brand is selected. A non-negative index is used directly
            // as a position in brandList.brandList, so it must be below that list's size.
            if (selectedCard.value.index >= 0) {
                GlideImage(
                    model = WalkOnNet.fileUrl(brandList.value.brandList[selectedCard.value.index].profile),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(56.dp)
                            .constrainAs(profileImage, BrandImageConstraints),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Uses the same profileImage reference as the loaded image, so the text column's
                // start link works in both branches.
                Image(
                    painter = painterResource(R.drawable.ic_point_brand),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .size(56.dp)
                            .constrainAs(profileImage, EmptyImageConstraints),
                    contentScale = ContentScale.FillWidth,
                )
            }

            // remember is keyed on both references, so one ImageIconConstraints instance is reused
            // while the references stay equal.
            val textSectionModifier =
                Modifier
                    .padding(start = 12.dp)
                    .constrainAs(
                        textSection,
                        remember(profileImage, iconChevron) { ImageIconConstraints(profileImage, iconChevron) },
                    )
            Column(
                modifier = textSectionModifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Uses the same selection test as the image branch, so the image and text always
                // describe the same state.
                if (selectedCard.value.index >= 0) {
                    Text(
                        text = selectedCard.value.brandName,
                        color = colorResource(R.color.black),
                        style = TextStyleTitle02(),
                    )

                    // The point value is shown with plain toString and no grouping, so 12345
                    // appears as "12345".
                    Text(
                        text = selectedCard.value.brandPoint.toString(),
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleNumberL01(),
                    )
                } else {
                    Text(
                        text = "브랜드 선택하고",
                        color = colorResource(R.color.brownish_grey),
                        style = TextStyleBody03(),
                    )

                    Text(
                        text = "포인트 정보를 확인해보세요",
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleHeading04(),
                    )
                }
            }

            // With no selection the chevron is sized 0.dp rather than removed. Its reference still
            // exists, so the text column's end link resolves and the column reaches the parent's
            // end. The rotation comes from rotationState in degrees.
            val chevronModifier =
                Modifier
                    .size(if (selectedCard.value.index >= 0) 32.dp else 0.dp)
                    .rotate(rotationState.value)
                    .constrainAs(iconChevron, ParentEndConstraints)

            IconButton(
                modifier = chevronModifier,
                onClick = {
                    coroutineScope.launch {
                        // expand and partialExpand are suspend calls, so they run in the captured
                        // coroutineScope. Any state other than PartiallyExpanded falls to
                        // partialExpand.
                        if (scaffoldState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
                            scaffoldState.bottomSheetState.expand()
                        } else {
                            scaffoldState.bottomSheetState.partialExpand()
                        }
                    }
                },
            ) {
                // Color.Unspecified leaves the drawable's own colours untinted.
                Icon(
                    modifier = Modifier.size(10.17.dp, 5.85.dp),
                    painter = painterResource(R.drawable.shape),
                    contentDescription = "icon",
                    tint = Color.Unspecified,
                )
            }

            // The callback fires only when the hash differs from the one read before reset.
            if (helpers != constraintScope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
