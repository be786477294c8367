package com.obteria.tvfellow.ui_extension

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.obteria.tvfellow.R

/**
 * Shared Compose text styles: titles and body text use Lato light, while bold and headline styles
 * use Lato semibold. Sizes are in sp, so they scale with the user's font setting.
 */
class MobileCustomTypography {
    companion object {
        val Title1 = TextStyle(
            fontSize = 28.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val Title2 = TextStyle(
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val LargeBodyBold = TextStyle(
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

        val Body = TextStyle(
            fontSize = 17.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val SmallBody = TextStyle(
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val Headline = TextStyle(
            fontSize = 20.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

        /**
         * Same 15sp as SmallBody, so the two differ only in weight.
         */
        val BodyBold = TextStyle(
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

    }
}
