/*
 * Keeps labels in two process-wide maps, one filled by setLocalizedMap from given values and one
 * by setDefaultLocalization from a per-language raw JSON resource. get reads them in that order,
 * ignoring a first-map value equal to its key, then falls back to the key itself.
 */
package com.obteria.com.vanek_core.model.util

import android.content.Context
import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import timber.log.Timber
import java.util.Collections

class Localization {
    enum class AppLanguage(val locale: String) {
        GERMAN(locale = "de"),
        ENGLISH(locale = "en"),
        FRENCH(locale = "fr"),
        ITALIAN(locale = "it"),
        LUXEMBOURGISH(locale = "lb"),
        DUTCH(locale = "nl"),
        PORTUGUESE(locale = "pt"),
        RUSSIAN(locale = "ru"),
        ;

        companion object {
            /**
             * Any code not listed, such as "es", falls back to GERMAN.
             */
            fun from(loc: String) = entries.firstOrNull { it.locale == loc } ?: GERMAN
        }
    }

    companion object {
        val localizedMap: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
        val fallbackMap: MutableMap<String, String> = mutableMapOf()

        fun setLocalizedMap(networkValues: Map<String, String>?, context: Context, appLanguage: AppLanguage): Localization {
            Timber.e("setLocalizedMap")
            // Holding the map's own lock, which its get also takes, makes readers see the whole
            // old set or the whole new one.
            synchronized(localizedMap) {
                localizedMap.clear()
                // With null networkValues the map stays empty and every lookup goes to
                // fallbackMap.
                networkValues?.let { localizedMap.putAll(it) }
            }

            return Localization()
        }

        fun setDefaultLocalization(context: Context, appLanguage: AppLanguage) {
            // Cleared before loading, so if reading or parsing the resource throws, fallbackMap is
            // left empty.
            fallbackMap.clear()
            val resId = when(appLanguage.locale) {
                "en" -> R.raw.en
                "de" -> R.raw.de
                "fr" -> R.raw.fr
                "it" -> R.raw.it
                "lb" -> R.raw.lb
                "nl" -> R.raw.nl
                "pt" -> R.raw.pt
                "ru" -> R.raw.ru
                else -> R.raw.en
            }

            val localJsonMap = context.resources.openRawResource(resId).bufferedReader().readText()
            Timber.e("localJsonMap = $localJsonMap")
            // The as? cast checks only that the result is a Map; its keys and values are not
            // checked to be strings.
            val map = JacksonObjectMapper.generalObjectMapper
                .readValue(localJsonMap, Map::class.java) as? Map<String, String>

            map?.let {
                Timber.e("fallback map")
                for (i in it) {
                    Timber.e("${if (i.key == i.value) "!!!!!!!!!!!" else ""}, key = ${i.key}, value = ${i.value}")
                }
            }

            map?.let { fallbackMap.putAll(it) }
        }

        // Replaces the {0}, {1}, ... placeholders with the given params; null params are skipped
        fun get(key: String, vararg params: String?): String =
            (localizedMap[key]?.takeIf { it != key } ?: fallbackMap[key] ?: key)
                .let { label ->
                    var result = label
                    // Each pass replaces every occurrence of its placeholder: with label "{0} {1}"
                    // and params ("a", null) the result is "a {1}".
                    params.forEachIndexed { index, param ->
                        result = param?.let { result.replace("{$index}", it) } ?: result
                    }
                    result
                }
    }
}
