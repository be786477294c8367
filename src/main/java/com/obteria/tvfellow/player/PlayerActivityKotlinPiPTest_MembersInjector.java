/*
 * Fills six fields of a PlayerActivityKotlinPiPTest from providers handed in at construction: an
 * interceptor, the streaming, parental-control and UI managers, a view-model factory and a Boolean
 * BehaviorSubject. Unlike the fragment injectors beside it, it calls no base-class injector, so
 * its own static setters assign every field it sets. injectMembers reads each provider once per
 * call, in field declaration order, and passes the result to the matching setter.
 */
package com.obteria.tvfellow.player;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class PlayerActivityKotlinPiPTest_MembersInjector implements MembersInjector<PlayerActivityKotlinPiPTest> {
  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<StreamingManager> streamManagerProvider;

  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<UIManager> uiManagerProvider;

  private final Provider<MobileViewModelFactory> playerViewModelFactoryProvider;

  /**
   * Supplies an RxJava BehaviorSubject, which replays its latest Boolean to each new subscriber.
   * The activity receives whatever subject instance the provider returns.
   */
  private final Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider;

  /**
   * Stores the six providers without calling them, so a failing provider only shows up later,
   * inside injectMembers.
   */
  public PlayerActivityKotlinPiPTest_MembersInjector(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<MobileViewModelFactory> playerViewModelFactoryProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider) {
    this.mInterceptorProvider = mInterceptorProvider;
    this.streamManagerProvider = streamManagerProvider;
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.playerViewModelFactoryProvider = playerViewModelFactoryProvider;
    this.appLifeCycleSubjectProvider = appLifeCycleSubjectProvider;
  }

  /**
   * Static factory that returns the injector typed as MembersInjector, so callers need not name
   * this class. The arguments go to the constructor in the same order.
   */
  public static MembersInjector<PlayerActivityKotlinPiPTest> create(
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<StreamingManager> streamManagerProvider,
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<MobileViewModelFactory> playerViewModelFactoryProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider) {
    return new PlayerActivityKotlinPiPTest_MembersInjector(mInterceptorProvider, streamManagerProvider, parentalControlManagerProvider, uiManagerProvider, playerViewModelFactoryProvider, appLifeCycleSubjectProvider);
  }

  @Override
  public void injectMembers(PlayerActivityKotlinPiPTest instance) {
    // Each get happens right before its assignment, so if a later provider throws, the earlier
    // fields are already set and the later ones stay untouched.
    injectMInterceptor(instance, mInterceptorProvider.get());
    injectStreamManager(instance, streamManagerProvider.get());
    injectParentalControlManager(instance, parentalControlManagerProvider.get());
    injectUiManager(instance, uiManagerProvider.get());
    injectPlayerViewModelFactory(instance, playerViewModelFactoryProvider.get());
    injectAppLifeCycleSubject(instance, appLifeCycleSubjectProvider.get());
  }

  /**
   * Each static setter writes a single field directly, which requires that field to be non-private
   * and visible from this package. A null instance throws NullPointerException.
   */
  public static void injectMInterceptor(PlayerActivityKotlinPiPTest instance,
      CustomInterceptor mInterceptor) {
    instance.mInterceptor = mInterceptor;
  }

  public static void injectStreamManager(PlayerActivityKotlinPiPTest instance,
      StreamingManager streamManager) {
    instance.streamManager = streamManager;
  }

  public static void injectParentalControlManager(PlayerActivityKotlinPiPTest instance,
      ParentalControlManager parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }

  public static void injectUiManager(PlayerActivityKotlinPiPTest instance, UIManager uiManager) {
    instance.uiManager = uiManager;
  }

  public static void injectPlayerViewModelFactory(PlayerActivityKotlinPiPTest instance,
      MobileViewModelFactory playerViewModelFactory) {
    instance.playerViewModelFactory = playerViewModelFactory;
  }

  public static void injectAppLifeCycleSubject(PlayerActivityKotlinPiPTest instance,
      BehaviorSubject<Boolean> appLifeCycleSubject) {
    instance.appLifeCycleSubject = appLifeCycleSubject;
  }
}
