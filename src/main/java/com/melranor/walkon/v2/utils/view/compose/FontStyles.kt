/*
 * Builds the app's Compose text styles with sizes that ignore the user's system font-size setting.
 * Every size goes through scaledSp, which reads the current fontScale from LocalDensity and
 * divides it out, so each style function can only be called during composition. Each style
 * function pairs a font family from FontStyle with a weight and a size, and for the notoSansFamily
 * styles a line height, and returns a new TextStyle on every call.
 */
package com.melranor.walkon.v2.utils.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Divides out the system font scale so the size stays fixed
@Composable
fun scaledSp(value: Int): TextUnit {
    // An Int divided by the Float fontScale gives a Float, so no integer truncation happens. At
    // fontScale 1.3 a value of 13 becomes 10.0sp, which Compose multiplies back by 1.3 when
    // drawing, so it renders like 13sp at scale 1.0.
    return (value / LocalDensity.current.fontScale).sp
}

/**
 * The getter is composable because it reads LocalDensity through scaledSp, so 24.scaledSp works
 * only inside composable code.
 */
val Int.scaledSp: TextUnit
    @Composable get() {
        return scaledSp(this)
    }

@Composable
fun scaledSp(value: Double): TextUnit {
    // A Double divided by a Float stays a Double, so fractional inputs keep their fraction before
    // the fontScale division.
    return (value / LocalDensity.current.fontScale).sp
}

/**
 * Lets fractional values, such as the -0.1 letter spacing below, use the same fixed-size
 * conversion as whole numbers.
 */
val Double.scaledSp: TextUnit
    @Composable get() {
        return scaledSp(this)
    }

@Composable
fun TextStyleNumberXL02(): TextStyle {
    // The spoqaSansFamily number styles set no lineHeight, so it stays unspecified in the returned
    // TextStyle.
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.scaledSp
    )
}

@Composable
fun TextStyleNumberXS01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 12.scaledSp
    )
}

@Composable
fun TextStyleTitle02(): TextStyle {
    // Both fontSize and lineHeight pass through scaledSp, so their 14 to 22 ratio holds at any
    // fontScale.
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.scaledSp,
        lineHeight = 22.scaledSp
    )
}

@Composable
fun TextStyleTitle01(): TextStyle {
    // Has the same family, weight, size and line height as TextStyleHeading06. They are separate
    // functions, so editing one leaves the other unchanged.
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.scaledSp,
        lineHeight = 24.scaledSp
    )
}

@Composable
fun TextStyleNumberM01Compact(): TextStyle {
    // Differs from TextStyleNumberM01 only by the -0.1 letter spacing, which is also divided by
    // fontScale so the tightening stays fixed in size.
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.scaledSp,
        letterSpacing = (-0.1).scaledSp
    )
}

@Composable
fun TextStyleNumberM01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.scaledSp
    )
}

@Composable
fun TextStyleCaption01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.scaledSp,
        lineHeight = 18.scaledSp
    )
}

@Composable
fun TextStyleBody04(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 13.scaledSp,
        lineHeight = 21.scaledSp
    )
}

@Composable
fun TextStyleNumberL04(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.scaledSp
    )
}

@Composable
fun TextStyleNumberS01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 13.scaledSp
    )
}

@Composable
fun TextStyleBody03(): TextStyle {
    // Matches TextStyleBody03NoLineHeight except for the line height, which is 21 here and 15
    // there.
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 13.scaledSp,
        lineHeight = 21.scaledSp
    )
}

@Composable
fun TextStyleBody02(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.scaledSp,
        lineHeight = 22.scaledSp
    )
}

@Composable
fun TextStyleBody01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.scaledSp,
        lineHeight = 24.scaledSp
    )
}

@Composable
fun TextStyleHeading06(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.scaledSp,
        lineHeight = 24.scaledSp
    )
}

@Composable
fun TextStyleHeading05(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.scaledSp,
        lineHeight = 22.scaledSp
    )
}

@Composable
fun TextStyleNumberL01(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 24.scaledSp
    )
}

@Composable
fun TextStyleNumberL02(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.scaledSp
    )
}

@Composable
fun TextStyleNumberL03(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.spoqaSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.scaledSp
    )
}

@Composable
fun TextStyleHeading04(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.scaledSp,
        lineHeight = 24.scaledSp
    )
}

@Composable
fun TextStyleHeading03(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.scaledSp,
        lineHeight = 26.scaledSp
    )
}

@Composable
fun TextStyleHeading02(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 20.scaledSp,
        lineHeight = 28.scaledSp
    )
}

@Composable
fun TextStyleHeading00(): TextStyle {
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.scaledSp,
        lineHeight = 34.scaledSp
    )
}

@Composable
fun TextStyleBody03NoLineHeight(): TextStyle {
    // Still sets a line height, 15 against a 13 font size, rather than leaving it unspecified.
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 13.scaledSp,
        lineHeight = 15.scaledSp
    )
}

@Composable
fun TextStyleHeading01(): TextStyle {
    // Shares the 20 size with TextStyleHeading02, but this style is Bold with a 32 line height,
    // while that one is Medium with 28.
    return TextStyle(
        fontFamily = FontStyle.notoSansFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.scaledSp,
        lineHeight = 32.scaledSp
    )
}
