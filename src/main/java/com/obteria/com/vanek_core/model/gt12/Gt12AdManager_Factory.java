/*
 * Produces Gt12AdManager objects for Dagger by pulling an AdsService and a VastService from the
 * stored providers on each get() and passing them, in that order, to the manager's constructor
 * through newInstance.
 */
package com.obteria.com.vanek_core.model.gt12;

import com.obteria.com.vanek_core.infrastructure.AdsService;
import com.obteria.com.vanek_core.infrastructure.VastService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Gt12AdManager_Factory implements Factory<Gt12AdManager> {
  private final Provider<AdsService> adsServiceProvider;

  private final Provider<VastService> vastServiceProvider;

  public Gt12AdManager_Factory(Provider<AdsService> adsServiceProvider,
      Provider<VastService> vastServiceProvider) {
    this.adsServiceProvider = adsServiceProvider;
    this.vastServiceProvider = vastServiceProvider;
  }

  @Override
  public Gt12AdManager get() {
    // Each call creates a separate Gt12AdManager; this class holds no cached instance.
    return newInstance(adsServiceProvider.get(), vastServiceProvider.get());
  }

  public static Gt12AdManager_Factory create(Provider<AdsService> adsServiceProvider,
      Provider<VastService> vastServiceProvider) {
    return new Gt12AdManager_Factory(adsServiceProvider, vastServiceProvider);
  }

  public static Gt12AdManager newInstance(AdsService adsService, VastService vastService) {
    return new Gt12AdManager(adsService, vastService);
  }
}
