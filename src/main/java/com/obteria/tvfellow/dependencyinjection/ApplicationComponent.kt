/*
 * Declares the single Dagger component that supplies the app's activities, fragments, dialogs and
 * a few helper classes with their dependencies. Dagger generates the implementation at build time,
 * using the bindings in ApplicationModule and NetworkModule. Each inject overload takes an already
 * created object and fills in its @Inject-annotated fields and methods in place. A caller has to
 * run the matching inject before it reads any of those fields. The comment headings only group the
 * overloads and have no effect.
 */
package com.obteria.tvfellow.dependencyinjection

import com.obteria.com.vanek_core.dependency_injection.ApplicationModule
import com.obteria.com.vanek_core.dependency_injection.NetworkModule
import com.obteria.tvfellow.ConnectActivity
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment
import com.obteria.tvfellow.dialog.ReplayActivationFragment
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment
import com.obteria.tvfellow.inhome.InhomeWizardFragment
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.login.LoginActivity
import com.obteria.tvfellow.messages.MessageDetailFragment
import com.obteria.tvfellow.messages.MessagesFragment
import com.obteria.tvfellow.movie.MovieDetailFragment
import com.obteria.tvfellow.mycontent.MyContentFragment
import com.obteria.tvfellow.mycontent.MyContentListFragment
import com.obteria.tvfellow.player.AssetSelectionFragment
import com.obteria.tvfellow.player.CurrentProgramFragment
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.PlayerSiblingFragment
import com.obteria.tvfellow.player.PlayerVodEpisodeFragment
import com.obteria.tvfellow.player.ProgramsOfChannelFragment
import com.obteria.tvfellow.player.RadioPlayerFragment
import com.obteria.tvfellow.player.RemotePlayerFragment
import com.obteria.tvfellow.programoverview.ChannelProgramPagerFragment
import com.obteria.tvfellow.programoverview.ImageCarouselFragment
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment
import com.obteria.tvfellow.programoverview.ProgramPerChannelFragment
import com.obteria.tvfellow.programoverview.RadioProgramFragment
import com.obteria.tvfellow.recording.PlayerRecordingListFragment
import com.obteria.tvfellow.recording.RecordingContentLanesFragment
import com.obteria.tvfellow.recording.RecordingDetailFragment
import com.obteria.tvfellow.recording.RecordingListFragment
import com.obteria.tvfellow.recording.RecordingOverviewFragment
import com.obteria.tvfellow.recording.SeriesRecordingDetailFragment
import com.obteria.tvfellow.remote.RemoteDevicesFragment
import com.obteria.tvfellow.remote.remotecontrol.DigitsRemoteControlFragment
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment
import com.obteria.tvfellow.remote.remotecontrol.StreamRemoteControlFragment
import com.obteria.tvfellow.remote.remotecontrol.SwipeRemoteControlFragment
import com.obteria.tvfellow.search.ProgramSearchListFragment
import com.obteria.tvfellow.search.SearchContentLaneFragment
import com.obteria.tvfellow.search.SearchFragment
import com.obteria.tvfellow.search.VodSearchListFragment
import com.obteria.tvfellow.settings.PasswordChangeFragment
import com.obteria.tvfellow.settings.SettingsFragment
import com.obteria.tvfellow.settings.SettingsNetworkQualityFragment
import com.obteria.tvfellow.settings.SettingsParentalControlFragment
import com.obteria.tvfellow.settings.SettingsRecorderFragment
import com.obteria.tvfellow.settings.SettingsSDFallbackFragment
import com.obteria.tvfellow.settings.SettingsTunnelingModeFragment
import com.obteria.tvfellow.ui_extension.ChangePinCodeDialog
import com.obteria.tvfellow.ui_extension.ContextActionMenu
import com.obteria.tvfellow.ui_extension.ContextMenu
import com.obteria.tvfellow.ui_extension.LockedPinCodeDialog
import com.obteria.tvfellow.ui_extension.MovieContextActionDialog
import com.obteria.tvfellow.ui_extension.PinCodeDialog
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.GlideAuthModule2
import com.obteria.tvfellow.vod.VodDetailFragment
import com.obteria.tvfellow.vod.VodListFragment
import com.obteria.tvfellow.vod.VodMainFragment
import com.obteria.tvfellow.vod.VodSeriesDetailFragment
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, NetworkModule::class])
interface ApplicationComponent {

    /**
     * This is a members-injection method and returns nothing. The generated code writes the
     * dependencies straight into the object that is passed in.
     */
    fun inject(connectActivty: ConnectActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(application: MobileApplication)

    // Settings
    fun inject(settingsChannelOrderFragment: SettingsChannelOrderFragment)

    // Dialog
    fun inject(fragment: ReplayActivationFragment)

    // Epg
    fun inject(programMatrix: EpgMatrixFragment)

    // Inhome
    fun inject(fragment: InhomeWizardFragment)

    // Launch
    fun inject(launchActivity: LaunchActivity)

    // Login
    fun inject(loginActivity: LoginActivity)

    // Messages
    fun inject(fragment: MessageDetailFragment)
    fun inject(fragment: MessagesFragment)

    // Movie
    fun inject(movieDetailFragment: MovieDetailFragment)

    // My Content
    fun inject(fragment: MyContentFragment)
    fun inject(fragment: MyContentListFragment)

    // Player
    fun inject(assetSelectionFragment: AssetSelectionFragment)
    fun inject(currentProgramFragment: CurrentProgramFragment)
    fun inject(playerFragmentKotlin: PlayerActivityKotlinPiPTest)
    fun inject(playerSiblingFragment: PlayerSiblingFragment)
    fun inject(fragment: PlayerVodEpisodeFragment)
    fun inject(programsOfChannelFragment: ProgramsOfChannelFragment)
    fun inject(fragment: RadioPlayerFragment)
    fun inject(fragment: RemotePlayerFragment)

    // Program Overview
    fun inject(channelProgramPagerFragment: ChannelProgramPagerFragment)
    fun inject(imageCarouselFragment: ImageCarouselFragment)
    fun inject(programDetailFragment: ProgramDetailFragment)
    fun inject(programOverviewFragment: ProgramOverviewFragment)
    fun inject(programPerChannelFragment: ProgramPerChannelFragment)
    fun inject(radioProgramFragment: RadioProgramFragment)

    // Recording
    fun inject(fragment: PlayerRecordingListFragment)
    fun inject(fragment: RecordingContentLanesFragment)
    fun inject(fragment: RecordingDetailFragment)
    fun inject(fragment: RecordingListFragment)
    fun inject(fragment: RecordingOverviewFragment)
    fun inject(fragment: SeriesRecordingDetailFragment)

    // Remote
    fun inject(fragment: RemoteDevicesFragment)
    fun inject(fragment: DigitsRemoteControlFragment)
    fun inject(fragment: RemoteControlFragment)
    fun inject(fragment: StreamRemoteControlFragment)
    fun inject(fragment: SwipeRemoteControlFragment)

    // Search
    fun inject(fragment: ProgramSearchListFragment)
    /**
     * Parameter names play no part in matching. Only the parameter type decides which object the
     * generated code fills.
     */
    fun inject(searchFragment: SearchContentLaneFragment)
    fun inject(searchFragment: SearchFragment)
    fun inject(fragment: VodSearchListFragment)

    // Settings
    fun inject(fragment: PasswordChangeFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(fragment: SettingsNetworkQualityFragment)
    fun inject(fragment: SettingsParentalControlFragment)
    fun inject(fragment: SettingsRecorderFragment)
    fun inject(fragment: SettingsSDFallbackFragment)
    fun inject(fragment: SettingsTunnelingModeFragment)

    // Ui Extension
    fun inject(fragment: ChangePinCodeDialog)
    fun inject(fragment: ContextActionMenu)
    fun inject(fragment: ContextMenu)
    fun inject(fragment: LockedPinCodeDialog)
    fun inject(fragment: MovieContextActionDialog)
    fun inject(fragment: PinCodeDialog)
    fun inject(fragment: PinCodeServerDialog)
    fun inject(fragment: ProgramContextActionDialog)

    // Utils
    fun inject(baseFragment: BaseFragment)
    fun inject(glideAuthModule: GlideAuthModule2)

    // Vod
    fun inject(fragment: VodDetailFragment)
    fun inject(fragment: VodListFragment)
    fun inject(fragment: VodMainFragment)
    fun inject(fragment: VodSeriesDetailFragment)
    fun inject(fragment: VodDownloadSeriesDetailFragment)
}
