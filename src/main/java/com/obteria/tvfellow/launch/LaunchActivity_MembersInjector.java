/*
 * Fills three fields of a LaunchActivity through Dagger's MembersInjector contract: an
 * interceptor, a launch view model and a parental-control manager. The providers are captured at
 * construction and queried only inside injectMembers, so each injection asks every provider for
 * one value. The static inject methods do the bare field writes and can be reused by code that
 * already holds the objects.
 */
package com.obteria.tvfellow.launch;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<LaunchViewModel> launchViewModelProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  public LaunchActivity_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<LaunchViewModel> launchViewModelProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.launchViewModelProvider = launchViewModelProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<LaunchViewModel> launchViewModelProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider) {
    return new LaunchActivity_MembersInjector(mInterceptorProvider, launchViewModelProvider, parentalControlManagerProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // Each get() runs just before its own write, in this order. If a provider throws, the fields
    // written before it stay set and the ones after it stay unset.
    injectMInterceptor(instance, mInterceptorProvider.get());
    injectLaunchViewModel(instance, launchViewModelProvider.get());
    injectParentalControlManager(instance, parentalControlManagerProvider.get());
  }

  public static void injectMInterceptor(LaunchActivity instance, CustomInterceptor mInterceptor) {
    // Direct assignment with no checks, so a null interceptor is stored as is.
    instance.mInterceptor = mInterceptor;
  }

  public static void injectLaunchViewModel(LaunchActivity instance,
      LaunchViewModel launchViewModel) {
    instance.launchViewModel = launchViewModel;
  }

  public static void injectParentalControlManager(LaunchActivity instance,
      ParentalControlManager parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }
}
