/*
 * Builds UtilRepository objects for Dagger by taking a Context, a UtilService and a
 * CustomInterceptor from three providers and passing them to the constructor in that order. No
 * object is cached, so each get call returns a new repository.
 */
package com.obteria.com.vanek_core.model.util;

import android.content.Context;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.infrastructure.UtilService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UtilRepository_Factory implements Factory<UtilRepository> {
  /**
   * Set once in the constructor, like the other two provider fields; its value becomes the
   * repository's first constructor argument.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<UtilService> apiServiceProvider;

  private final Provider<CustomInterceptor> customInterceptorProvider;

  public UtilRepository_Factory(Provider<Context> appContextProvider,
      Provider<UtilService> apiServiceProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    this.appContextProvider = appContextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.customInterceptorProvider = customInterceptorProvider;
  }

  @Override
  public UtilRepository get() {
    // All three providers are asked again on every call, so whether two repositories share a
    // service or interceptor depends on how those providers are scoped.
    return new UtilRepository(appContextProvider.get(), apiServiceProvider.get(), customInterceptorProvider.get());
  }

  public static UtilRepository_Factory create(Provider<Context> appContextProvider,
      Provider<UtilService> apiServiceProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    return new UtilRepository_Factory(appContextProvider, apiServiceProvider, customInterceptorProvider);
  }

  /**
   * Skips the providers and builds directly from values the caller has already resolved.
   */
  public static UtilRepository newInstance(Context appContext, UtilService apiService,
      CustomInterceptor customInterceptor) {
    return new UtilRepository(appContext, apiService, customInterceptor);
  }
}
