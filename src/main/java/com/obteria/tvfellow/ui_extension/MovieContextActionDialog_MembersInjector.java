/*
 * Supplies a MovieContextActionDialog with a view-model factory and a streaming manager from two
 * stored providers. The shape matches the context menus, but the dialog is injected through its
 * own two static setters rather than BaseContextMenu_MembersInjector. Nothing is fetched until
 * injectMembers runs.
 */
package com.obteria.tvfellow.ui_extension;

import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovieContextActionDialog_MembersInjector implements MembersInjector<MovieContextActionDialog> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  public MovieContextActionDialog_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.streamingManagerProvider = streamingManagerProvider;
  }

  public static MembersInjector<MovieContextActionDialog> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<StreamingManager> streamingManagerProvider) {
    return new MovieContextActionDialog_MembersInjector(viewModelFactoryProvider, streamingManagerProvider);
  }

  /**
   * Reads each provider once per call; calling it again on the same dialog replaces both fields.
   */
  @Override
  public void injectMembers(MovieContextActionDialog instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectStreamingManager(instance, streamingManagerProvider.get());
  }

  public static void injectViewModelFactory(MovieContextActionDialog instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Plain field assignment, so streamingManager must not be private; a null instance throws
   * NullPointerException.
   */
  public static void injectStreamingManager(MovieContextActionDialog instance,
      StreamingManager streamingManager) {
    instance.streamingManager = streamingManager;
  }
}
