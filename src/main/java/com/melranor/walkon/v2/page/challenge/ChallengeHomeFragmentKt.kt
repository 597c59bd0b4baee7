/*
 * Draws two stateless Compose parts of the challenge home screen: a centered placeholder for when
 * no challenges are listed, and a horizontal row of filter entries. The caller owns all state and
 * actions. It passes in whether a filter is active, the selected filter as an observable State,
 * and callbacks for searching and for choosing a filter.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * With filtered true, only the image and the filtered title show. With filtered false, the general
 * title shows, followed by a description and a join button that calls onSearchClick.
 */
@Composable
fun EmptyChallenge(filtered: Boolean, onSearchClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image has no content description, so accessibility services skip it and the texts
        // below carry the meaning.
        Image(
            painter = painterResource(id = R.drawable.program_illust_empty),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 12.dp)
        )
        // The title string depends on filtered: true picks challenge_empty_view_filtered_title and
        // false picks challenge_empty_view_title.
        Text(
            text = stringResource(
                if (filtered) R.string.challenge_empty_view_filtered_title else R.string.challenge_empty_view_title
            ),
            color = colorResource(id = R.color.gray_g_750),
            textAlign = TextAlign.Center,
            style = TextStyleTitle01()
        )
        if (!filtered) {
            Text(
                text = stringResource(id = R.string.challenge_empty_view_description),
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(id = R.color.gray_g_750),
                textAlign = TextAlign.Center,
                style = TextStyleBody02()
            )
            Button(
                onClick = onSearchClick,
                modifier = Modifier.padding(12.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.clear_blue)
                )
            ) {
                Text(
                    text = stringResource(id = R.string.challenge_join_button),
                    color = colorResource(id = R.color.white)
                )
            }
        }
    }
}

@Composable
fun Filters(
    viewModel: ChallengeHomeViewModel,
    isVisible: Boolean,
    selectedFilter: State<Int>,
    onFilterSelect: (Int) -> Unit
) {
    val filterList = viewModel.filterList
    // When isVisible is false, nothing is emitted, so the row takes no layout space at all.
    if (isVisible) {
        LazyRow(
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The selected value is read from the State inside each item, so a change in selection
            // recomposes the items. Each item gets that Int along with the same onFilterSelect
            // callback.
            items(filterList) { filter ->
                FiltersItem(
                    item = filter,
                    selectedFilter = selectedFilter.value,
                    onSelect = onFilterSelect
                )
            }
        }
    }
}
