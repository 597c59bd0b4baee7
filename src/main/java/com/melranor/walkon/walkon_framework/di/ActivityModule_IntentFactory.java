/*
 * Provides the activity's launch intent by asking the activity provider for the activity on each
 * get(), then passing it to ActivityModule.intent.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Activity;
import android.content.Intent;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityModule_IntentFactory implements Provider<Intent> {
  private final ActivityModule module;

  /**
   * Source of the activity whose intent is read. It is looked up only when get() is called, not
   * when this factory is built.
   */
  private final Provider<Activity> activityProvider;

  public ActivityModule_IntentFactory(ActivityModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Intent get() {
    return proxyIntent(module, activityProvider.get());
  }

  public static ActivityModule_IntentFactory create(ActivityModule module,
      Provider<Activity> activityProvider) {
    return new ActivityModule_IntentFactory(module, activityProvider);
  }

  /**
   * Activity.getIntent() can return null. In that case this throws a NullPointerException with the
   * message instead of returning null.
   */
  public static Intent proxyIntent(ActivityModule instance, Activity activity) {
    return Preconditions.checkNotNull(instance.intent(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
