/*
 * Loads one coupon when created, keeps it in a Compose State, and lets the screen follow that
 * State. The screen shows a spinner while the State is null, the spend button while the coupon has
 * no number, and the barcode once it has one. issue() posts the stored couponIdx and, on a usable
 * answer, replaces the State, which moves the screen from button to barcode with no other
 * bookkeeping. A failed first load shows a toast and closes the activity; a failed issue only
 * shows a toast.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A coupon bought with brand points (extra "coupon_idx"). Until it is issued the button spends
 * the points; once issued, its number is shown as a barcode.
 */
class CouponDetailActivity : WalkonBaseActivity() {
    /**
     * null means not loaded yet, and every write recomposes the content. It is a plain field, so a
     * recreated activity starts at null and loads again.
     */
    private val coupon = mutableStateOf<BrandCouponData?>(null)
    /**
     * Kept as a field because issue() needs it later. A missing extra leaves 0, which is still
     * sent to the server.
     */
    private var couponIdx = 0

    @OptIn(ExperimentalGlideComposeApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        couponIdx = intent.getIntExtra("coupon_idx", 0)
        // lifecycleScope runs on the main thread and the coroutine suspends at the network call.
        // setContent below therefore runs before any answer arrives, and the first frame shows the
        // spinner.
        lifecycleScope.launch {
            try {
                val response = BrandPlaceService.client.getCoupon(couponIdx)
                val body = response.body()
                // Both checks matter: a successful answer with no body would otherwise leave the
                // State null and the spinner up for good.
                if (response.isSuccessful && body != null) {
                    coupon.value = body
                } else {
                    WalkOnToast.show(mContext, "쿠폰 정보를 불러오지 못했어요")
                    finish()
                }
            } catch (e: Exception) {
                // Network and parsing errors end the same way as a bad answer: a toast, then
                // finish.
                e.printStackTrace()
                WalkOnToast.show(mContext, "쿠폰 정보를 불러오지 못했어요")
                finish()
            }
        }
        setContent {
            Walkon_v2_androidTheme {
                Scaffold(topBar = { ToolbarRegularXmarkPlain({ finish() }, { }) }) { padding ->
                    val item = coupon.value
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .verticalScroll(rememberScrollState())
                            .padding(24.dp)
                    ) {
                        // return@Column ends only the column's content lambda, so nothing after it
                        // is composed until the coupon arrives.
                        if (item == null) {
                            SmallCircularProgressIndicator()
                            return@Column
                        }
                        GlideImage(
                            model = WalkOnNet.fileUrl(item.image ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Text(
                            text = item.title ?: "",
                            modifier = Modifier.padding(top = 24.dp),
                            style = TextStyleHeading03(),
                            color = colorResource(R.color.gray_g_900)
                        )
                        Text(
                            text = item.description ?: "",
                            modifier = Modifier.padding(top = 8.dp),
                            style = TextStyleBody02(),
                            color = colorResource(R.color.brownish_grey)
                        )
                        val number = item.couponNumber
                        // Both null and an empty string count as not yet issued.
                        if (number.isNullOrEmpty()) {
                            Button(
                                onClick = { issue() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 24.dp)
                            ) {
                                // A null usePoint is shown as 0 in the label.
                                Text(text = "${WalkOnV2Util.formatNumberString(item.usePoint ?: 0)}P 사용하기")
                            }
                        } else {
                            // barcode returns null when encoding fails; then only the number text
                            // below is shown.
                            barcode(number)?.let {
                                // The top padding sits inside the fixed 96dp height, so the bitmap
                                // is drawn in the remaining 72dp.
                                Image(
                                    bitmap = it.asImageBitmap(),
                                    contentDescription = number,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(96.dp)
                                        .padding(top = 24.dp)
                                )
                            }
                            Text(text = number, style = TextStyleBody02(), color = colorResource(R.color.gray_g_900))
                            // expireDate is taken as seconds, and multiplying by 1000 gives
                            // milliseconds in Long arithmetic; for example, 1,700,000,000 becomes
                            // 1,700,000,000,000.
                            item.expireDate?.let {
                                // A new formatter is made on each composition. It formats in the
                                // device's default time zone as year/month/day.
                                val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                                Text(
                                    text = "${sdf.format(it * 1000)} 까지",
                                    style = TextStyleBody02(),
                                    color = colorResource(R.color.warm_grey)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun issue() {
        lifecycleScope.launch {
            try {
                // Gson sends the map as a JSON object with a single couponIdx key holding the
                // stored index.
                val response = BrandPlaceService.client.issueCoupon(mapOf("couponIdx" to couponIdx))
                val body = response.body()
                // A successful answer without a couponNumber counts as failure, so the State, and
                // with it the spend button, stays as it was.
                if (response.isSuccessful && body?.couponNumber != null) {
                    // The new value carries a number, so the next recomposition swaps the button
                    // for the barcode.
                    coupon.value = body
                } else {
                    WalkOnToast.show(mContext, "포인트가 부족해요")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                WalkOnToast.show(mContext, "쿠폰을 발급하지 못했어요")
            }
        }
    }

    /**
     * Any exception from encoding or bitmap creation yields null instead of crashing the screen;
     * the caller then skips the image.
     */
    private fun barcode(number: String): Bitmap? = try {
        val matrix = MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 600, 160)
        // The bitmap takes the matrix's own size, which the writer may make different from the
        // requested 600 by 160.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // One setPixel per matrix cell, each painting black for a set bit and white otherwise; at
        // 600 by 160 that is 96,000 calls.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) AndroidColor.BLACK else AndroidColor.WHITE)
        }
        bitmap
    } catch (e: Exception) {
        null
    }
}
