/*
 * Shows a fixed-height promotional card that invites the user to search for challenges, with a
 * centred icon, title, description and a search button. Clicks go only to the caller's
 * onSearchClick; the card holds no state of its own.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading02

/**
 * Created once at file level so every recomposition reuses the same 4dp shape; the button uses its
 * own 6dp shape instead.
 */
private val searchCardShape = RoundedCornerShape(4.dp)

@Composable
fun MySearchCard(onSearchClick: () -> Unit) {
	// The bottom padding comes after requiredHeight, so it eats into the 440dp: the card surface
	// is drawn 424dp tall with 16dp of empty space below it. requiredHeight also ignores any
	// smaller height the parent allows.
	OutlinedCard(
		modifier = Modifier
			.fillMaxWidth()
			.requiredHeight(440.dp)
			.padding(bottom = 16.dp),
		shape = searchCardShape,
		colors = CardDefaults.outlinedCardColors(
			containerColor = Color.White
		),
		border = BorderStroke(
			width = 1.dp,
			color = colorResource(id = R.color.pale_grey)
		)
	) {
		// fillMaxSize plus Center arrangement keeps the whole stack vertically centred in the
		// 424dp area.
		Column(
			modifier = Modifier.fillMaxSize(),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// Padding after size sits inside the 80dp box, leaving 80x68dp for the icon. The null
			// description marks it as decorative for accessibility.
			Image(
				painter = painterResource(id = R.drawable.icn_community_clapping),
				contentDescription = null,
				modifier = Modifier
					.size(80.dp)
					.padding(bottom = 12.dp),
				alignment = Alignment.Center
			)

			Text(
				text = stringResource(id = R.string.challenge_search_card_title),
				modifier = Modifier,
				color = colorResource(id = R.color.gray_g_900),
				textAlign = TextAlign.Center,
				style = TextStyleHeading02()
			)

			Text(
				text = stringResource(id = R.string.challenge_search_card_description),
				modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
				color = colorResource(id = R.color.brownish_grey),
				textAlign = TextAlign.Center,
				style = TextStyleBody01()
			)

			// textButtonColors normally has a transparent container, so containerColor here
			// supplies the blue fill. The fixed 160x44dp size means a longer label can be clipped.
			Button(
				onClick = onSearchClick,
				shape = RoundedCornerShape(6.dp),
				modifier = Modifier.size(width = 160.dp, height = 44.dp),
				colors = ButtonDefaults.textButtonColors(
					containerColor = colorResource(R.color.clear_blue)
				)
			) {
				Box(
					contentAlignment = Alignment.Center
				) {
					Row(
						verticalAlignment = Alignment.CenterVertically,
						horizontalArrangement = Arrangement.Center
					) {
						Image(
							painter = painterResource(id = R.drawable.icn_search_small_off),
							contentDescription = null,
							modifier = Modifier
								.size(24.dp)
						)
						Spacer(
							modifier = Modifier
								.width(4.dp)
						)
						// Color.Unspecified makes the label use the content colour that the
						// button's colours provide.
						Text(
							text = "챌린지 찾기",
							textAlign = TextAlign.Center,
							color = Color.Unspecified,
						)
					}
				}
			}
		}
	}
}
