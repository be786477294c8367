/*
 * Creates SearchRepository instances for Dagger by calling the repository's constructor directly,
 * with no module involved. Five dependencies are held as Providers: the SearchService, the
 * ActionsService, the ChannelDataRepository, the RecordingRepository and the Application. Each
 * get() resolves all five and passes them to newInstance, so nothing is cached in this class. Any
 * reuse of one repository has to come from outside it.
 */
package com.obteria.com.vanek_core.model.search;

import android.app.Application;

import com.obteria.com.vanek_core.infrastructure.ActionsService;
import com.obteria.com.vanek_core.infrastructure.SearchService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<SearchService> apiServiceProvider;

  private final Provider<ActionsService> actionsServiceProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public SearchRepository_Factory(Provider<SearchService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.actionsServiceProvider = actionsServiceProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SearchRepository get() {
    // Arguments are resolved left to right in constructor order. If one provider throws, the later
    // ones are not asked and no repository is built.
    return newInstance(apiServiceProvider.get(), actionsServiceProvider.get(), channelDataRepositoryProvider.get(), recordingRepositoryProvider.get(), applicationProvider.get());
  }

  public static SearchRepository_Factory create(Provider<SearchService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new SearchRepository_Factory(apiServiceProvider, actionsServiceProvider, channelDataRepositoryProvider, recordingRepositoryProvider, applicationProvider);
  }

  /**
   * Unlike the module-backed factories, this needs no null check, because a constructor call
   * cannot return null. The arguments go in the constructor's own order.
   */
  public static SearchRepository newInstance(SearchService apiService,
      ActionsService actionsService, ChannelDataRepository channelDataRepository,
      RecordingRepository recordingRepository, Application application) {
    return new SearchRepository(apiService, actionsService, channelDataRepository, recordingRepository, application);
  }
}
