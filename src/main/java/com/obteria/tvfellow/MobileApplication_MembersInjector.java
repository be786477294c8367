/*
 * Sets the appLifeCycleObserver field of a MobileApplication from a stored provider. injectMembers
 * fetches one observer per call and hands it to the static setter, which assigns the field
 * directly and so needs that field visible in this package.
 */
package com.obteria.tvfellow;

import com.obteria.com.vanek_core.utils.AppLifeCycleObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileApplication_MembersInjector implements MembersInjector<MobileApplication> {
  private final Provider<AppLifeCycleObserver> appLifeCycleObserverProvider;

  public MobileApplication_MembersInjector(
      Provider<AppLifeCycleObserver> appLifeCycleObserverProvider) {
    this.appLifeCycleObserverProvider = appLifeCycleObserverProvider;
  }

  public static MembersInjector<MobileApplication> create(
      Provider<AppLifeCycleObserver> appLifeCycleObserverProvider) {
    return new MobileApplication_MembersInjector(appLifeCycleObserverProvider);
  }

  @Override
  public void injectMembers(MobileApplication instance) {
    // Calling injectMembers again fetches from the provider again and overwrites the earlier
    // observer.
    injectAppLifeCycleObserver(instance, appLifeCycleObserverProvider.get());
  }

  public static void injectAppLifeCycleObserver(MobileApplication instance,
      AppLifeCycleObserver appLifeCycleObserver) {
    instance.appLifeCycleObserver = appLifeCycleObserver;
  }
}
