/*
 * VOD event kinds, each carrying a string equal to its name.
 */
package com.obteria.com.vanek_core.model.movie

enum class VodEventType(val type: String){
    None("None"),
    Epg("Epg"),
    Movie("Movie"),
    Series("Series"),
    Episode("Episode"),
    Pvr("Pvr")
}
