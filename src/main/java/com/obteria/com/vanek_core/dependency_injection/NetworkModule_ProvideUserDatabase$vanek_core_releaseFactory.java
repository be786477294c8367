/*
 * Adapts NetworkModule's UserDatabase method to Dagger's Factory interface. On each get() it takes
 * the Application from applicationProvider and passes it to the module. Nothing is cached here, so
 * every get() reaches the module method again.
 */
package com.obteria.com.vanek_core.dependency_injection;

import android.app.Application;

import com.obteria.com.vanek_core.model.user.UserDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory implements Factory<UserDatabase> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory(NetworkModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserDatabase get() {
    return provideUserDatabase$vanek_core_release(module, applicationProvider.get());
  }

  public static NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory create(NetworkModule module,
      Provider<Application> applicationProvider) {
    return new NetworkModule_ProvideUserDatabase$vanek_core_releaseFactory(module, applicationProvider);
  }

  public static UserDatabase provideUserDatabase$vanek_core_release(NetworkModule instance, Application application) {
    // A null UserDatabase from the module ends in a NullPointerException with this message, rather
    // than being handed on to factories that take a Provider of UserDatabase, such as the UserDao
    // factory.
    return Preconditions.checkNotNull(instance.provideUserDatabase$vanek_core_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
