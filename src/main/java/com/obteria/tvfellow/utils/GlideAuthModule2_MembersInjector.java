package com.obteria.tvfellow.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dagger member injector that sets the okHttpClient field of a GlideAuthModule2 from a provider.
 * injectMembers takes one client per call and hands it to the static injectOkHttpClient.
 */
public final class GlideAuthModule2_MembersInjector implements MembersInjector<GlideAuthModule2> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public GlideAuthModule2_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<GlideAuthModule2> create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new GlideAuthModule2_MembersInjector(okHttpClientProvider);
  }

  @Override
  public void injectMembers(GlideAuthModule2 instance) {
    // A new get() on every injection; sharing one client depends on the binding's scope.
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectOkHttpClient(GlideAuthModule2 instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
