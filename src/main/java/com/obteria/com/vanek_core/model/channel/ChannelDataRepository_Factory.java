/*
 * Builds ChannelDataRepository objects for Dagger dependency injection. The constructor stores
 * four providers. Each get() call pulls one value from each provider, left to right, and hands
 * them to newInstance, which calls the repository constructor. The class keeps no instance of its
 * own, so every get() returns a fresh repository; any sharing must come from how the injected
 * providers behave.
 */
package com.obteria.com.vanek_core.model.channel;

import android.app.Application;

import com.obteria.com.vanek_core.infrastructure.ActionsService;
import com.obteria.com.vanek_core.infrastructure.ChannelService;
import com.obteria.com.vanek_core.model.rights.RightsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelDataRepository_Factory implements Factory<ChannelDataRepository> {
  /**
   * Supplies the ChannelService passed as the repository's apiService argument.
   */
  private final Provider<ChannelService> apiServiceProvider;

  private final Provider<ActionsService> actionsServiceProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<RightsRepository> rightsRepositoryProvider;

  public ChannelDataRepository_Factory(Provider<ChannelService> apiServiceProvider,
      Provider<ActionsService> actionsServiceProvider, Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.actionsServiceProvider = actionsServiceProvider;
    this.applicationProvider = applicationProvider;
    this.rightsRepositoryProvider = rightsRepositoryProvider;
  }

  @Override
  public ChannelDataRepository get() {
    // Java evaluates the arguments left to right, so the four providers are asked in the order the
    // constructor expects; a provider that throws stops construction before later providers are
    // queried.
    return newInstance(apiServiceProvider.get(), actionsServiceProvider.get(), applicationProvider.get(), rightsRepositoryProvider.get());
  }

  public static ChannelDataRepository_Factory create(
      Provider<ChannelService> apiServiceProvider, Provider<ActionsService> actionsServiceProvider,
      Provider<Application> applicationProvider,
      Provider<RightsRepository> rightsRepositoryProvider) {
    return new ChannelDataRepository_Factory(apiServiceProvider, actionsServiceProvider, applicationProvider, rightsRepositoryProvider);
  }

  public static ChannelDataRepository newInstance(ChannelService apiService,
      ActionsService actionsService, Application application, RightsRepository rightsRepository) {
    return new ChannelDataRepository(apiService, actionsService, application, rightsRepository);
  }
}
