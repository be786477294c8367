/*
 * Supplies a LoginActivity with its AuthorizationManager and CustomInterceptor under Dagger's
 * MembersInjector contract. The constructor, or create, keeps the two providers. injectMembers
 * fetches one object from each and passes it to the static setters, which only assign the
 * activity's fields.
 */
package com.obteria.tvfellow.login;

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor;
import com.obteria.com.vanek_core.viewmodel.mobile.AuthorizationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AuthorizationManager> authorizationManagerProvider;

  private final Provider<CustomInterceptor> customInterceptorProvider;

  public LoginActivity_MembersInjector(
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    this.authorizationManagerProvider = authorizationManagerProvider;
    this.customInterceptorProvider = customInterceptorProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<AuthorizationManager> authorizationManagerProvider,
      Provider<CustomInterceptor> customInterceptorProvider) {
    return new LoginActivity_MembersInjector(authorizationManagerProvider, customInterceptorProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The authorization manager is fetched and written before the interceptor. A provider that
    // fails leaves every field after it untouched.
    injectAuthorizationManager(instance, authorizationManagerProvider.get());
    injectCustomInterceptor(instance, customInterceptorProvider.get());
  }

  public static void injectAuthorizationManager(LoginActivity instance,
      AuthorizationManager authorizationManager) {
    instance.authorizationManager = authorizationManager;
  }

  public static void injectCustomInterceptor(LoginActivity instance,
      CustomInterceptor customInterceptor) {
    instance.customInterceptor = customInterceptor;
  }
}
