/*
 * Provides the CustomInterceptor from ApplicationModule to a Dagger graph. The HTTP client factory
 * takes it through a provider, and the static helper here rejects a null result.
 */
package com.obteria.com.vanek_core.dependency_injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInterceptorFactory implements Factory<CustomInterceptor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInterceptorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CustomInterceptor get() {
    return provideInterceptor(module);
  }

  public static ApplicationModule_ProvideInterceptorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideInterceptorFactory(module);
  }

  public static CustomInterceptor provideInterceptor(ApplicationModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
