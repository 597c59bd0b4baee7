/*
 * Loads one place by its index into a Compose State and renders it, showing a spinner until the
 * State is set. Whatever goes wrong with the load, the check after the request turns a still-empty
 * State into a toast and a finished activity. The button hands the shown place to usePoint.
 * usePoint fetches the user's point info from ApiService and opens the returned address in another
 * app; a missing handler or any failure only shows a toast.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.launch

/**
 * A place where brand points are spent (extra "idx"). "포인트 사용" asks the server for the place's
 * action link with the user's info and opens it in the browser.
 */
class PlaceActivity : WalkonBaseActivity() {
    /**
     * null until the load succeeds; each write recomposes the content.
     */
    private val place = mutableStateOf<BrandPlaceData?>(null)

    @OptIn(ExperimentalGlideComposeApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string and is still sent.
        val idx = intent.getStringExtra("idx") ?: ""
        lifecycleScope.launch {
            try {
                val response = BrandPlaceService.client.getPlace(idx)
                // A successful answer with no body leaves the State null, which the check below
                // then handles.
                if (response.isSuccessful) place.value = response.body()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Placed after the try so that one check covers an unsuccessful answer, an empty body
            // and a thrown exception alike.
            if (place.value == null) {
                WalkOnToast.show(mContext, "정보를 불러오지 못했습니다.")
                finish()
            }
        }
        setContent {
            Walkon_v2_androidTheme {
                Scaffold(topBar = { ToolbarRegularXmarkPlain({ finish() }, { }) }) { padding ->
                    val item = place.value
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .verticalScroll(rememberScrollState())
                            .padding(24.dp)
                    ) {
                        if (item == null) {
                            SmallCircularProgressIndicator()
                            // Ends only the column's lambda, so nothing below is composed until
                            // the place arrives.
                            return@Column
                        }
                        GlideImage(
                            model = WalkOnNet.fileUrl(item.image ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Text(
                            text = item.placeName ?: "",
                            modifier = Modifier.padding(top = 24.dp),
                            style = TextStyleHeading03(),
                            color = colorResource(R.color.gray_g_900)
                        )
                        // listOfNotNull drops missing parts: with only one present there is no
                        // newline, and with neither the text is empty.
                        Text(
                            text = listOfNotNull(item.address, item.description).joinToString("\n"),
                            modifier = Modifier.padding(top = 8.dp),
                            style = TextStyleBody02(),
                            color = colorResource(R.color.brownish_grey)
                        )
                        // A missing point name still leaves the leading space before the formatted
                        // points; missing points show as 0.
                        Text(
                            text = "${item.pointName ?: ""} ${WalkOnV2Util.formatNumberString(item.currentPoint ?: 0)}P",
                            modifier = Modifier.padding(top = 16.dp),
                            style = TextStyleBody02(),
                            color = colorResource(R.color.warm_grey)
                        )
                        // The click captures the item from this composition and passes it whole to
                        // usePoint.
                        Button(
                            onClick = { usePoint(item) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp)
                        ) {
                            Text(text = "포인트 사용")
                        }
                    }
                }
            }
        }
    }

    private fun usePoint(item: BrandPlaceData) {
        lifecycleScope.launch {
            try {
                // Missing ids are sent as an empty string and 0.
                val response = ApiService.client.getUserPointInfo(item.brandPointId ?: "", item.placeIdx ?: 0)
                val res = response.body()
                // Stops on an unsuccessful or empty answer without opening anything.
                if (!response.isSuccessful || res == null) {
                    WalkOnToast.show(mContext, "정보를 불러오지 못했습니다.")
                    return@launch
                }
                // The encoded user info is appended directly after the action link with no
                // separator, and the result is opened with ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW, WalkOnV2Util.convertStringToUri(res.actionLink + res.encodingUserInfo)))
            } catch (e: ActivityNotFoundException) {
                // Listed before the general catch because ActivityNotFoundException is itself an
                // Exception; in the other order the browser message could never show.
                WalkOnToast.show(mContext, getString(R.string.error_requires_browser))
            } catch (e: Exception) {
                e.printStackTrace()
                // Network and parsing errors show the same message as a bad answer.
                WalkOnToast.show(mContext, "정보를 불러오지 못했습니다.")
            }
        }
    }
}
