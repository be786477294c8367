/*
 * Writes a MobileViewModelFactory into the viewModelFactory field of a ConnectActivity. The
 * constructor and create only store the provider. injectMembers fetches a factory from it on each
 * call and passes it to the static injectViewModelFactory, which can also be called on its own.
 */
package com.obteria.tvfellow;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectActivity_MembersInjector implements MembersInjector<ConnectActivity> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public ConnectActivity_MembersInjector(Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ConnectActivity> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new ConnectActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ConnectActivity instance,
      MobileViewModelFactory viewModelFactory) {
    // This is a direct field write, so the field must not be private to this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
