/*
 * Adapts NetworkModule's UserDao method to Dagger's Factory interface. Each get() first pulls a
 * UserDatabase from databaseProvider, then hands it to the module. The static provide method turns
 * a null result into a NullPointerException.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.model.user.UserDao;
import com.obteria.com.vanek_core.model.user.UserDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideUserDao$vanek_core_releaseFactory implements Factory<UserDao> {
  private final NetworkModule module;

  private final Provider<UserDatabase> databaseProvider;

  public NetworkModule_ProvideUserDao$vanek_core_releaseFactory(NetworkModule module,
      Provider<UserDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    // The database is fetched again on every call, before the module method runs; if that provider
    // throws, the module is never asked.
    return provideUserDao$vanek_core_release(module, databaseProvider.get());
  }

  public static NetworkModule_ProvideUserDao$vanek_core_releaseFactory create(NetworkModule module,
      Provider<UserDatabase> databaseProvider) {
    return new NetworkModule_ProvideUserDao$vanek_core_releaseFactory(module, databaseProvider);
  }

  public static UserDao provideUserDao$vanek_core_release(NetworkModule instance, UserDatabase database) {
    return Preconditions.checkNotNull(instance.provideUserDao$vanek_core_release(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
