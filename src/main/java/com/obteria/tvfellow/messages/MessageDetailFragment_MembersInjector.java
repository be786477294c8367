/*
 * Completes field injection for a MessageDetailFragment: three fields declared on its base
 * fragment and one of its own. injectMembers routes the interceptor, streaming manager and main
 * view-model factory through BaseFragment_MembersInjector's static setters, then fills the
 * fragment's own viewModelFactory. A single provider backs both factory fields, as its combined
 * name records.
 */
package com.obteria.tvfellow.messages;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDetailFragment_MembersInjector implements MembersInjector<MessageDetailFragment> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  /**
   * Feeds both mainViewModelFactory in the base class and viewModelFactory here. get() is called
   * once per field, so the two fields share one object only if this provider returns the same
   * instance on repeated calls.
   */
  private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

  public MessageDetailFragment_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
  }

  public static MembersInjector<MessageDetailFragment> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
    return new MessageDetailFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MessageDetailFragment instance) {
    // The base-class fields are set through the shared base injector rather than here, so the base
    // field list is maintained in one place.
    BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
    BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
    BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    // Runs last, after the base-class writes; only this fragment-specific field goes through this
    // class's own setter.
    injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MessageDetailFragment instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
