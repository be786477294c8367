/*
 * Injects a ContextMenu through the static setters of BaseContextMenu_MembersInjector, which
 * relies on ContextMenu being a BaseContextMenu. It declares no setters of its own, so the only
 * fields it fills are the base class's viewModelFactory and streamingManager.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMenu_MembersInjector implements MembersInjector<ContextMenu> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  public ContextMenu_MembersInjector(Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
  }

  public static MembersInjector<ContextMenu> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    return new ContextMenu_MembersInjector(viewModelFactoryProvider, streamingManagerProvider);
  }

  /**
   * Both providers are read on every call, and the view-model factory is set before the streaming
   * manager; repeated calls replace both values.
   */
  @Override
  public void injectMembers(ContextMenu instance) {
    BaseContextMenu_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseContextMenu_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
  }
}
