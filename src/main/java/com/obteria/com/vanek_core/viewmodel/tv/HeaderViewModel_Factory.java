/*
 * Builds HeaderViewModel instances for Dagger. get() asks the stored Provider for an Application
 * on each call and passes it to newInstance, which calls the constructor; create and the
 * constructor only store the provider.
 */
package com.obteria.com.vanek_core.viewmodel.tv;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderViewModel_Factory implements Factory<HeaderViewModel> {
  private final Provider<Application> applicationProvider;

  public HeaderViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public HeaderViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static HeaderViewModel_Factory create(Provider<Application> applicationProvider) {
    return new HeaderViewModel_Factory(applicationProvider);
  }

  public static HeaderViewModel newInstance(Application application) {
    return new HeaderViewModel(application);
  }
}
