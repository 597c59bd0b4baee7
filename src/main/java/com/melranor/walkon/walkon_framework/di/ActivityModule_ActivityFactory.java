/*
 * Wraps ActivityModule.activity() in a Provider, so the component can resolve the activity on
 * demand and pass it on to other factories.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Activity;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_ActivityFactory implements Provider<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return proxyActivity(module);
  }

  public static ActivityModule_ActivityFactory create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }

  /**
   * Throws a NullPointerException carrying this message when the module returns null, so null
   * never reaches the fields it injects.
   */
  public static Activity proxyActivity(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
