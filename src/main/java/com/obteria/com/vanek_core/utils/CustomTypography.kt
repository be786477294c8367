/*
 * Defines shared Compose text styles, each pairing a font size in sp with either the roboto_light
 * or roboto_medium font resource. They live in a companion object, so callers read them without
 * creating an instance, and each style is built once when the companion is first used.
 */
package com.obteria.com.vanek_core.utils

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.R

class CustomTypography {
    companion object {

        /**
         * Each style wraps one font file in its own FontFamily, so the weight comes from which
         * file is chosen rather than a fontWeight setting.
         */
        val Headline = TextStyle(fontSize = 30.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val HeadlineMedium = TextStyle(fontSize = 30.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))

        val HeadingLarge = TextStyle(fontSize = 24.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val HeadingLargeMedium = TextStyle(fontSize = 24.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))

        /**
         * HeadingSmall is the same 15sp size as BodyMedium but uses the medium file, and it has no
         * light counterpart.
         */
        val HeadingSmall = TextStyle(fontSize = 15.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))

        val SubheadingLarge = TextStyle(fontSize = 21.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val SubheadingMedium = TextStyle(fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))
        val SubheadingSmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)))

        val BodyLarge = TextStyle(fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val BodyMedium = TextStyle(fontSize = 15.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val BodySmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))

        /**
         * The List styles repeat the Body styles' sizes and font exactly, and OptionLarge repeats
         * ListLarge, yet they are separate values, so editing one group leaves the others
         * unchanged.
         */
        val ListLarge = TextStyle(fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val ListMedium = TextStyle(fontSize = 15.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
        val ListSmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))

        val OptionLarge = TextStyle(fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_light)))
    }
}
