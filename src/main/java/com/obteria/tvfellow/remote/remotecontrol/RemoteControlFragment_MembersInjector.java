/*
 * Populates a RemoteControlFragment with its dependencies through Dagger's MembersInjector. The
 * constructor stores three providers, which are read only in injectMembers. That method writes the
 * base fragment's fields via BaseFragment_MembersInjector first and the fragment's own
 * viewModelFactory last.
 */
package com.obteria.tvfellow.remote.remotecontrol;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteControlFragment_MembersInjector implements MembersInjector<RemoteControlFragment> {
    private final Provider<CustomInterceptor> mInterceptorProvider;

    private final Provider<StreamingManager> streamingManagerProvider;

    private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

    public RemoteControlFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        this.mInterceptorProvider = mInterceptorProvider;
        this.streamingManagerProvider = streamingManagerProvider;
        this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    }

    /**
     * Only wraps the constructor; the providers are not checked or called here, so a failing
     * provider shows up only at injection time.
     */
    public static MembersInjector<RemoteControlFragment> create(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        return new RemoteControlFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(RemoteControlFragment instance) {
        BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
        BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
        // The same provider is read here and again below, giving two separate get calls for the
        // two factory fields.
        BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
        // Whether both fields hold one object depends on the provider returning the same instance
        // on each call.
        injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    }

    /**
     * Exposed statically so this one field can be set without building an injector; the plain
     * assignment needs viewModelFactory to be reachable from this package.
     */
    public static void injectViewModelFactory(RemoteControlFragment instance,
                                              MobileViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
