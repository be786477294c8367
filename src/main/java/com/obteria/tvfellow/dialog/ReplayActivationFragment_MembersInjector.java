/*
 * Dagger MembersInjector that fills ReplayActivationFragment's viewModelFactory field from a
 * Provider. injectMembers calls get() on each injection, so whether fragments share one factory
 * depends on how the provider's binding is scoped.
 */
package com.obteria.tvfellow.dialog;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReplayActivationFragment_MembersInjector implements MembersInjector<ReplayActivationFragment> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public ReplayActivationFragment_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ReplayActivationFragment> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new ReplayActivationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReplayActivationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ReplayActivationFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Writes the field directly, so viewModelFactory must not be private to the fragment.
    instance.viewModelFactory = viewModelFactory;
  }
}
