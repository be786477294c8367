/*
 * Builds InhomeRepository objects for Dagger from three providers: a Context, a UtilService and a
 * StreamingService. create() and the constructor only store the providers. The values are fetched
 * when get() runs, and each get() constructs a new repository through newInstance.
 */
package com.obteria.com.vanek_core.model.inhome;

import android.content.Context;

import com.obteria.com.vanek_core.infrastructure.StreamingService;
import com.obteria.com.vanek_core.infrastructure.UtilService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InhomeRepository_Factory implements Factory<InhomeRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UtilService> utilServiceProvider;

  private final Provider<StreamingService> streamingServiceProvider;

  public InhomeRepository_Factory(Provider<Context> contextProvider,
      Provider<UtilService> utilServiceProvider,
      Provider<StreamingService> streamingServiceProvider) {
    this.contextProvider = contextProvider;
    this.utilServiceProvider = utilServiceProvider;
    this.streamingServiceProvider = streamingServiceProvider;
  }

  @Override
  public InhomeRepository get() {
    // Providers are queried left to right, matching the constructor's parameter order of context,
    // util service, then streaming service.
    return newInstance(contextProvider.get(), utilServiceProvider.get(), streamingServiceProvider.get());
  }

  public static InhomeRepository_Factory create(Provider<Context> contextProvider,
      Provider<UtilService> utilServiceProvider,
      Provider<StreamingService> streamingServiceProvider) {
    return new InhomeRepository_Factory(contextProvider, utilServiceProvider, streamingServiceProvider);
  }

  /**
   * The parameter order here must stay in step with the InhomeRepository constructor and with the
   * argument order in get().
   */
  public static InhomeRepository newInstance(Context context, UtilService utilService,
      StreamingService streamingService) {
    return new InhomeRepository(context, utilService, streamingService);
  }
}
