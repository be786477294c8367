/*
 * Fills seven fields of a MainActivity from Dagger providers. The constructor and create store one
 * provider per field and call none of them. injectMembers then takes each field in turn: it calls
 * that provider's get() and passes the result to a static setter that assigns the field. The
 * setters can also be used alone to set or replace a single field. The activity's fields must be
 * reachable from this package, because the setters assign them directly.
 */
package com.obteria.tvfellow;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.player.download.VodDownloadManager;
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager;
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager;
import com.obteria.com.vanek_core.viewmodel.all.UIManager;
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ParentalControlManager> parentalControlManagerProvider;

  private final Provider<UIManager> uiManagerProvider;

  /**
   * Supplies the subject object itself, not a value. A BehaviorSubject replays its latest item to
   * each new subscriber, so a subscription the activity makes later still receives the most recent
   * Boolean.
   */
  private final Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider;

  private final Provider<StreamingManager> streamingManagerProvider;

  private final Provider<CustomInterceptor> mInterceptorProvider;

  private final Provider<MobileViewModelFactory> viewModelFactoryProvider;

  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  /**
   * Holding providers instead of values defers creating the dependencies until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    this.parentalControlManagerProvider = parentalControlManagerProvider;
    this.uiManagerProvider = uiManagerProvider;
    this.appLifeCycleSubjectProvider = appLifeCycleSubjectProvider;
    this.streamingManagerProvider = streamingManagerProvider;
    this.mInterceptorProvider = mInterceptorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
  }

  /**
   * Same as the constructor, but returns the MembersInjector interface type, so callers depend
   * only on injectMembers.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ParentalControlManager> parentalControlManagerProvider,
      Provider<UIManager> uiManagerProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<StreamingManager> streamingManagerProvider,
      Provider<CustomInterceptor> mInterceptorProvider,
      Provider<MobileViewModelFactory> viewModelFactoryProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    return new MainActivity_MembersInjector(parentalControlManagerProvider, uiManagerProvider, appLifeCycleSubjectProvider, streamingManagerProvider, mInterceptorProvider, viewModelFactoryProvider, vodDownloadManagerProvider);
  }

  /**
   * Order matters on failure, because each get() runs just before its own assignment. For example,
   * if the third provider (appLifeCycleSubject) throws, parentalControlManager and uiManager are
   * already set, and the other four fields keep their previous values.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectParentalControlManager(instance, parentalControlManagerProvider.get());
    injectUiManager(instance, uiManagerProvider.get());
    injectAppLifeCycleSubject(instance, appLifeCycleSubjectProvider.get());
    injectStreamingManager(instance, streamingManagerProvider.get());
    injectMInterceptor(instance, mInterceptorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectVodDownloadManager(instance, vodDownloadManagerProvider.get());
  }

  /**
   * Assigns without any null check, so passing null clears the field and a second call replaces
   * the earlier manager.
   */
  public static void injectParentalControlManager(MainActivity instance,
      ParentalControlManager parentalControlManager) {
    instance.parentalControlManager = parentalControlManager;
  }

  public static void injectUiManager(MainActivity instance, UIManager uiManager) {
    instance.uiManager = uiManager;
  }

  public static void injectAppLifeCycleSubject(MainActivity instance,
      BehaviorSubject<Boolean> appLifeCycleSubject) {
    instance.appLifeCycleSubject = appLifeCycleSubject;
  }

  public static void injectStreamingManager(MainActivity instance,
      StreamingManager streamingManager) {
    instance.streamingManager = streamingManager;
  }

  public static void injectMInterceptor(MainActivity instance, CustomInterceptor mInterceptor) {
    instance.mInterceptor = mInterceptor;
  }

  /**
   * MainActivity and ConnectActivity each have a viewModelFactory field of type
   * MobileViewModelFactory, and each is filled through its own injector and provider.
   */
  public static void injectViewModelFactory(MainActivity instance,
      MobileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectVodDownloadManager(MainActivity instance,
      VodDownloadManager vodDownloadManager) {
    instance.vodDownloadManager = vodDownloadManager;
  }
}
