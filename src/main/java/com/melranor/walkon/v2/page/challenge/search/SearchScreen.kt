/*
 * Builds a challenge search page in Compose: a top bar with a back button, a text field that
 * reports a submitted query, and two sections of tappable keyword chips for recent and top
 * searches. SearchScreen collects three state flows from ChallengeSearchViewModel (recent list,
 * top list, loading flag) and passes the lists down to SearchShortCut. Almost every user action
 * leaves through the onSimpleClick and onSearch callbacks; the one exception is tapping a recent
 * chip, which also calls addToRecentSearches on the view model. SearchField keeps the typed text
 * in its own local state, so the screen never sees partial input, only the submitted string.
 */
package com.melranor.walkon.v2.page.challenge.search

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.compose.MainDescriptionsDivider
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Top bar that shows the given string on one line, cut with an ellipsis if it is too long. The
 * back arrow only emits SimpleClickAction.BACK through onSimpleClick, so the caller decides what
 * navigation happens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BasicAppBar(
    onSimpleClick: (SimpleClickAction) -> Unit,
    string: String,
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = string,
                style = TextStyleTitle01(),
                color = colorResource(id = R.color.black),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        navigationIcon = {
            IconButton(onClick = { onSimpleClick(SimpleClickAction.BACK) }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = null,
                    tint = colorResource(id = R.color.black),
                    modifier = Modifier.size(24.dp)
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.White,
            titleContentColor = colorResource(id = R.color.black)
        )
    )
}

/**
 * Single-line search input that owns its text. Pressing the keyboard's search key hands the
 * current text to onSearch and then clears the field. Nothing here checks the text first, so an
 * empty or blank string reaches onSearch as it is.
 */
@Composable
fun SearchField(
    onSearch: (String) -> Unit,
    placeHolder: String
) {
    // The text lives only in this composable through remember. It survives recomposition but
    // resets if SearchField leaves the composition, and callers can neither read nor set it.
    var text by remember { mutableStateOf("") }
    // derivedStateOf means readers recompose only when the boolean flips. For example, typing "a"
    // and then "ab" flips it once, from false to true. Whitespace-only text such as "  " keeps it
    // false, so the clear icon stays hidden.
    val isVisible by remember { derivedStateOf { text.isNotBlank() } }

    // In the search action, onSearch(text) runs before text is reset, so the callback gets the
    // typed value and the field empties afterwards.
    BasicTextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 12.dp)
            .height(44.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = R.color.pale_grey),
                shape = RoundedCornerShape(8.dp)
            ),
        textStyle = TextStyleBody02(),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            onSearch(text)
            text = ""
        }),
        singleLine = true,
        cursorBrush = SolidColor(colorResource(id = R.color.clear_blue)),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(
                    start = 14.dp,
                    top = 10.dp,
                    end = 12.dp,
                    bottom = 10.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                // weight(1f) gives this Box the width left between the two icons. The placeholder
                // and the real field share its start alignment, so the placeholder sits where the
                // cursor appears.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // This check uses isEmpty, while isVisible uses isNotBlank. With "  " typed,
                    // the placeholder is hidden because the text is not empty, and the clear icon
                    // is hidden too because the text is blank.
                    if (text.isEmpty()) {
                        Text(
                            text = placeHolder,
                            style = TextStyle(
                                color = colorResource(id = R.color.warm_grey),
                                fontFamily = FontFamily(Font(R.font.noto_sans_kr_regular_hestia))
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The decorationBox has to call innerTextField once; that call draws the
                    // editable text and cursor inside the Box.
                    innerTextField()
                }
                if (isVisible) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_search_remove),
                        contentDescription = null,
                        modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            // Clearing only resets the local text; onSearch is not called and
                            // nothing else is told.
                            text = ""
                        },
                        tint = Color.Unspecified
                    )
                }
            }
        }
    )
}

/**
 * Hosts the whole page. The Scaffold's innerPadding is applied to the content Column so the field
 * and lists start below the app bar.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun SearchScreen(
    viewModel: ChallengeSearchViewModel,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onSearch: (String) -> Unit
) {
    Scaffold(
        topBar = {
            BasicAppBar(
                onSimpleClick = onSimpleClick,
                string = stringResource(R.string.navigation_challenge_search)
            )
        }
    ) { innerPadding ->
        val recentSearchList by viewModel.recentSearchList.collectAsState()
        val topSearchList by viewModel.topSearchList.collectAsState()
        // isLoading is kept as a State object instead of being unwrapped with by, and the whole
        // State is handed to LoadProgressIndicator.
        val isLoading = viewModel.isLoading.collectAsState()
        // Remembered so the scroll position of the keyword sections survives recomposition.
        val scrollState = rememberScrollState()

        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            // Only the inner Column scrolls, so SearchField stays fixed under the app bar while
            // the keyword sections move.
            Column(modifier = Modifier.padding(innerPadding)) {
                SearchField(
                    onSearch = onSearch,
                    placeHolder = stringResource(R.string.challenge_search_hint_placeholder)
                )
                Column(
                    modifier = Modifier.verticalScroll(scrollState)
                ) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(id = R.color.pale_grey)
                    )
                    // The onSimpleClick lambda ignores the action SearchShortCut passes and always
                    // forwards SimpleClickAction.DELETE. Tapping a recent chip both triggers a
                    // search and calls addToRecentSearches with that word.
                    SearchShortCut(
                        typeName = stringResource(R.string.search_keywords_recent_search),
                        onSimpleClick = { onSimpleClick(SimpleClickAction.DELETE) },
                        onItemSelected = {
                            onSearch(it)
                            viewModel.addToRecentSearches(it)
                        },
                        words = recentSearchList
                    )
                    MainDescriptionsDivider()
                    // The top-search section passes an empty onSimpleClick. Its chips only call
                    // onSearch and are not added to the recent list here, unlike the recent
                    // section above.
                    SearchShortCut(
                        typeName = stringResource(R.string.search_keywords_top_search),
                        onSimpleClick = {},
                        onItemSelected = { onSearch(it) },
                        words = topSearchList
                    )
                }
            }
            // Placed after the Column in the same Box, so the indicator is drawn on top of the
            // content.
            LoadProgressIndicator(isLoading)
        }
    }
}

/**
 * One titled section: a header row with the title and an optional delete-all link, then the words
 * as chips in a FlowRow that wraps onto new lines when a row is full.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchShortCut(
    typeName: String,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onItemSelected: (String) -> Unit,
    words: List<String>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = typeName,
                style = TextStyleTitle02(),
                color = colorResource(id = R.color.gray_g_900)
            )
            // The section is recognised as the recent list by comparing typeName with the
            // localized recent-search string. A recent list passed in under a different title
            // would therefore never show the link, and the link also stays hidden when words is
            // empty.
            if (typeName == stringResource(R.string.search_keywords_recent_search) && words.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.search_keywords_delete_all),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onSimpleClick(SimpleClickAction.DELETE) }
                    ),
                    style = TextStyleBody02(),
                    color = colorResource(id = R.color.warm_grey)
                )
            }
        }

        // An empty list shows only the header row, with no chip area below it.
        if (words.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Each word makes one chip, in list order. A repeated word gives repeated chips,
                // and each chip reports its own word to onItemSelected.
                words.forEach { word ->
                    SuggestionChip(
                        onClick = { onItemSelected(word) },
                        label = {
                            Text(
                                text = word,
                                style = TextStyleBody02(),
                                color = colorResource(id = R.color.warm_grey)
                            )
                        },
                        shape = RoundedCornerShape(6.dp),
                        border = SuggestionChipDefaults.suggestionChipBorder(
                            enabled = true,
                            borderColor = colorResource(id = R.color.whitee5),
                            borderWidth = 1.dp
                        )
                    )
                }
            }
        }
    }
}
