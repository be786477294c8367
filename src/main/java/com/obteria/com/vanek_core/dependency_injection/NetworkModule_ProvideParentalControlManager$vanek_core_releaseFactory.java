/*
 * Produces a ParentalControlManager from a SettingsRepository and a UIManager by delegating to the
 * module and refusing a null result. get() resolves both providers and then calls the static
 * helper, which is the single place where the module is invoked and its result checked. create()
 * takes the same arguments as the constructor and can be used in its place.
 */
package com.obteria.com.vanek_core.dependency_injection;

import com.obteria.com.vanek_core.model.settings.SettingsRepository;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory implements Factory<ParentalControlManager> {
  private final NetworkModule module;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UIManager> uiManagerProvider;

  public NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory(NetworkModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UIManager> uiManagerProvider) {
    this.module = module;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.uiManagerProvider = uiManagerProvider;
  }

  @Override
  public ParentalControlManager get() {
    // Java evaluates arguments left to right, so the settings repository is fetched before the UI
    // manager. If either provider throws, the module method is never reached.
    return provideParentalControlManager$vanek_core_release(module, settingsRepositoryProvider.get(), uiManagerProvider.get());
  }

  public static NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory create(NetworkModule module,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UIManager> uiManagerProvider) {
    return new NetworkModule_ProvideParentalControlManager$vanek_core_releaseFactory(module, settingsRepositoryProvider, uiManagerProvider);
  }

  public static ParentalControlManager provideParentalControlManager$vanek_core_release(NetworkModule instance, SettingsRepository settingsRepository, UIManager uiManager) {
    // A null return from the module raises a NullPointerException carrying this message instead of
    // handing null to dependents.
    return Preconditions.checkNotNull(instance.provideParentalControlManager$vanek_core_release(settingsRepository, uiManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
