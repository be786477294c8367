/*
 * Produces ProviderRepository instances for Dagger. The constructor stores providers for a
 * ProviderService, a RightsService and the Application, and each get() reads them in that order
 * and builds a new repository through newInstance. Between calls the class holds nothing beyond
 * those three provider references.
 */
package com.obteria.com.vanek_core.model.provider;

import android.app.Application;

import com.obteria.com.vanek_core.infrastructure.ProviderService;
import com.obteria.com.vanek_core.infrastructure.RightsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderRepository_Factory implements Factory<ProviderRepository> {
  private final Provider<ProviderService> apiServiceProvider;

  private final Provider<RightsService> rightsServiceProvider;

  private final Provider<Application> applicationProvider;

  public ProviderRepository_Factory(Provider<ProviderService> apiServiceProvider,
      Provider<RightsService> rightsServiceProvider,
      Provider<Application> applicationProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.rightsServiceProvider = rightsServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProviderRepository get() {
    // Provider values are fetched on each call; whether they are the same objects each time
    // depends on the providers passed in.
    return newInstance(apiServiceProvider.get(), rightsServiceProvider.get(), applicationProvider.get());
  }

  public static ProviderRepository_Factory create(Provider<ProviderService> apiServiceProvider,
      Provider<RightsService> rightsServiceProvider,
      Provider<Application> applicationProvider) {
    return new ProviderRepository_Factory(apiServiceProvider, rightsServiceProvider, applicationProvider);
  }

  /**
   * Static path for building the repository from existing values; keep its parameter order aligned
   * with the ProviderRepository constructor.
   */
  public static ProviderRepository newInstance(ProviderService apiService,
      RightsService rightsService, Application application) {
    return new ProviderRepository(apiService, rightsService, application);
  }
}
