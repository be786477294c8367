/*
 * Supplies ImagesRepository instances to Dagger: get() reads one ImagesService from the stored
 * provider and constructs a new repository around it via newInstance, with nothing cached between
 * calls.
 */
package com.obteria.com.vanek_core.model.images;

import com.obteria.com.vanek_core.infrastructure.ImagesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImagesRepository_Factory implements Factory<ImagesRepository> {
  private final Provider<ImagesService> apiServiceProvider;

  public ImagesRepository_Factory(Provider<ImagesService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ImagesRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ImagesRepository_Factory create(Provider<ImagesService> apiServiceProvider) {
    return new ImagesRepository_Factory(apiServiceProvider);
  }

  /**
   * Direct construction path that bypasses the provider, for when an ImagesService is already at
   * hand.
   */
  public static ImagesRepository newInstance(ImagesService apiService) {
    return new ImagesRepository(apiService);
  }
}
