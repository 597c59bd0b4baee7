/*
 * Draws a challenge ranking list with Jetpack Compose. There are two Ranking overloads that each
 * draw one row: one takes a network ChallengeRank and applies privacy masking, and the other takes
 * a view-model RankingItem whose text is already prepared. RankingScreen puts an app bar above
 * Rankings. Rankings lays out a LazyColumn of RankingItem rows and pins the user's own row in a
 * card at the bottom while isActive is set. The same onClick callback receives app bar events,
 * tapped RankingItems and, when InfiniteListHandler asks for more rows, the loadMore MutableState
 * itself after it has been set to true.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.InfiniteListHandler
import com.melranor.walkon.v2.page.challenge.compose.bottomSheetCardShape
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01

/**
 * Maps a 1-based place to a medal drawable. For example, 1 gives gold, 2 gives silver and 3 gives
 * bronze, while 0, negative places and places from 4 up give null, which callers take as "draw no
 * medal".
 */
fun getPlaceIconResource(place: Int): Int? {
    return when (place) {
        1 -> R.drawable.icon_medal_gold
        2 -> R.drawable.icon_medal_silver
        3 -> R.drawable.icon_medal_bronze
        else -> null
    }
}

/**
 * Draws one row from a ChallengeRank. unitText is appended to the count. isMine turns off the
 * medal and the hidden-user masking, so the user sees their own entry in full.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun Ranking(
    rankItem: WalkOnNet.Response.Parser.ChallengeRank,
    unitText: String = "",
    onClick: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
    isMine : Boolean = false ){
    ConstraintLayout (
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp, horizontal = 24.dp)
    ){
        /** ConstraintLayout's Layout The Screen **/
        val (place, image, name, data) = createRefs()
        // Only isPrivate equal to 1 counts as hidden, and any other value is treated as public.
        // Hiding changes the output only when isMine is false.
        val isHiddenType = rankItem.isPrivate == 1
        // The place number and the medal share one centred Box, so for places 1 to 3 the 24dp
        // medal image is drawn over the number.
        Box(
            /** The precedent 1st, 2nd, 3rd Rank **/
            modifier = Modifier
                .requiredWidth(24.dp)
                .constrainAs(place) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ){
            // A progressRank of 0 or below shows "-" and also gets no medal, because
            // getPlaceIconResource returns null for it.
            val imageId = getPlaceIconResource(rankItem.progressRank)
            /** If Ranked, Show Place (e.g., 1st, 2nd, 3rd, ...) Number
             *  Else Show Hyphen (-) **/
            Text(
                text = if (rankItem.progressRank > 0) WalkOnV2Util.formatNumberString(rankItem.progressRank) else "-",
                modifier = Modifier
                    .requiredWidth(28.dp)
                ,
                color = colorResource(id = R.color.gray_g_750),
                textAlign = TextAlign.Center,
                style = TextStyleNumberS01()
            )
            /** The Image is The MEDAL 1st(Gold), 2nd(Silver), 3rd(Bronze) **/
            if (imageId != null && !isMine){
                Image(
                    painter = painterResource(id = imageId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
            }
        }
        val shape = RoundedCornerShape(16.dp)
        // The border is drawn before clip so it stays visible around the rounded corners.
        // Clickable comes after clip, so taps register on the 40dp rounded image. indication =
        // null removes the ripple, and the remembered interaction source is kept across
        // recompositions.
        val profileModifier = Modifier
            .size(40.dp)
            .border(1.dp, colorResource(id = R.color.background_bkg_04), shape)
            .clip(shape)
            .constrainAs(image) {
                start.linkTo(place.end, margin = 12.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onClick(rankItem)
            }
        /** The Profile Image of the user **/
        val imagePath : String = if (rankItem.profile.isNullOrEmpty() || (isHiddenType && !isMine) )
            stringResource(id = R.string.profile_default_image_url)
        else
            rankItem.profile.toString()

        // A null or empty profile path, or a hidden user seen by someone else, falls back to the
        // default image URL string resource. Either path goes through WalkOnNet.fileUrl before
        // Glide loads it, cropped to fill the square.
        GlideImage(
            model = WalkOnNet.fileUrl(imagePath),
            contentDescription = "rankProfileImage",
            modifier = profileModifier,
            contentScale = ContentScale.Crop
        )

        "Ranking: (${
            rankItem.userId} is private(${
                rankItem.isPrivate})) : ${rankItem.profile}++${rankItem.name}"

        /** User Name Upto 1 line and over then '...' ELLIPSIS **/
        Text(
            text = if (isHiddenType && !isMine) stringResource(id = R.string.profile_hidden) else rankItem.name,
            modifier = Modifier
                .constrainAs(name) {
                    // The name is stretched between the image and the data row with
                    // fillToConstraints. A long name is therefore cut with an ellipsis on one line
                    // instead of pushing the count past the right edge.
                    start.linkTo(image.end, margin = 12.dp)
                    end.linkTo(data.start, margin = 12.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            ,
            color = colorResource(id = R.color.gray_g_900),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyleBody03()
        )

        /** Progress count with its unit, or a placeholder when hidden **/
        Row(
            modifier = Modifier.constrainAs(data) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lock icon appears only on the user's own private row. Other viewers see that
            // entry through the masked name, image and value.
            if (isMine && isHiddenType){
                Image(
                    painter = painterResource(id = R.drawable.lock_icon),
                    contentDescription = "lockIcon",
                    modifier = Modifier,
                )
            }
            // Other viewers of a hidden entry see a placeholder string resource. Everyone else
            // sees the formatted progressCount followed directly by unitText, with no separator
            // added.
            Text(
                text = if (isHiddenType && !isMine) stringResource(id = R.string.profile_default_value) else WalkOnV2Util.formatNumberString(rankItem.progressCount)+unitText,
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleNumberS01()
            )
        }


    }

}

/** Used for both the ranking list and the user's own rank card **/
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun Ranking(
    rankItem: RankingsViewModel.RankingItem,
    onClick: (Any) -> Unit,
    isMine : Boolean = false ){
    // Uses the same four-slot constraint layout as the ChallengeRank overload but with 8dp
    // vertical padding. It has no privacy handling: the name and data text are shown exactly as
    // RankingItem provides them.
    ConstraintLayout (
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 24.dp)

    ){
        /** ConstraintLayout's Layout The Screen **/
        val (place, image, name, data) = createRefs()
        Box(
            /** The precedent 1st, 2nd, 3rd Rank **/
            modifier = Modifier
                .requiredWidth(24.dp)
                .constrainAs(place) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentAlignment = Alignment.Center
        ){
            // The medal comes from RankingItem's own getPlaceIconResource. The place number is
            // shown with toString instead of WalkOnV2Util.formatNumberString.
            val imageId = rankItem.getPlaceIconResource()
            /** If Ranked, Show Place (e.g., 1st, 2nd, 3rd, ...) Number
             *  Else Show Hyphen (-) **/
            Text(
                text = if (rankItem.place > 0) rankItem.place.toString() else "-",
                modifier = Modifier
                    .requiredWidth(28.dp)
                ,
                color = colorResource(id = R.color.gray_g_750),
                textAlign = TextAlign.Center,
                style = TextStyleNumberS01()
            )
            /** The Image is The MEDAL 1st(Gold), 2nd(Silver), 3rd(Bronze) **/
            if (imageId != null && !isMine){
                Image(
                    painter = painterResource(id = imageId),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                )
            }
        }
        val shape = RoundedCornerShape(16.dp)
        /** The Profile Image of the user **/
        val imagePath : String = rankItem.userProfileImage.orEmpty()

        // A null userProfileImage becomes an empty string with no default-image fallback here.
        // What an empty path loads therefore depends on WalkOnNet.fileUrl.
        GlideImage(
            model = WalkOnNet.fileUrl(imagePath),
            contentDescription = "rankProfileImage",
            modifier = Modifier
                .size(40.dp)
                .border(1.dp, colorResource(id = R.color.background_bkg_04), shape)
                .clip(shape)
                .constrainAs(image) {
                    start.linkTo(place.end, margin = 12.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The whole RankingItem is handed to onClick as Any, so the receiver has to
                    // check its type.
                    onClick(rankItem)
                },
            contentScale = ContentScale.Crop
        )

        /** User Name Upto 1 line and over then '...' ELLIPSIS **/
        Text(
            text = rankItem.userName,
            modifier = Modifier
                .constrainAs(name) {
                    start.linkTo(image.end, margin = 12.dp)
                    end.linkTo(data.start, margin = 12.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            ,
            color = colorResource(id = R.color.gray_g_900),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyleBody03()
        )

        /** User Data Text **/
        Text(
            text = rankItem.userData,
            modifier = Modifier
                .constrainAs(data) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ,
            color = colorResource(id = R.color.gray_g_900),
            style = TextStyleNumberS01()
        )

    }

}

/**
 * Wraps Rankings in a Scaffold. The app bar forwards its click value to the same onClick used for
 * rows and load-more requests.
 */
@Composable
fun RankingScreen(
    rankItems: State<List<RankingsViewModel.RankingItem>>,
    isActive: Boolean,
    myRank : RankingsViewModel.RankingItem?,
    loadMore: MutableState<Boolean>,
    onClick: (Any) -> Unit
) {
    Scaffold (
        topBar = { BasicAppBar(
            onSimpleClick = { onClick(it) },
            string = stringResource(R.string.challenge_rankings)) }
    ){ contentPadding ->
        Rankings(rankItems,  isActive, myRank, loadMore, contentPadding, onClick)
    }
}

/**
 * Draws the scrolling list of rows with the user's rank card on top, and connects scrolling to
 * paging through loadMore.
 */
@Composable
fun Rankings(
    rankItems: State<List<RankingsViewModel.RankingItem>>,
    isActive: Boolean,
    myRank : RankingsViewModel.RankingItem?,
    loadMore: MutableState<Boolean>,
    contentPadding: PaddingValues,
    onClick: (Any) -> Unit
){

    // The single list state is shared by the LazyColumn and InfiniteListHandler, so the handler
    // sees the real scroll position of this list.
    val listState = rememberLazyListState()
    // BottomCenter alignment stacks the myRank card over the lower part of the list instead of
    // giving it its own space.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.BottomCenter
      ){
        // The Scaffold's top and bottom padding is applied by hand, so the list starts below the
        // app bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding()
                )
                .background(Color.White)
            ,
            state = listState,
        ){
        // The 8dp spacer is the first list item, so it scrolls away with the rows.
        item {
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Each list row uses the default isMine = false, so places 1 to 3 show their medals.
        items(rankItems.value) { rankItem ->
            Ranking(rankItem, onClick)
        }
    }

        /** The user's own rank, pinned to the bottom **/
        if (isActive && myRank != null) {

            // The shadow follows bottomSheetCardShape, and the bottom padding keeps the card clear
            // of the Scaffold's bottom inset.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(12.dp, bottomSheetCardShape)
                    .padding(bottom = contentPadding.calculateBottomPadding())
                ,
                shape = bottomSheetCardShape,
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                // Both the list and the card are given the same onClick.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 5.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The card row is drawn with isMine = true, which hides the medal, and its
                    // click is a no-op.
                    Ranking(myRank, {}, true)
                }
            }
        }
    }
    // Sits outside the Box but watches the same listState. When the handler asks for more rows,
    // the flag is set to true first and then the MutableState object itself is passed to onClick,
    // which can tell it apart from row and app bar clicks by its type.
    InfiniteListHandler(
        listState = listState,
        onLoadMore = {
            loadMore.value = true
            onClick(loadMore)
        }
      )
}
