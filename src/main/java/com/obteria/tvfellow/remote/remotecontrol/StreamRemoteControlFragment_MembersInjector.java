/*
 * Sets the injected fields of a StreamRemoteControlFragment for Dagger. Nothing is resolved when
 * the injector is built. Instead, injectMembers takes one value per field from the stored
 * providers. It fills the interceptor, streaming manager and main view model factory declared on
 * the base fragment before the fragment's own viewModelFactory.
 */
package com.obteria.tvfellow.remote.remotecontrol;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamRemoteControlFragment_MembersInjector implements MembersInjector<StreamRemoteControlFragment> {
    private final Provider<CustomInterceptor> mInterceptorProvider;

    private final Provider<StreamingManager> streamingManagerProvider;

    /**
     * Shared by the inherited main view model factory field and this fragment's viewModelFactory
     * field.
     */
    private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

    public StreamRemoteControlFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        this.mInterceptorProvider = mInterceptorProvider;
        this.streamingManagerProvider = streamingManagerProvider;
        this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    }

    public static MembersInjector<StreamRemoteControlFragment> create(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        return new StreamRemoteControlFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(StreamRemoteControlFragment instance) {
        // Fields are set in order, so if a provider throws, the fields after it keep their
        // previous values.
        BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
        BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
        BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
        // Another get on the factory provider; both fields end up with one object only when the
        // provider returns the same instance every time.
        injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    }

    /**
     * Writes the field directly, so viewModelFactory must be visible in this package; being
     * static, it can be used without an injector instance.
     */
    public static void injectViewModelFactory(StreamRemoteControlFragment instance,
                                              MobileViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
