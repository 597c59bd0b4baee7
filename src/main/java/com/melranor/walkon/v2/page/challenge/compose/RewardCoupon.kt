/*
 * Turns a coupon code into a barcode bitmap and draws it in one of two coupon layouts.
 * generateBarCodeImage does the encoding, and its result is meant for BarCode, which shows the
 * image above the code's text. ExternalCoupon is used instead when the coupon is redeemed
 * elsewhere, so it shows only the code and a button.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Draws [code] as a CODE 128 barcode; null for an empty code or one ZXing cannot encode.
 */
fun generateBarCodeImage(code: String?, width: Int = 900, height: Int = 240): Bitmap? {
    // An empty or null code never reaches the writer, so asking for a barcode of nothing gives the
    // same null as an encoding failure.
    if (code.isNullOrEmpty()) return null
    return try {
        val matrix = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height)
        // The pixel array takes its size from the returned matrix, not from the width and height
        // that were asked for, so it always matches what the writer actually produced.
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            // Pixels are stored row by row. With a matrix 900 wide, cell (3, 2) lands at index 2 *
            // 900 + 3 = 1803, which is the layout createBitmap expects when the stride equals the
            // width.
            val row = y * matrix.width
            for (x in 0 until matrix.width) {
                pixels[row + x] = if (matrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE
            }
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        // Either exception gives null, so callers only ever have to handle a bitmap or null.
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}

/** The coupon's barcode with its number under it. */
@Composable
fun BarCode(barCodeImage: Bitmap?, code: String?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp, 32.dp, 24.dp, 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(R.string.coupon_info),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.black),
            style = TextStyleHeading03()
        )
        if (barCodeImage != null) {
            // Keying remember on the bitmap means the conversion runs again only when a different
            // bitmap is passed in.
            val image = remember(barCodeImage) { barCodeImage.asImageBitmap() }
            // FillBounds stretches the barcode across the full width at a fixed height, without
            // keeping its aspect ratio.
            Image(
                bitmap = image,
                contentDescription = code,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                contentScale = ContentScale.FillBounds
            )
        }
        // The number line is always laid out. A null code gives an empty line rather than removing
        // the line.
        Text(text = code ?: "", color = colorResource(R.color.gray_g_900), style = TextStyleNumberL02())
    }
}

/** A coupon used on a partner's page: its number and the button that opens the page. */
@Composable
fun ExternalCoupon(code: String?, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp, 32.dp, 24.dp, 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = stringResource(R.string.coupon_info), color = colorResource(R.color.black), style = TextStyleHeading03())
        // Unlike BarCode, a null or empty code removes the number line entirely, while the button
        // stays.
        if (!code.isNullOrEmpty()) {
            Text(text = code, color = colorResource(R.color.gray_g_900), style = TextStyleNumberL02())
        }
        Button(
            onClick = ExternalCouponClick(onClick),
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(6.dp),
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.clear_blue))
        ) {
            Text(text = stringResource(R.string.coupon_use_external), color = colorResource(R.color.white), style = TextStyleTitle02())
        }
    }
}
