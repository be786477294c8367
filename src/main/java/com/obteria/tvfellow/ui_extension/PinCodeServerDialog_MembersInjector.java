/*
 * Dagger member injector that fills the viewModelFactory field of a PinCodeServerDialog from a
 * provider. injectMembers asks the provider for a factory on each call and hands it to the static
 * setter, which other generated code can also call directly with a factory it already holds.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCodeServerDialog_MembersInjector implements MembersInjector<PinCodeServerDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public PinCodeServerDialog_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PinCodeServerDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new PinCodeServerDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PinCodeServerDialog instance) {
    // get() runs once per injection, so whether several dialogs share one factory depends on how
    // the provider's binding is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PinCodeServerDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
