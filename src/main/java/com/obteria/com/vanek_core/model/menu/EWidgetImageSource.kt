/*
 * Widget image source kinds; the constant names are upper-case, but the values are capitalized
 * words such as "None".
 */
package com.obteria.com.vanek_core.model.menu

enum class EWidgetImageSource(val value: String) {
    NONE("None"),
    IMAGE("Image"),
    DATA("Data");
}
