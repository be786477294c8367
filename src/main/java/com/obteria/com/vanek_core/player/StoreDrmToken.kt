/*
 * When a refreshed resource carries DRM data with a non-empty token, records that DRM for the
 * media item and starts token refresh with the token parsed through toJWT.
 */
package com.obteria.com.vanek_core.player

import androidx.media3.common.MediaItem

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.StreamObject
import com.obteria.com.vanek_core.utils.toJWT

internal class StoreDrmToken(
    private val player: CustomExoPlayer,
    private val mediaItem: MediaItem
) : (Resource<StreamObject>) -> Unit {
    override fun invoke(resource: Resource<StreamObject>) {
        // If the data or drm is null, or the token is empty, the map is left unchanged and no
        // refresh starts.
        resource.data?.drm?.let { drm ->
            if (drm.token != "") {
                // The map entry is written before refresh starts, so the stored DRM is already in
                // place when startDrmTokenRefresh runs.
                player.mediaItemDrmMap[mediaItem] = drm
                player.startDrmTokenRefresh(mediaItem, drm.token.toJWT())
            }
        }
    }
}
