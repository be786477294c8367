/*
 * Provides a BehaviorSubject of Boolean values from ApplicationModule to a Dagger graph. This
 * factory holds no subject of its own: each get() returns whatever the module method returns at
 * that moment, after a null check.
 */
package com.obteria.com.vanek_core.dependency_injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.BehaviorSubject;

public final class ApplicationModule_ProvideLifeCycleSubjectFactory implements Factory<BehaviorSubject<Boolean>> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLifeCycleSubjectFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<Boolean> get() {
    // Calls the module on every request, so this class does not decide whether callers get the
    // same subject.
    return provideLifeCycleSubject(module);
  }

  public static ApplicationModule_ProvideLifeCycleSubjectFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLifeCycleSubjectFactory(module);
  }

  public static BehaviorSubject<Boolean> provideLifeCycleSubject(ApplicationModule instance) {
    // A null subject from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLifeCycleSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
