/*
 * Wires dependencies into a SwipeRemoteControlFragment under Dagger's MembersInjector contract.
 * The constructor keeps three providers, and each injectMembers call pulls values from them. It
 * assigns the base fragment's interceptor, streaming manager and main view model factory through
 * BaseFragment_MembersInjector, then the fragment's own viewModelFactory.
 */
package com.obteria.tvfellow.remote.remotecontrol;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwipeRemoteControlFragment_MembersInjector implements MembersInjector<SwipeRemoteControlFragment> {
    private final Provider<CustomInterceptor> mInterceptorProvider;

    private final Provider<StreamingManager> streamingManagerProvider;

    private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

    public SwipeRemoteControlFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        this.mInterceptorProvider = mInterceptorProvider;
        this.streamingManagerProvider = streamingManagerProvider;
        this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    }

    /**
     * Same as calling the constructor; no provider is checked or called, so a null one fails only
     * when injectMembers runs.
     */
    public static MembersInjector<SwipeRemoteControlFragment> create(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        return new SwipeRemoteControlFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(SwipeRemoteControlFragment instance) {
        // Calling injectMembers again repeats every get and overwrites all four fields.
        BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
        BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
        BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
        // This get call is separate from the one above, so the two factory fields share an object
        // only if the provider returns the same instance each time.
        injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    }

    /**
     * Static so a single field can be set without an injector; the direct assignment requires
     * viewModelFactory to be accessible from this package.
     */
    public static void injectViewModelFactory(SwipeRemoteControlFragment instance,
                                              MobileViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
