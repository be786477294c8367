/*
 * Injects a DigitsRemoteControlFragment's dependencies for Dagger. The providers captured at
 * construction are queried only inside injectMembers. That method sets the interceptor, streaming
 * manager and main view model factory inherited from the base fragment, then assigns the
 * fragment's own viewModelFactory field.
 */
package com.obteria.tvfellow.remote.remotecontrol;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DigitsRemoteControlFragment_MembersInjector implements MembersInjector<DigitsRemoteControlFragment> {
    private final Provider<CustomInterceptor> mInterceptorProvider;

    private final Provider<StreamingManager> streamingManagerProvider;

    /**
     * One provider backs two fields: the inherited main view model factory and this fragment's
     * viewModelFactory.
     */
    private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

    public DigitsRemoteControlFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        this.mInterceptorProvider = mInterceptorProvider;
        this.streamingManagerProvider = streamingManagerProvider;
        this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    }

    public static MembersInjector<DigitsRemoteControlFragment> create(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        return new DigitsRemoteControlFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(DigitsRemoteControlFragment instance) {
        // Each get happens at injection time, so a null provider here throws a
        // NullPointerException and leaves the later fields unset.
        BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
        BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
        BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
        // This is a second get call, so the two factory fields point at one object only if the
        // provider returns the same instance each time.
        injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    }

    /**
     * Static so callers can set this single field without an injector; it writes the field
     * directly, which requires viewModelFactory to be visible in this package.
     */
    public static void injectViewModelFactory(DigitsRemoteControlFragment instance,
                                              MobileViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
