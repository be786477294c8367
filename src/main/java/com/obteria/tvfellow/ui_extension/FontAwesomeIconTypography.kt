/*
 * Shared Compose text styles, each tied to one bundled icon font resource, so icon glyphs can be
 * drawn as text.
 */
package com.obteria.tvfellow.ui_extension

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.obteria.tvfellow.R

class FontAwesomeIconTypography {
    companion object {
        val faLight = TextStyle(fontFamily = FontFamily(Font(R.font.fa_light)), fontSize = 20.sp)
        /**
         * The regular style is 15sp, smaller than the 20sp the other three use.
         */
        val faRegular = TextStyle(fontFamily = FontFamily(Font(R.font.fa_regular)), fontSize = 15.sp)
        val faSolid = TextStyle(fontFamily = FontFamily(Font(R.font.fa_solid)), fontSize = 20.sp)
        val faBrands = TextStyle(fontFamily = FontFamily(Font(R.font.fa_brands)), fontSize = 20.sp)
    }
}
