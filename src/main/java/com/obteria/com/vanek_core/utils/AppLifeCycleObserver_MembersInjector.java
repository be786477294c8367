/*
 * Writes the Boolean BehaviorSubject and the VodDownloadManager into an existing
 * AppLifeCycleObserver. injectMembers takes both values from the stored providers, and the static
 * helpers take values the caller supplies. The fields are assigned directly, so they must be
 * accessible from this package. A field that is renamed or made private would no longer compile
 * here.
 */
package com.obteria.com.vanek_core.utils;

import com.obteria.com.vanek_core.player.download.VodDownloadManager;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class AppLifeCycleObserver_MembersInjector implements MembersInjector<AppLifeCycleObserver> {
  private final Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider;

  private final Provider<VodDownloadManager> vodDownloadManagerProvider;

  public AppLifeCycleObserver_MembersInjector(
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    this.appLifeCycleSubjectProvider = appLifeCycleSubjectProvider;
    this.vodDownloadManagerProvider = vodDownloadManagerProvider;
  }

  public static MembersInjector<AppLifeCycleObserver> create(
      Provider<BehaviorSubject<Boolean>> appLifeCycleSubjectProvider,
      Provider<VodDownloadManager> vodDownloadManagerProvider) {
    return new AppLifeCycleObserver_MembersInjector(appLifeCycleSubjectProvider, vodDownloadManagerProvider);
  }

  @Override
  public void injectMembers(AppLifeCycleObserver instance) {
    // Both providers are read on every call, so injecting the same instance twice may overwrite
    // the earlier values.
    instance.appLifeCycleSubject = appLifeCycleSubjectProvider.get();
    instance.vodDownloadManager = vodDownloadManagerProvider.get();
  }

  /**
   * Lets the factory set one field at a time from an already-resolved value, without building this
   * injector.
   */
  public static void injectAppLifeCycleSubject(AppLifeCycleObserver instance,
      BehaviorSubject<Boolean> appLifeCycleSubject) {
    instance.appLifeCycleSubject = appLifeCycleSubject;
  }

  public static void injectVodDownloadManager(AppLifeCycleObserver instance, VodDownloadManager vodDownloadManager) {
    instance.vodDownloadManager = vodDownloadManager;
  }
}
