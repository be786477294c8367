/*
 * Builds AppLifeCycleObserver objects in two stages. The constructor receives only the Context.
 * The Boolean BehaviorSubject and the VodDownloadManager are then written into fields through
 * AppLifeCycleObserver_MembersInjector. get returns an object with all three dependencies in
 * place. newInstance returns one whose two injected fields are left as the constructor set them.
 */
package com.obteria.com.vanek_core.utils;

import android.content.Context;

import com.obteria.com.vanek_core.player.download.VodDownloadManager;

import dagger.internal.Factory;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class AppLifeCycleObserver_Factory implements Factory<AppLifeCycleObserver> {
  private final Provider<Context> contextProvider;

  private final Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider;

  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  public AppLifeCycleObserver_Factory(Provider<Context> contextProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    this.contextProvider = contextProvider;
    this.appLifeCycleSubjectProvider = appLifeCycleSubjectProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
  }

  @Override
  public AppLifeCycleObserver get() {
    // The object must exist before its fields can be written, so its constructor runs before
    // either injected value is present.
    AppLifeCycleObserver instance = newInstance(contextProvider.get());
    // Both providers are read on each get, so each observer's subject comes from whatever scope
    // that provider has.
    AppLifeCycleObserver_MembersInjector.injectAppLifeCycleSubject(instance, appLifeCycleSubjectProvider.get());
    AppLifeCycleObserver_MembersInjector.injectVodDownloadManager(instance, vodDownloadManagerProvider.get());
    return instance;
  }

  public static AppLifeCycleObserver_Factory create(Provider<Context> contextProvider,
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    return new AppLifeCycleObserver_Factory(contextProvider, appLifeCycleSubjectProvider, vodDownloadManagerProvider);
  }

  /**
   * Applies only the constructor dependency; callers must inject the two fields themselves.
   */
  public static AppLifeCycleObserver newInstance(Context context) {
    return new AppLifeCycleObserver(context);
  }
}
