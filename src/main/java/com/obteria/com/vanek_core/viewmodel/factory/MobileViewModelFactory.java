/*
 * Turns a requested ViewModel class into an instance wired with the app's repositories, managers
 * and players. Every dependency arrives once through the injected constructor and is kept in a
 * final field. create then walks a fixed chain of class checks and passes each view model the
 * subset of fields it needs. The player and remote view models are built up front in the
 * constructor, and the same two objects are returned on every request, so every caller of this
 * factory shares them. Any other listed class gets a new instance per call, and a class not in the
 * chain ends in an IllegalArgumentException.
 */
package com.obteria.com.vanek_core.viewmodel.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.contract.ContractRepository;
import com.obteria.com.vanek_core.model.gt12.Gt12AdManager;
import com.obteria.com.vanek_core.model.images.ImagesRepository;
import com.obteria.com.vanek_core.model.inhome.InhomeRepository;
import com.obteria.com.vanek_core.model.messages.MessagesRepository;
import com.obteria.com.vanek_core.model.movie.MovieRepository;
import com.obteria.com.vanek_core.model.program.ProgramRepository;
import com.obteria.com.vanek_core.model.provider.ProviderRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;
import com.obteria.com.vanek_core.model.remote.RemoteRepository;
import com.obteria.com.vanek_core.model.rights.RightsRepository;
import com.obteria.com.vanek_core.model.search.SearchRepository;
import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.model.user.UserRepository;
import com.obteria.com.vanek_core.model.util.UtilRepository;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.utils.ChromeCastPlayer;
import com.obteria.com.vanek_core.utils.StbPlayer;
import com.obteria.com.vanek_core.viewmodel.BookmarkViewModel;
import com.obteria.com.vanek_core.viewmodel.MovieViewModel;
import com.obteria.com.vanek_core.viewmodel.MyContentViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ChannelDataViewModel;
import com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel;
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel;
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel;
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel;
import com.obteria.com.vanek_core.viewmodel.all.PasswordChangeViewModel;
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel;
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;
import com.obteria.com.vanek_core.viewmodel.all.VodSeriesViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.ConnectViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.PlayerRecordingViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.PlayerSiblingViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramPerChannelViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.SearchListViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.VodDownloadSeriesDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ContextMenuViewModel;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Marked Singleton, so the injector keeps one factory per component, and with it one
 * PlayerViewModel and one RemoteViewModel. As a ViewModelProvider.Factory, its create is called by
 * a ViewModelProvider only when that provider's store has no view model yet for the requested key.
 */
@Singleton
public class MobileViewModelFactory implements ViewModelProvider.Factory{
    /**
     * Passed first to the view models whose constructors take an Application. Several, such as
     * ChannelDataViewModel and SharedRecordingViewModel, receive none.
     */
    private final Application application;
    /**
     * Every view model built here that takes a StreamingManager, including the two shared ones,
     * receives this same object.
     */
    private final StreamingManager streamingManager;
    private final RightsRepository rightsRepository;
    private final ChannelDataRepository channelDataRepository;
    private final ProgramRepository programRepository;
    private final RecordingRepository recordingRepository;
    private final ProviderRepository providerRepository;
    private final UserRepository userRepository;
    private final SettingsRepository settingsRepository;
    private final SearchRepository searchRepository;
    private final MovieRepository movieRepository;
    private final UtilRepository utilRepository;
    /**
     * Reaches only the PlayerViewModel built in the constructor; no branch of create passes it on.
     */
    private final Gt12AdManager adManager;
    private final UIManager uiManager;
    private final ParentalControlManager parentalControlManager;
    /**
     * The ChromeCast and STB players, like the ad manager, go only into the shared
     * PlayerViewModel.
     */
    private final ChromeCastPlayer chromeCastPlayer;
    private final StbPlayer stbPlayer;
    private final RemoteRepository remoteRepository;
    private final ImagesRepository imagesRepository;
    private final MessagesRepository messagesRepository;
    private final ContractRepository contractRepository;
    private final InhomeRepository inhomeRepository;

    /**
     * Built once in the constructor and returned by every create call for RemoteViewModel.
     */
    private final RemoteViewModel remoteViewModelSingleton;
    /**
     * Built once in the constructor and returned by every create call for PlayerViewModel. State
     * such as what is playing therefore lives in one object for all callers.
     */
    private final PlayerViewModel playerViewModelSingleton;

    /**
     * Handed to the main, movie, movie detail, download series, my-content and player view models.
     * The PlayerViewModel gets it from the constructor argument rather than from this field.
     */
    private final VodDownloadManager vodDownloadManager;


    /**
     * Besides storing its arguments, the constructor creates the two shared view models. Whatever
     * their constructors do therefore runs when this factory is injected, before the first create
     * call.
     */
    @Inject
    public MobileViewModelFactory (Application application,
                             RightsRepository rightsRepository,
                             ChannelDataRepository channelDataRepository,
                             UserRepository userRepository,
                             ProgramRepository programRepository,
                             SearchRepository searchRepository,
                             RecordingRepository recordingRepository,
                             MovieRepository movieRepository,
                             ProviderRepository providerRepository,
                             StreamingManager streamingManager,
                             Gt12AdManager adManager,
                             UIManager uiManager,
                             ChromeCastPlayer chromeCastPlayer,
                             RemoteRepository remoteRepository,
                             StbPlayer stbPlayer,
                             SettingsRepository settingsRepository,
                             ParentalControlManager parentalControlManager,
                             ImagesRepository imagesRepository,
                             MessagesRepository messagesRepository,
                             UtilRepository utilRepository,
                             ContractRepository contractRepository,
                             VodDownloadManager vodDownloadManager,
                             InhomeRepository inhomeRepository) {
        this.application = application;
        this.rightsRepository = rightsRepository;
        this.channelDataRepository = channelDataRepository;
        this.userRepository = userRepository;
        this.programRepository = programRepository;
        this.searchRepository = searchRepository;
        this.recordingRepository = recordingRepository;
        this.movieRepository = movieRepository;
        this.providerRepository = providerRepository;
        this.streamingManager = streamingManager;
        this.adManager = adManager;
        this.uiManager = uiManager;
        this.chromeCastPlayer = chromeCastPlayer;
        this.remoteRepository = remoteRepository;
        this.settingsRepository = settingsRepository;
        this.stbPlayer = stbPlayer;
        this.parentalControlManager = parentalControlManager;

        // Uses constructor parameters, not fields, so it does not matter that imagesRepository,
        // vodDownloadManager and the other fields below are assigned later. The arguments are
        // positional and must follow the PlayerViewModel constructor order.
        this.playerViewModelSingleton = new PlayerViewModel(application, uiManager, parentalControlManager, streamingManager, adManager, programRepository, channelDataRepository,
                recordingRepository, settingsRepository, rightsRepository, chromeCastPlayer, stbPlayer, vodDownloadManager);

        // Needs only the remote repository and the streaming manager. Because this one object is
        // reused, its state carries over between every caller that asks for RemoteViewModel.
        this.remoteViewModelSingleton = new RemoteViewModel(remoteRepository, streamingManager);

        this.imagesRepository = imagesRepository;
        this.messagesRepository = messagesRepository;
        this.utilRepository = utilRepository;
        this.contractRepository = contractRepository;
        this.vodDownloadManager = vodDownloadManager;
        this.inhomeRepository = inhomeRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(application, rightsRepository, channelDataRepository, userRepository, providerRepository, remoteRepository, imagesRepository,
                    settingsRepository, utilRepository, recordingRepository, uiManager, vodDownloadManager);
        } else if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            return (T) new SettingsViewModel(application, rightsRepository, channelDataRepository, settingsRepository, providerRepository, messagesRepository, streamingManager);
        } else if (modelClass.isAssignableFrom(SearchViewModel.class)) {
            return (T) new SearchViewModel(application, searchRepository, channelDataRepository, recordingRepository, programRepository);
        } else if (modelClass.isAssignableFrom(ProgramViewModel.class)) {
            return (T) new ProgramViewModel(application, programRepository, channelDataRepository, recordingRepository, utilRepository,
                    streamingManager);
        } else if (modelClass.isAssignableFrom(ChannelDataViewModel.class)) {
            return (T) new ChannelDataViewModel(channelDataRepository, providerRepository);
        } else if (modelClass.isAssignableFrom(ConnectViewModel.class)) {
            return (T) new ConnectViewModel(application, userRepository);
        } else if (modelClass.isAssignableFrom(MovieViewModel.class)) {
            return (T) new MovieViewModel(application, movieRepository, providerRepository, utilRepository, rightsRepository, streamingManager,
                    uiManager, vodDownloadManager);
        } else if (modelClass.isAssignableFrom(MovieDetailViewModel.class)) {
            return (T) new MovieDetailViewModel(application, movieRepository, utilRepository, streamingManager, uiManager, vodDownloadManager);
        } else if (modelClass.isAssignableFrom(VodSeriesDetailViewModel.class)) {
            return (T) new VodSeriesDetailViewModel(application, movieRepository, utilRepository, streamingManager, uiManager);
        } else if (modelClass.isAssignableFrom(VodDownloadSeriesDetailViewModel.class)) {
            return (T) new VodDownloadSeriesDetailViewModel(application, movieRepository, utilRepository, streamingManager, uiManager, vodDownloadManager);
        } else if (modelClass.isAssignableFrom(ProgramDetailViewModel.class)) {
            return (T) new ProgramDetailViewModel(application, programRepository, channelDataRepository, recordingRepository, utilRepository);
        } else if (modelClass.isAssignableFrom(ProgramPerChannelViewModel.class)) {
                return (T) new ProgramPerChannelViewModel(programRepository, channelDataRepository, utilRepository, streamingManager, recordingRepository);
        } else if (modelClass.isAssignableFrom(PlayerViewModel.class)) {
            // Returns the object made in the constructor, not a new one. Two different stores
            // asking for PlayerViewModel therefore hold the same instance.
            return (T) playerViewModelSingleton;
        } else if (modelClass.isAssignableFrom(PlayerSiblingViewModel.class)) {
            return (T) new PlayerSiblingViewModel(channelDataRepository);
        } else if (modelClass.isAssignableFrom(EpgMatrixViewModel.class)) {
            return (T) new EpgMatrixViewModel(application, programRepository, channelDataRepository, recordingRepository, providerRepository);
        } else if (modelClass.isAssignableFrom(SharedProgramViewModel.class)) {
            // Takes no dependencies, so each call yields a fresh, empty instance. Whether screens
            // share it depends on which ViewModelStore keeps it, not on this factory.
            return (T) new SharedProgramViewModel();
        } else if (modelClass.isAssignableFrom(RecordingViewModel.class)) {
            return (T) new RecordingViewModel(application, recordingRepository, channelDataRepository);
        } else if (modelClass.isAssignableFrom(PlayerRecordingViewModel.class)) {
            return (T) new PlayerRecordingViewModel(recordingRepository, channelDataRepository, streamingManager);
        } else if (modelClass.isAssignableFrom(SharedRecordingViewModel.class)) {
            return (T) new SharedRecordingViewModel(recordingRepository);
        } else if (modelClass.isAssignableFrom(ContextMenuViewModel.class)) {
            return (T) new ContextMenuViewModel(streamingManager, recordingRepository, uiManager);
        } else if (modelClass.isAssignableFrom(RemoteViewModel.class)) {
            // Same reuse as the player branch: every request gets the instance built in the
            // constructor.
            return (T) remoteViewModelSingleton;
        } else if (modelClass.isAssignableFrom(ParentalControlViewModel.class)) {
            // Gets the same ParentalControlManager that the shared PlayerViewModel received, so
            // both act on one manager object.
            return (T)  new ParentalControlViewModel(application, parentalControlManager, settingsRepository, uiManager);
        } else if (modelClass.isAssignableFrom(MessagesViewModel.class)) {
            return (T) new MessagesViewModel(application, messagesRepository, channelDataRepository, programRepository, providerRepository, streamingManager);
        } else if (modelClass.isAssignableFrom(ImagesViewModel.class)) {
            return (T) new ImagesViewModel(application, imagesRepository);
        } else if (modelClass.isAssignableFrom(VodSeriesViewModel.class)) {
            return (T) new VodSeriesViewModel(application, movieRepository, utilRepository);
        } else if (modelClass.isAssignableFrom(BookmarkViewModel.class)) {
            return (T) new BookmarkViewModel(utilRepository, channelDataRepository);
        } else if (modelClass.isAssignableFrom(MyContentViewModel.class)) {
            // The widest set of dependencies in this chain. It mixes content, download, rights and
            // recording sources, each passed by position.
            return (T) new MyContentViewModel(application, contractRepository, utilRepository, channelDataRepository, movieRepository, vodDownloadManager, rightsRepository, recordingRepository);
        } else if (modelClass.isAssignableFrom(SearchListViewModel.class)) {
            return (T) new SearchListViewModel(application, recordingRepository, movieRepository, searchRepository);
        } else if (modelClass.isAssignableFrom(PasswordChangeViewModel.class)) {
            return (T) new PasswordChangeViewModel(application, contractRepository, userRepository);
        } else if (modelClass.isAssignableFrom(InhomeViewModel.class)) {
            return (T) new InhomeViewModel(application, inhomeRepository);
        }
        // Reached for any class the chain does not match, including subclasses of listed view
        // models, because isAssignableFrom is checked from the requested class toward the listed
        // one. A new view model needs its own branch above this line.
        throw new IllegalArgumentException("ViewModel Not Found");
    }

}
