/*
 * An Offset callback that does nothing, for a gesture slot that needs some handler.
 */
package com.obteria.tvfellow.vod

import androidx.compose.ui.geometry.Offset

internal object VodListScrollerNoOp : (Offset) -> Unit {
    override fun invoke(offset: Offset) {}
}
