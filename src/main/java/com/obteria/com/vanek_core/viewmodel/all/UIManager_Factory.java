/*
 * Creates UIManager objects, which have no dependencies: create always returns the one shared
 * factory, and every get builds a new UIManager through newInstance.
 */
package com.obteria.com.vanek_core.viewmodel.all;

import dagger.internal.Factory;

public final class UIManager_Factory implements Factory<UIManager> {
  private static final UIManager_Factory INSTANCE = new UIManager_Factory();

  @Override
  public UIManager get() {
    return newInstance();
  }

  public static UIManager_Factory create() {
    return INSTANCE;
  }

  public static UIManager newInstance() {
    return new UIManager();
  }
}
