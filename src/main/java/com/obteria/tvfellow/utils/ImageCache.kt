/*
 * Five image categories as plain constants, with no properties or behaviour.
 */
package com.obteria.tvfellow.utils

enum class ImageCache {
    EPG,
    VOD,
    LOGO,
    LOCAL,
    QR
}
