/*
 * Injects a MobileViewModelFactory into the viewModelFactory field of an InhomeWizardFragment
 * under Dagger's MembersInjector contract. The constructor and create only store the provider.
 * Each injectMembers call takes one factory from the provider and hands it to the static setter,
 * which callers may also use directly with a factory they already hold.
 */
package com.obteria.tvfellow.inhome;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InhomeWizardFragment_MembersInjector implements MembersInjector<InhomeWizardFragment> {
  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  public InhomeWizardFragment_MembersInjector(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InhomeWizardFragment> create(
      Provider<MobileViewModelFactory> viewModelFactoryProvider) {
    return new InhomeWizardFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InhomeWizardFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(InhomeWizardFragment instance,
      MobileViewModelFactory viewModelFactory) {
    // Plain field write, so the field must be reachable from this package; a null argument is
    // stored unchanged.
    instance.viewModelFactory = viewModelFactory;
  }
}
