/*
 * Assembles a ProgramRepository from four collaborators: an EpgEntriesService, a ChannelService, a
 * ChannelDataRepository and a RecordingRepository. The constructor stores one provider per
 * collaborator alongside the module. get() fetches each collaborator, then routes them through the
 * static helper, which calls the module and turns a null result into an exception. Because this
 * class is itself a Provider of ProgramRepository, it can be passed wherever another factory
 * expects one. Its RecordingRepository slot likewise accepts the recording factory in this
 * package.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService;
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository;
import com.obteria.com.vanek_core.model.program.ProgramRepository;
import com.obteria.com.vanek_core.model.recording.RecordingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory implements Factory<ProgramRepository> {
  private final NetworkModule module;

  /**
   * Supplies the EpgEntriesService, which becomes the first argument of the module method.
   */
  private final Provider<EpgEntriesService> apiServiceProvider;

  private final Provider<ChannelService> channelsServiceProvider;

  private final Provider<ChannelDataRepository> channelDataRepositoryProvider;

  private final Provider<RecordingRepository> recordingRepositoryProvider;

  public NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory(NetworkModule module,
      Provider<EpgEntriesService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.channelDataRepositoryProvider = channelDataRepositoryProvider;
    this.recordingRepositoryProvider = recordingRepositoryProvider;
  }

  @Override
  public ProgramRepository get() {
    // The providers are queried in constructor order on every call, so a provider that hands out
    // fresh objects yields a new set of collaborators for each ProgramRepository built.
    return provideProgramRepository$vanek_core_release(module, apiServiceProvider.get(), channelsServiceProvider.get(), channelDataRepositoryProvider.get(), recordingRepositoryProvider.get());
  }

  public static NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory create(NetworkModule module,
      Provider<EpgEntriesService> apiServiceProvider,
      Provider<ChannelService> channelsServiceProvider,
      Provider<ChannelDataRepository> channelDataRepositoryProvider,
      Provider<RecordingRepository> recordingRepositoryProvider) {
    return new NetworkModule_ProvideProgramRepository$vanek_core_releaseFactory(module, apiServiceProvider, channelsServiceProvider, channelDataRepositoryProvider, recordingRepositoryProvider);
  }

  public static ProgramRepository provideProgramRepository$vanek_core_release(NetworkModule instance, EpgEntriesService apiService, ChannelService channelsService, ChannelDataRepository channelDataRepository, RecordingRepository recordingRepository) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.provideProgramRepository$vanek_core_release(apiService, channelsService, channelDataRepository, recordingRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
