/*
 * Ad telling the player to hide, optionally showing the zapper.
 */
package com.obteria.com.vanek_core.model.gt12

class HideAd(var showZapper: Boolean = false) : Ad()
