/*
 * Creates ProgramRepository objects for Dagger from four providers: the EPG entries service, the
 * channel service, the channel data repository and the recording repository. Each get() reads one
 * value from every provider in that order and passes them to newInstance, which calls the
 * ProgramRepository constructor. Because ChannelDataRepository is itself a dependency here,
 * resolving a ProgramRepository also resolves whatever that repository needs, through its own
 * provider. Nothing is cached in this class, so each get() returns a new repository.
 */
package com.obteria.com.vanek_core.model.program;

import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgramRepository_Factory implements Factory<ProgramRepository> {
  /**
   * Supplies the EpgEntriesService used as the repository's apiService argument.
   */
  private final Provider<EpgEntriesService> apiServiceProvider;

  private final Provider<ChannelService> channelsServiceProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  public ProgramRepository_Factory(Provider<EpgEntriesService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
  }

  @Override
  public ProgramRepository get() {
    // A provider that throws aborts the call before the providers after it are read and before any
    // repository is built.
    return newInstance(apiServiceProvider.get(), channelsServiceProvider.get(), channelDataRepositoryProvider.get(), recordingRepositoryProvider.get());
  }

  public static ProgramRepository_Factory create(
      Provider<EpgEntriesService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider) {
    return new ProgramRepository_Factory(apiServiceProvider, channelsServiceProvider, channelDataRepositoryProvider, recordingRepositoryProvider);
  }

  public static ProgramRepository newInstance(EpgEntriesService apiService,
      ChannelService channelsService, ChannelDataRepository channelDataRepository,
      RecordingRepository recordingRepository) {
    return new ProgramRepository(apiService, channelsService, channelDataRepository, recordingRepository);
  }
}
