/*
 * Holds the app's theme colors in shared static state and hands them out as ARGB ints. init must
 * run first: it keeps the context and loads the color set either from the app's color resources or
 * from PrefManager. Each getter passes its nullable field through convertAlpha, which yields black
 * while nothing is loaded and can force full opacity.
 */
package com.obteria.tvfellow

import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.utils.PrefManager

class ColorManager {
    companion object {
        /**
         * Null until init has run; every getter checks it through convertAlpha.
         */
        private var providerColors: ProviderColors? = null
        /**
         * Kept from the last init call so convertAlpha can retry loading when a color is missing.
         */
        private var context : Context? = null

        val colorAccentId = R.color.colorAccent

        val isInitialized : Boolean
            get() {
                return providerColors != null
            }

        /**
         * Resources are used only when prefs report provider colors not yet initialised and
         * forceInit is false; forceInit true always reads from PrefManager. Each call replaces
         * both context and color set.
         */
        fun init(context: Context, forceInit: Boolean = false) {
            Companion.context = context

            providerColors =
                    if (!PrefManager.getInstance(context).isProviderColorInitialised &&
                            !forceInit) {
                        getProviderColorsFromResource(context)
                    }
                    else {
                        PrefManager.getInstance(context).getProviderColors()
                    }

        }


        /**
         * withoutAlpha true sets alpha to 255, so 0x80FF0000 comes back as 0xFFFF0000; false
         * returns the stored value unchanged.
         */
        fun primary(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._primary, withoutAlpha)
        }

        fun primaryText(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._primaryText, withoutAlpha)
        }

        fun accent(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._accent, withoutAlpha)
        }

        fun accentText(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._accentText, withoutAlpha)
        }

        fun windowBackground(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._windowBackground, withoutAlpha)
        }

        fun windowBackgroundText(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._windowBackgroundText, withoutAlpha)
        }

        fun cellBackground(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._cellBackground, withoutAlpha)
        }

        fun cellBackgroundText(withoutAlpha : Boolean = false) :Int {
            return convertAlpha(providerColors?._cellBackgroundText, withoutAlpha)
        }

        /**
         * Always opaque, as is pvrColorText.
         */
        fun pvrColor() :Int {
            return convertAlpha(providerColors?._pvrColor, true)
        }

        fun pvrColorText() :Int {
            return convertAlpha(providerColors?._pvrColorText, true)
        }

        /**
         * Unlike the other getters, defaults to an opaque result.
         */
        fun currentSelectionColor(withoutAlpha: Boolean = true) :Int {
            return convertAlpha(providerColors?._currentSelection, withoutAlpha)
        }

        /**
         * A miss returns black for this call even if init then succeeds; only later calls see the
         * loaded colors. Without a stored context nothing is retried.
         */
        private fun convertAlpha(color: Int?, withoutAlpha : Boolean) : Int {
            if (providerColors == null || color == null) {
                // Colors not loaded yet: try to (re)initialize and fall back to black
                context?.apply {
                    init(this)
                }
                return Color.BLACK
            }
            else {
                return if (withoutAlpha) ColorUtils.setAlphaComponent(color, 255) else color
            }
        }

        /**
         * "#FF112233" becomes "0xFF112233", and "FF112233" gets the same prefix.
         */
        private fun String.parseToHexColor() : String{
            return if (this.contains("#")) this.replace("#", "0x", true) else "0x$this"
        }


        /**
         * Arguments are positional, so their order must follow the ProviderColors constructor;
         * recordingColor comes before currentSelection here.
         */
        fun getProviderColorsFromResource(context: Context) : ProviderColors {
            return ProviderColors(
                context.resources.getString(R.color.colorPrimary).parseToHexColor(),
                context.resources.getString(R.color.colorPrimaryText).parseToHexColor(),
                context.resources.getString(R.color.colorAccent).parseToHexColor(),
                context.resources.getString(R.color.colorAccentText).parseToHexColor(),
                context.resources.getString(R.color.window_background).parseToHexColor(),
                context.resources.getString(R.color.windowBackgroundText).parseToHexColor(),
                context.resources.getString(R.color.cellBackground).parseToHexColor(),
                context.resources.getString(R.color.cellBackgroundText).parseToHexColor(),
                context.resources.getString(R.color.recordingColor).parseToHexColor(),
                context.resources.getString(R.color.currentSelection).parseToHexColor(),
                context.resources.getString(R.color.recordingText).parseToHexColor()
            )
        }
    }
}
