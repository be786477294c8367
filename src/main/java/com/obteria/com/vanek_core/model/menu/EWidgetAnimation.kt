/*
 * Widget animation styles, each with a value string equal to its name.
 */
package com.obteria.com.vanek_core.model.menu

enum class EWidgetAnimation(val value: String) {
    FadeInOut("FadeInOut"),
    RightToLeft("RightToLeft"),
    BottomToTop("BottomToTop");
}
