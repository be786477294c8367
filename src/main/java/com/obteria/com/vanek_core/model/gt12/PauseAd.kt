/*
 * Ad that shows a bitmap, optionally with a skip button.
 */
package com.obteria.com.vanek_core.model.gt12

import android.graphics.Bitmap

class PauseAd(var image: Bitmap, var showSkipButton: Boolean) : Ad()
