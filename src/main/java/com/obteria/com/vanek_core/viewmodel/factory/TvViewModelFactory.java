/*
 * Builds the TV-side ViewModels by hand, giving each one the repositories, managers and players it
 * needs. The injector makes one factory holding every shared collaborator. ViewModelProvider then
 * calls create with a requested class, which runs a fixed sequence of isAssignableFrom checks and
 * constructs the first match. Every ViewModel made by one factory gets the very object references
 * held in its fields, so any state kept inside those collaborators is shared among them. A
 * requested class that no branch matches ends in an IllegalArgumentException.
 */
package com.obteria.com.vanek_core.viewmodel.factory;

import android.app.Application;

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
import com.obteria.com.vanek_core.viewmodel.tv.BaseDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ChannelListViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ConnectViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ContextMenuViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.HeaderViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.MenuViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ProgramDetailScreenViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ProgramDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ProgramListViewModelV2;
import com.obteria.com.vanek_core.viewmodel.tv.ProgramPerChannelViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.ProgramPerChannelViewModelV2;
import com.obteria.com.vanek_core.viewmodel.tv.RadioViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.RecordingDetailScreenViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.RecordingViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.RemoteDeviceViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.SearchViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.SettingsViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.SharedPlayerViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.SharedProgramDetailViewModel;
import com.obteria.com.vanek_core.viewmodel.tv.TvContextMenuViewModel;

import javax.inject.Inject;

/**
 * Keeps no cache of its own: each call to create makes a new instance, and keeping a ViewModel
 * across configuration changes is left to the ViewModelStore that ViewModelProvider consults
 * before calling this factory.
 */
public class TvViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Handed to every constructor here that takes an Application; some ViewModels, such as
     * HeaderViewModel, receive nothing else.
     */
    private final Application application;
    private final RightsRepository rightsRepository;
    private final ChannelDataRepository channelDataRepository;
    /**
     * Given to MainViewModel, ConnectViewModel and PasswordChangeViewModel, so all three act on
     * one instance.
     */
    private final UserRepository userRepository;
    private final ProgramRepository programRepository;
    /**
     * Used only when building SearchViewModel.
     */
    private final SearchRepository searchRepository;
    private final RecordingRepository recordingRepository;
    private final MovieRepository movieRepository;
    private final ProviderRepository providerRepository;
    /**
     * Shared by MainViewModel and RemoteDeviceViewModel.
     */
    private final RemoteRepository remoteRepository;
    private final StreamingManager streamingManager;
    /**
     * Used only by PlayerViewModel, as are chromeCastPlayer and stbPlayer below.
     */
    private final Gt12AdManager adManager;
    private final UIManager uiManager;
    private final ChromeCastPlayer chromeCastPlayer;
    private final StbPlayer stbPlayer;
    private final SettingsRepository settingsRepository;
    /**
     * Shared by PlayerViewModel and ParentalControlViewModel, so both work on the same manager
     * object.
     */
    private final ParentalControlManager parentalControlManager;
    private final UtilRepository utilRepository;
    /**
     * Used only by MessagesViewModel; likewise contractRepository goes only to
     * PasswordChangeViewModel and inhomeRepository only to InhomeViewModel.
     */
    private final MessagesRepository messagesRepository;
    /**
     * Passed to both MainViewModel and ImagesViewModel.
     */
    private final ImagesRepository imagesRepository;
    /**
     * Given to MainViewModel, MovieViewModel and PlayerViewModel.
     */
    private final VodDownloadManager vodDownloadManager;
    private final ContractRepository contractRepository;
    private final InhomeRepository inhomeRepository;

    /**
     * Constructor injection: the injector resolves each of the 23 parameters by its type, not its
     * position, so two parameters of one type would receive the same binding.
     */
    @Inject
    public TvViewModelFactory(Application application, RightsRepository rightsRepository, ChannelDataRepository channelDataRepository, UserRepository userRepository, ProgramRepository programRepository, SearchRepository searchRepository, RecordingRepository recordingRepository, MovieRepository movieRepository, ProviderRepository providerRepository, RemoteRepository remoteRepository, StreamingManager streamingManager, Gt12AdManager adManager, UIManager uiManager, ChromeCastPlayer chromeCastPlayer, StbPlayer stbPlayer, SettingsRepository settingsRepository, ParentalControlManager parentalControlManager, UtilRepository utilRepository, MessagesRepository messagesRepository, ImagesRepository imagesRepository, VodDownloadManager vodDownloadManager, ContractRepository contractRepository, InhomeRepository inhomeRepository) {
        // These assignments only store the arguments and check none of them, so a null supplied
        // here shows up only when a ViewModel later uses it.
        this.application = application;
        this.rightsRepository = rightsRepository;
        this.channelDataRepository = channelDataRepository;
        this.userRepository = userRepository;
        this.programRepository = programRepository;
        this.searchRepository = searchRepository;
        this.recordingRepository = recordingRepository;
        this.movieRepository = movieRepository;
        this.providerRepository = providerRepository;
        this.remoteRepository = remoteRepository;
        this.streamingManager = streamingManager;
        this.adManager = adManager;
        this.uiManager = uiManager;
        this.chromeCastPlayer = chromeCastPlayer;
        this.stbPlayer = stbPlayer;
        this.settingsRepository = settingsRepository;
        this.parentalControlManager = parentalControlManager;
        this.utilRepository = utilRepository;
        this.messagesRepository = messagesRepository;
        this.imagesRepository = imagesRepository;
        this.vodDownloadManager = vodDownloadManager;
        this.contractRepository = contractRepository;
        this.inhomeRepository = inhomeRepository;
    }

    /**
     * The test asks whether the listed class can be assigned to modelClass, not the reverse.
     * Asking for SearchViewModel.class fails the MainViewModel check, passes the next one and
     * returns a new SearchViewModel. Asking for a subclass of SearchViewModel fails that check and
     * falls through. Asking for ViewModel.class itself matches the very first branch and yields a
     * MainViewModel.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The first true check wins, so any request for a supertype shared by several listed
        // classes resolves to the earliest branch; a new branch's position in this sequence
        // decides which requests it can serve.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            // The unchecked cast holds because this branch runs only when MainViewModel is
            // assignable to modelClass. Arguments are positional and must follow MainViewModel's
            // constructor order, which differs from the order of the fields here.
            return (T) new MainViewModel(application, rightsRepository, channelDataRepository, userRepository, providerRepository, remoteRepository, imagesRepository, settingsRepository, utilRepository, recordingRepository, uiManager, vodDownloadManager);
        }
        if (modelClass.isAssignableFrom(SearchViewModel.class)) {
            // Takes the only reference to searchRepository that any ViewModel receives.
            return (T) new SearchViewModel(application, searchRepository, channelDataRepository, programRepository, recordingRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(MenuViewModel.class)) {
            return (T) new MenuViewModel(application, rightsRepository, streamingManager, providerRepository, settingsRepository, programRepository, recordingRepository, channelDataRepository, utilRepository, movieRepository);
        }
        if (modelClass.isAssignableFrom(ProgramViewModel.class)) {
            return (T) new ProgramViewModel(application, programRepository, channelDataRepository, recordingRepository, utilRepository, streamingManager);
        }
        if (modelClass.isAssignableFrom(SharedProgramDetailViewModel.class)) {
            // Built with no arguments, so it uses none of the factory's collaborators;
            // SharedProgramViewModel below is made the same way.
            return (T) new SharedProgramDetailViewModel();
        }
        if (modelClass.isAssignableFrom(ContextMenuViewModel.class)) {
            return (T) new ContextMenuViewModel(streamingManager, recordingRepository, uiManager);
        }
        if (modelClass.isAssignableFrom(ChannelDataViewModel.class)) {
            // Needs no Application, only the channel and provider repositories.
            return (T) new ChannelDataViewModel(channelDataRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(ChannelListViewModel.class)) {
            return (T) new ChannelListViewModel(application, channelDataRepository, programRepository, streamingManager, providerRepository, uiManager);
        }
        if (modelClass.isAssignableFrom(ConnectViewModel.class)) {
            // Receives just the application and userRepository.
            return (T) new ConnectViewModel(application, userRepository);
        }
        if (modelClass.isAssignableFrom(MovieViewModel.class)) {
            return (T) new MovieViewModel(application, movieRepository, providerRepository, utilRepository, rightsRepository, streamingManager, uiManager, vodDownloadManager);
        }
        if (modelClass.isAssignableFrom(MovieDetailViewModel.class)) {
            // Takes movieRepository and utilRepository only, without the Application that
            // MovieViewModel gets.
            return (T) new MovieDetailViewModel(movieRepository, utilRepository);
        }
        if (modelClass.isAssignableFrom(ProgramDetailViewModel.class)) {
            return (T) new ProgramDetailViewModel(application, streamingManager, programRepository, channelDataRepository, recordingRepository);
        }
        if (modelClass.isAssignableFrom(ProgramPerChannelViewModel.class)) {
            // This branch and the ProgramPerChannelViewModelV2 branch after it pass the same four
            // arguments in the same order; this one is tested first.
            return (T) new ProgramPerChannelViewModel(programRepository, channelDataRepository, streamingManager, recordingRepository);
        }
        if (modelClass.isAssignableFrom(ProgramPerChannelViewModelV2.class)) {
            return (T) new ProgramPerChannelViewModelV2(programRepository, channelDataRepository, streamingManager, recordingRepository);
        }
        if (modelClass.isAssignableFrom(ProgramListViewModelV2.class)) {
            return (T) new ProgramListViewModelV2(programRepository, channelDataRepository, streamingManager, recordingRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(PlayerViewModel.class)) {
            // PlayerViewModel takes the largest set, 13 arguments, ahead of MainViewModel's 12,
            // and it is the only consumer of adManager, chromeCastPlayer and stbPlayer.
            return (T) new PlayerViewModel(application, uiManager, parentalControlManager, streamingManager, adManager, programRepository, channelDataRepository, recordingRepository, settingsRepository, rightsRepository, chromeCastPlayer, stbPlayer, vodDownloadManager);
        }
        if (modelClass.isAssignableFrom(EpgMatrixViewModel.class)) {
            return (T) new EpgMatrixViewModel(application, programRepository, channelDataRepository, recordingRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(SharedProgramViewModel.class)) {
            return (T) new SharedProgramViewModel();
        }
        if (modelClass.isAssignableFrom(SharedPlayerViewModel.class)) {
            // Built with the program and channel repositories plus streamingManager, the same
            // instances the player and list ViewModels receive.
            return (T) new SharedPlayerViewModel(programRepository, channelDataRepository, streamingManager);
        }
        if (modelClass.isAssignableFrom(RecordingViewModel.class)) {
            return (T) new RecordingViewModel(recordingRepository, channelDataRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(SharedRecordingViewModel.class)) {
            // Receives only recordingRepository, the same instance RecordingViewModel gets in the
            // branch above.
            return (T) new SharedRecordingViewModel(recordingRepository);
        }
        if (modelClass.isAssignableFrom(BaseDetailViewModel.class)) {
            // Gets only the application and providerRepository.
            return (T) new BaseDetailViewModel(application, providerRepository);
        }
        if (modelClass.isAssignableFrom(ProgramDetailScreenViewModel.class)) {
            return (T) new ProgramDetailScreenViewModel(application, streamingManager, programRepository, channelDataRepository, recordingRepository, utilRepository);
        }
        if (modelClass.isAssignableFrom(RecordingDetailScreenViewModel.class)) {
            return (T) new RecordingDetailScreenViewModel(application, streamingManager, programRepository, channelDataRepository, recordingRepository);
        }
        if (modelClass.isAssignableFrom(TvContextMenuViewModel.class)) {
            // Receives both rightsRepository and uiManager alongside streaming, provider and
            // recording access.
            return (T) new TvContextMenuViewModel(application, streamingManager, providerRepository, recordingRepository, rightsRepository, uiManager);
        }
        if (modelClass.isAssignableFrom(RemoteDeviceViewModel.class)) {
            // Receives the same remoteRepository that MainViewModel holds.
            return (T) new RemoteDeviceViewModel(application, remoteRepository, providerRepository);
        }
        if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            return (T) new SettingsViewModel(application, streamingManager, settingsRepository, rightsRepository);
        }
        if (modelClass.isAssignableFrom(ParentalControlViewModel.class)) {
            // Pairs parentalControlManager with settingsRepository and uiManager.
            return (T) new ParentalControlViewModel(application, parentalControlManager, settingsRepository, uiManager);
        }
        if (modelClass.isAssignableFrom(RadioViewModel.class)) {
            return (T) new RadioViewModel(application, programRepository, channelDataRepository, streamingManager, providerRepository);
        }
        if (modelClass.isAssignableFrom(HeaderViewModel.class)) {
            // Only the application is passed, so this ViewModel depends on no repository here.
            return (T) new HeaderViewModel(application);
        }
        if (modelClass.isAssignableFrom(MessagesViewModel.class)) {
            // Combines messagesRepository with the channel, program and provider repositories and
            // streamingManager.
            return (T) new MessagesViewModel(application, messagesRepository, channelDataRepository, programRepository, providerRepository, streamingManager);
        }
        if (modelClass.isAssignableFrom(ImagesViewModel.class)) {
            return (T) new ImagesViewModel(application, imagesRepository);
        }
        if (modelClass.isAssignableFrom(VodSeriesViewModel.class)) {
            return (T) new VodSeriesViewModel(application, movieRepository, utilRepository);
        }
        if (modelClass.isAssignableFrom(BookmarkViewModel.class)) {
            // One of the few branches without the Application: only utilRepository and
            // channelDataRepository.
            return (T) new BookmarkViewModel(utilRepository, channelDataRepository);
        }
        if (modelClass.isAssignableFrom(PasswordChangeViewModel.class)) {
            // Takes contractRepository together with userRepository.
            return (T) new PasswordChangeViewModel(application, contractRepository, userRepository);
        }
        if (modelClass.isAssignableFrom(InhomeViewModel.class)) {
            return (T) new InhomeViewModel(application, inhomeRepository);
        }

        // Reached for any class without a branch, including subclasses of listed ViewModels. The
        // message does not name the requested class, so only the caller in the stack trace shows
        // which ViewModel was asked for.
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
