/*
 * Sets the viewModelFactory and streamingManager fields of a BaseContextMenu for Dagger, reading
 * each provider once per injectMembers call. Its two static setters are generic in the menu's type
 * parameter, so injectors for subclasses can call them directly rather than repeating the
 * assignments. The constructor and create only keep the providers.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseContextMenu_MembersInjector<T> implements MembersInjector<BaseContextMenu<T>> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  public BaseContextMenu_MembersInjector(Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
  }

  public static <T> MembersInjector<BaseContextMenu<T>> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    return new BaseContextMenu_MembersInjector<T>(viewModelFactoryProvider, streamingManagerProvider);
  }

  @Override
  public void injectMembers(BaseContextMenu<T> instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStreamingManager(instance, streamingManagerProvider.get());
  }

  /**
   * Direct field write: viewModelFactory needs at least package visibility in BaseContextMenu, and
   * a null instance fails with NullPointerException.
   */
  public static <T> void injectViewModelFactory(BaseContextMenu<T> instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static <T> void injectStreamingManager(BaseContextMenu<T> instance,
      StreamingManager streamingManager) {
    instance.streamingManager = streamingManager;
  }
}
