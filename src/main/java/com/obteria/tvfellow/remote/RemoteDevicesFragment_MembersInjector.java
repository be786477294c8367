/*
 * Fills a RemoteDevicesFragment's injectable fields under Dagger's MembersInjector contract. The
 * constructor only stores three providers. injectMembers later takes a value from each provider
 * and writes it into the fragment: first the inherited fields, through
 * BaseFragment_MembersInjector's static setters, then the fragment's own viewModelFactory.
 */
package com.obteria.tvfellow.remote;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;
import com.obteria.tvfellow.utils.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoteDevicesFragment_MembersInjector implements MembersInjector<RemoteDevicesFragment> {
    private final Provider<CustomInterceptor> mInterceptorProvider;

    private final Provider<StreamingManager> streamingManagerProvider;

    /**
     * This one provider backs two fields: the inherited main view model factory and this
     * fragment's viewModelFactory.
     */
    private final Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider;

    public RemoteDevicesFragment_MembersInjector(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        this.mInterceptorProvider = mInterceptorProvider;
        this.streamingManagerProvider = streamingManagerProvider;
        this.mainViewModelFactoryAndViewModelFactoryProvider = mainViewModelFactoryAndViewModelFactoryProvider;
    }

    /**
     * Adds no checks, so a null provider only fails later, with a NullPointerException when
     * injectMembers calls get on it.
     */
    public static MembersInjector<RemoteDevicesFragment> create(Provider<CustomInterceptor> mInterceptorProvider, Provider<StreamingManager> streamingManagerProvider, Provider<MobileViewModelFactory> mainViewModelFactoryAndViewModelFactoryProvider) {
        return new RemoteDevicesFragment_MembersInjector(mInterceptorProvider, streamingManagerProvider, mainViewModelFactoryAndViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(RemoteDevicesFragment instance) {
        BaseFragment_MembersInjector.injectMInterceptor(instance, mInterceptorProvider.get());
        BaseFragment_MembersInjector.injectStreamingManager(instance, streamingManagerProvider.get());
        BaseFragment_MembersInjector.injectMainViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
        // The factory provider is asked again here, so this field and the inherited one share one
        // object only when the provider returns the same instance on each call.
        injectViewModelFactory(instance, mainViewModelFactoryAndViewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(RemoteDevicesFragment instance,
                                              MobileViewModelFactory viewModelFactory) {
        // This is a direct write, so viewModelFactory must be visible from this package; the
        // method is static so it can be called without an injector.
        instance.viewModelFactory = viewModelFactory;
    }
}
