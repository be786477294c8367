/*
 * Injects a LockedPinCodeDialog with a MobileViewModelFactory and a ParentalControlManager, each
 * taken from its own provider. Unlike the menu injectors it calls no base-class injector, and both
 * fields are set by static setters declared here. The providers are held from construction and
 * only queried inside injectMembers.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockedPinCodeDialog_MembersInjector implements MembersInjector<LockedPinCodeDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  public LockedPinCodeDialog_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
  }

  public static MembersInjector<LockedPinCodeDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    return new LockedPinCodeDialog_MembersInjector(viewModelFactoryProvider, parentalControlManagerProvider);
  }

  /**
   * Sets viewModelFactory before parentalControlManager. If the first provider's get() throws,
   * neither field is assigned.
   */
  @Override
  public void injectMembers(LockedPinCodeDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectParentalControlManager(instance, parentalControlManagerProvider.get());
  }

  public static void injectViewModelFactory(LockedPinCodeDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Writes the field directly, so parentalControlManager must be visible to this package; a null
   * dialog throws NullPointerException.
   */
  public static void injectParentalControlManager(LockedPinCodeDialog instance,
      ParentalControlManager parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }
}
