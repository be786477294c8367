/*
 * Dagger member injector for ProgramContextActionDialog that fills one field, viewModelFactory.
 * create wraps the provider, and injectMembers takes a factory from that provider each time it
 * runs and passes it to the static injectViewModelFactory, which other generated code can also
 * call on its own.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgramContextActionDialog_MembersInjector implements MembersInjector<ProgramContextActionDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public ProgramContextActionDialog_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProgramContextActionDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new ProgramContextActionDialog_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProgramContextActionDialog instance) {
    // The provider is asked on every call, so two dialogs get the same factory only if its binding
    // is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ProgramContextActionDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
