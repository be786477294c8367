/*
 * Injects the single viewModelFactory field of a ChangePinCodeDialog, taking a new get() from the
 * stored provider on every injectMembers call; create is a static shortcut for the constructor.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePinCodeDialog_MembersInjector implements MembersInjector<ChangePinCodeDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public ChangePinCodeDialog_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChangePinCodeDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new ChangePinCodeDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePinCodeDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so it must be reachable from this package; passing null as
   * instance throws NullPointerException.
   */
  public static void injectViewModelFactory(ChangePinCodeDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
