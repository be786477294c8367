/*
 * Injects a PlayerSiblingFragment. The base-class injector's static setters fill the interceptor,
 * the streaming manager and the main view-model factory, and then the setter here sets
 * programViewModelFactory. The three providers are kept from construction and read only when
 * injectMembers runs.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerSiblingFragment_MembersInjector implements MembersInjector<PlayerSiblingFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<MobileViewModelFactory> mobileViewModelFactoryProvider;

  public PlayerSiblingFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mobileViewModelFactoryProvider = mobileViewModelFactoryProvider;
  }

  public static MembersInjector<PlayerSiblingFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mobileViewModelFactoryProvider) {
    return new PlayerSiblingFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mobileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlayerSiblingFragment instance) {
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    // mobileViewModelFactoryProvider feeds both the base main factory and, on the next line,
    // programViewModelFactory. It is read once for each, so the two fields share an object only
    // when the provider hands back the same instance.
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mobileViewModelFactoryProvider.get());
    injectProgramViewModelFactory(instance, mobileViewModelFactoryProvider.get());
  }

  /**
   * Public and static so the field can be set without a provider. It does not touch the inherited
   * fields.
   */
  public static void injectProgramViewModelFactory(PlayerSiblingFragment instance,
      MobileViewModelFactory programViewModelFactory) {
    instance.programViewModelFactory = programViewModelFactory;
  }
}
