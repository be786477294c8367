/*
 * Checks Localization's lookup order with a real application context. With no server map, labels
 * come from the language's default localization and an unknown key comes back as itself. A server
 * map's text wins over the defaults and fills {0}, {1} from the arguments in order.
 */
package com.obteria.com.vanek_core.model.util

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the core alone: not the app's MobileApplication
class LocalizationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun fallbackLabelsComeFromTheRawResourceOfTheLanguage() {
        // The null server map comes first, so only the default labels can answer. Localization is
        // static and keeps its state between tests.
        Localization.setLocalizedMap(null, context, Localization.AppLanguage.ENGLISH)
        Localization.setDefaultLocalization(context, Localization.AppLanguage.ENGLISH)

        assertEquals("OK", Localization.get(Label.txt_ok))
        assertEquals("unknown_key", Localization.get("unknown_key"))
    }

    @Test
    fun serverLabelsWinOverTheFallbackAndFillPlaceholders() {
        // Defaults load first here, so the server map has something to override.
        Localization.setDefaultLocalization(context, Localization.AppLanguage.ENGLISH)
        Localization.setLocalizedMap(mapOf("txt_ok" to "Okay {0} of {1}"), context, Localization.AppLanguage.ENGLISH)

        assertEquals("Okay 1 of 2", Localization.get(Label.txt_ok, "1", "2"))
    }
}
