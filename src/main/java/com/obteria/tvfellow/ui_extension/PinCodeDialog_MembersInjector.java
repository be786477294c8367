/*
 * Gives a PinCodeDialog its viewModelFactory from the stored provider, fetched again on each
 * injectMembers call. It has the same shape as the ChangePinCodeDialog injector but targets a
 * different dialog type.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCodeDialog_MembersInjector implements MembersInjector<PinCodeDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public PinCodeDialog_MembersInjector(Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PinCodeDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new PinCodeDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PinCodeDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly; the dialog's viewModelFactory must be visible to this package, and
   * a null dialog throws NullPointerException.
   */
  public static void injectViewModelFactory(PinCodeDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
