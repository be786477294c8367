/*
 * Injects a ContextActionMenu by passing both values to the static setters of
 * BaseContextMenu_MembersInjector, which compiles only because ContextActionMenu is a
 * BaseContextMenu. No setters are declared here, so the injected fields are exactly the base
 * class's viewModelFactory and streamingManager.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextActionMenu_MembersInjector implements MembersInjector<ContextActionMenu> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  public ContextActionMenu_MembersInjector(Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
  }

  public static MembersInjector<ContextActionMenu> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    return new ContextActionMenu_MembersInjector(viewModelFactoryProvider, streamingManagerProvider);
  }

  /**
   * Each call fetches values from both providers again; calling it twice on the same menu
   * overwrites both fields.
   */
  @Override
  public void injectMembers(ContextActionMenu instance) {
    BaseContextMenu_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseContextMenu_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
  }
}
