/*
 * Fills the view-model factory field of an AssetSelectionFragment from a provider as a Dagger
 * MembersInjector. The owner builds the injector once, through create or the constructor, and then
 * calls injectMembers on each fragment instance it needs to fill.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssetSelectionFragment_MembersInjector implements MembersInjector<AssetSelectionFragment> {
  private final Provider<MobileViewModelFactory> playerViewModelFactoryProvider;

  public AssetSelectionFragment_MembersInjector(
      Provider<MobileViewModelFactory> playerViewModelFactoryProvider) {
    this.playerViewModelFactoryProvider = playerViewModelFactoryProvider;
  }

  public static MembersInjector<AssetSelectionFragment> create(
      Provider<MobileViewModelFactory> playerViewModelFactoryProvider) {
    return new AssetSelectionFragment_MembersInjector(playerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AssetSelectionFragment instance) {
    // Asks the provider for a factory on every call, so each injected fragment gets whatever the
    // provider yields at that moment.
    injectPlayerViewModelFactory(instance, playerViewModelFactoryProvider.get());
  }

  public static void injectPlayerViewModelFactory(AssetSelectionFragment instance,
      MobileViewModelFactory playerViewModelFactory) {
    instance.playerViewModelFactory = playerViewModelFactory;
  }
}
