/*
 * Provides the Application from ApplicationModule to a Dagger graph. get() delegates to the static
 * helper, which calls the module method with no arguments and rejects a null result.
 */
package com.obteria.com.vanek_core.dependency_injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplication$vanek_core_releaseFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplication$vanek_core_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    // Asks the module again on every call; this class keeps no copy of the Application.
    return provideApplication$vanek_core_release(module);
  }

  public static ApplicationModule_ProvideApplication$vanek_core_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplication$vanek_core_releaseFactory(module);
  }

  public static Application provideApplication$vanek_core_release(ApplicationModule instance) {
    // A null Application from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideApplication$vanek_core_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
