package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * Turns the program entries and a channel into the EPG widget value. It posts to widgetData and
 * may also start a request for the program details.
 */
internal class MenuViewModelLoadEpgWidgetPair(
    private val widgetData: MutableLiveData<Resource<Pair<ProgramEntry.Epg?, ChannelData>>>,
    private val viewModel: MenuViewModel
) : Function1<Pair<List<ProgramEntry>, ChannelData?>, Unit> {

    override fun invoke(pair: Pair<List<ProgramEntry>, ChannelData?>) {
        val (programEntries: List<ProgramEntry>, channelData: ChannelData?) = pair

        // Without a channel there is nothing to show, so nothing is posted and no request starts.
        if (channelData == null) return

        // Holds the Epg / ChannelData pair, shared with the callbacks
        // that run once the details are loaded.
        val pairProgramEntryChannelData = Ref.ObjectRef<Pair<ProgramEntry.Epg?, ChannelData>>()

        // Find the entry that matches the channel
        val currentProgramEntry = programEntries
            .find { entry -> entry.channel == channelData.systemName }

        // If no such program could be found,
        // Post an "Empty" Pair (= Epg is null)
        if (currentProgramEntry == null) {
            // This is posted at once so the widget can show the channel with no program. The
            // request below is then skipped, because the Epg in the pair is null.
            widgetData.postValue(Resource.success(Pair(null, channelData)))
        }

        // Make a Pair of Epg (null if no program was found) and ChannelData.
        pairProgramEntryChannelData.element = Pair(currentProgramEntry?.epg, channelData)


        // Now load the EPG details from the server, if there is an Epg
        pairProgramEntryChannelData
            .element.first?.id
            ?.let { epgId ->
                viewModel
                    .programRepository
                    .getProgramEntryDetails(
                        pairProgramEntryChannelData.element.second?.id!!,
                        epgId
                    ).
                        subscribeOn(Schedulers.io())
                    .subscribe(LoadEpgWidgetOnDetails(
                        pairProgramEntryChannelData,
                        widgetData
                    ),
                        LoadEpgWidgetOnError(
                            widgetData,
                            pairProgramEntryChannelData
                        )
                    )
            }

    }
}
