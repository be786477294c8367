/*
 * A contract for player asset selection, where implementers may expose null or a BehaviorSubject
 * that replays the latest Resource of player assets to each new subscriber.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import io.reactivex.subjects.BehaviorSubject

interface PlayerAssetSelection {

    val playerAssets: BehaviorSubject<Resource<PLayerAssets>>?

    fun selectAudio(language: String)

    fun selectVideo(index: Int)

    fun selectSubtitle(index: Int)

    fun selectSleeptimer(id: Int)

    fun commitSelection()

    fun clearSelection()

    fun processPlayerAssets()
}
