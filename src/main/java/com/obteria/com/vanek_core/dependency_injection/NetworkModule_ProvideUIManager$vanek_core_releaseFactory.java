/*
 * Wraps NetworkModule's UIManager method as a Dagger Factory. Each get() asks the module again,
 * and nothing is cached in this class, so whether callers share one UIManager is up to the module
 * method.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideUIManager$vanek_core_releaseFactory implements Factory<UIManager> {
  private final NetworkModule module;

  public NetworkModule_ProvideUIManager$vanek_core_releaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public UIManager get() {
    return provideUIManager$vanek_core_release(module);
  }

  public static NetworkModule_ProvideUIManager$vanek_core_releaseFactory create(NetworkModule module) {
    return new NetworkModule_ProvideUIManager$vanek_core_releaseFactory(module);
  }

  /**
   * Throws a NullPointerException with this message when the module returns null, so a null never
   * reaches an injection site.
   */
  public static UIManager provideUIManager$vanek_core_release(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideUIManager$vanek_core_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
