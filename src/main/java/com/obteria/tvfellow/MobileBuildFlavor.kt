/*
 * Supplies fixed settings for the BuildFlavor interface: a domain, IDs and the flavor string
 * "mytv", a non-TV profile with a QR scanner, and an imprint URL taken from string resources
 * through the given Context.
 */
package com.obteria.tvfellow

import android.content.Context
import com.obteria.com.vanek_core.utils.BuildFlavor

class MobileBuildFlavor(private val context: Context) : BuildFlavor {
    override val domain: String
        get() {
            return "https://media.example"
        }

    override val worldId: String
        get() {
            return "YOUR_WORLD_ID"
        }

    override val appHeaderId: String
        get() {
            return "YOUR_APP_HEADER_ID"
        }

    override val imprintUrl: String
        get() {
            // This is looked up in resources on each read rather than cached.
            return context.getString(R.string.imprint_url)
        }

    override val isTV: Boolean
        get() {
            return false
        }

    override val hasQrScanner: Boolean
        get() {
            return true
        }

    override val flavorString: String
        get() {
            return "mytv"
        }

    override val getLoginLogoResource: Int
        get() {
            // Because flavorString always returns "mytv", none of the listed cases match, so this
            // returns app_icon_foreground.
            return when (flavorString) {
                "fl1tvplus" -> R.drawable.ic_launcher_round
                "rkom" -> R.drawable.ic_launcher
                "komrotvplus" -> R.drawable.ic_launcher_round
                "cablelinktv" -> R.drawable.ic_launcher_round
                "tvfellow" -> R.drawable.ic_launcher_round
                else -> R.drawable.app_icon_foreground
            }
        }

    override val saveLoginByDefault: Boolean
        get() {
            // With "mytv" this falls to the else branch, so login is not saved by default.
            return when (flavorString) {
                "luuxtv" -> true
                "lauft" -> true
                "asaklauft" -> true
                else -> false
            }
        }
}
