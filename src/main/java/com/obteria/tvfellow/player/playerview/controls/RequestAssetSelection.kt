/*
 * Click action that asks the player view model for asset selection, posts INVISIBLE to the widget
 * visibility, and sets the Compose flag that shows the selection view.
 */
package com.obteria.tvfellow.player.playerview.controls

import android.view.View
import androidx.compose.runtime.MutableState
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel

class RequestAssetSelection(
    private val playerViewModel: PlayerViewModel,
    private val showAssetSelectionView: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        playerViewModel.requestPlayerAssetSelection()
        playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
        showAssetSelectionView.value = true
    }
}
