/*
 * Turns an IPlayer into a BehaviorSubject of Resource<PLayerAssets>. A player that is a
 * PlayerAssetSelection is first told to process its assets, and then its own playerAssets subject
 * is returned.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.utils.IPlayer
import com.obteria.com.vanek_core.utils.PlayerAssetSelection

import io.reactivex.ObservableSource
import io.reactivex.subjects.BehaviorSubject

internal object PlayerViewModelRequestPlayerAssetSelectionSource : (IPlayer) -> ObservableSource<out Resource<PLayerAssets>> {
    override fun invoke(it: IPlayer): ObservableSource<out Resource<PLayerAssets>> {
        var playerAssets: BehaviorSubject<Resource<PLayerAssets>>? = null
        (it as? PlayerAssetSelection)?.let {
            it.processPlayerAssets()
            playerAssets = it.playerAssets
        }
        // Any other player gets a new subject whose first and current value is Resource.loading().
        return playerAssets ?: BehaviorSubject.createDefault(Resource.loading())
    }
}
