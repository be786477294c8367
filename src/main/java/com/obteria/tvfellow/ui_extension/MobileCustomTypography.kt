/*
 * Defines a fixed set of Compose text styles, shared app-wide as companion-object values, that
 * callers read statically without creating an instance. Most styles pair a sp size with a Lato
 * family loaded from the app's font resources: light for the titles and body sizes, semibold for
 * the headline and bold variants. bbcNormal600 sets only style, weight and family, so its size
 * comes from wherever it is applied or merged.
 */
package com.obteria.tvfellow.ui_extension

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.obteria.tvfellow.R

/**
 * Instances carry nothing; every style lives in the companion object and is built once when it is
 * first accessed.
 */
class MobileCustomTypography {
    companion object {
        val title1 = TextStyle(
            fontSize = 28.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        /**
         * The title sizes run 28sp then 22sp, both above headline's 20sp, so title1 and title2
         * stay the largest text in the app.
         */
        val title2 = TextStyle(
            fontSize = 22.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val largeBodyBold = TextStyle(
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

        val body = TextStyle(
            fontSize = 17.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        val smallBody = TextStyle(
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.lato_light))
        )

        /**
         * The headline's 20sp sits between title2 at 22sp and largeBodyBold at 18sp.
         */
        val headline = TextStyle(
            fontSize = 20.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

        /**
         * Same 15sp as smallBody, so the two differ only in weight.
         */
        val bodyBold = TextStyle(
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

        /**
         * Normal (upright) style at weight 600, the weight of Lato semibold; no size of its own.
         */
        val bbcNormal600 = TextStyle(
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.W600,
            fontFamily = FontFamily(Font(R.font.lato_semibold))
        )

    }
}
