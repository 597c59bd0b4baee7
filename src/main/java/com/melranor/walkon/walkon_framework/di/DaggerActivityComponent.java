/*
 * Builds activity-level dependencies from an ActivityModule and forwards application-level ones to
 * a parent ApplicationComponent. The builder must receive both before build() succeeds. initialize
 * wraps each module factory in a DoubleCheck provider, so within one component each value is made
 * once, on first use, and then reused. injectBase reads five of those values, plus the parent's
 * request queue, and sets them on a BaseActivity through its members injector.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.deprecated.BaseActivity_MembersInjector;
import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.AsyncQueryWorker;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.AsyncQueryWorker_Factory;

import io.reactivex.subjects.PublishSubject;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.android.volley.RequestQueue;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerActivityComponent implements ActivityComponent {
  // Parent that supplies every application accessor. Calls are forwarded to it each time with no
  // caching here, and a null result fails with a NullPointerException.
  private final ApplicationComponent applicationComponent;

  private Provider<Context> contextProvider;

  private Provider<ProgressDialog> progressDialogProvider;

  private Provider<WalkOnFirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<Handler> handlerProvider;

  private Provider<Activity> activityProvider;

  private Provider<Intent> intentProvider;

  private Provider<AsyncQueryWorker> asyncQueryWorkerProvider;

  private Provider<LayoutInflater> layoutInflaterProvider;

  // Stores the parent first, then wires the providers. Both come from a builder that has already
  // checked that neither is null.
  private DaggerActivityComponent(ActivityModule activityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    initialize(activityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Order matters: the activity and context providers must be built first, because the intent,
    // dialog, analytics and inflater factories take them as inputs. A line moved above its input
    // would capture a null provider.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
    this.contextProvider = DoubleCheck.provider(ActivityModule_ContextFactory.create(activityModuleParam));
    // The context provider is cached, so the dialog, analytics helper and inflater all receive the
    // same context instance.
    this.progressDialogProvider = DoubleCheck.provider(ActivityModule_ProgressDialogFactory.create(activityModuleParam, contextProvider));
    this.firebaseAnalyticsProvider = DoubleCheck.provider(ActivityModule_FirebaseAnalyticsFactory.create(activityModuleParam, contextProvider));
    // DoubleCheck keeps one Handler per component even though handler() makes a new one per call.
    // It binds to the looper of the thread that first requests it.
    this.handlerProvider = DoubleCheck.provider(ActivityModule_HandlerFactory.create(activityModuleParam));
    this.intentProvider = DoubleCheck.provider(ActivityModule_IntentFactory.create(activityModuleParam, activityProvider));
    this.asyncQueryWorkerProvider = DoubleCheck.provider(AsyncQueryWorker_Factory.create());
    this.layoutInflaterProvider = DoubleCheck.provider(ActivityModule_LayoutInflaterFactory.create(activityModuleParam, contextProvider));
  }

  @Override
  public Application application() {
    // Forwarded to the parent on every call. The parent's own caching decides whether the instance
    // is shared.
    return Preconditions.checkNotNull(applicationComponent.application(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RequestQueue requestQueue() {
    return Preconditions.checkNotNull(applicationComponent.requestQueue(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ImageLoader imageLoader() {
    return Preconditions.checkNotNull(applicationComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LruCache<String, Bitmap> imageCache() {
    return Preconditions.checkNotNull(applicationComponent.imageCache(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PublishSubject<Integer> stepObservable() {
    return Preconditions.checkNotNull(applicationComponent.stepObservable(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void injectBase(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  // The first call of each get() creates and caches that value. Resolving the progress dialog and
  // analytics helper also resolves the cached context first.
  @CanIgnoreReturnValue
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectMHandler(instance, handlerProvider.get());
    BaseActivity_MembersInjector.injectMAnalytics(instance, firebaseAnalyticsProvider.get());
    BaseActivity_MembersInjector.injectMProgressDialog(instance, progressDialogProvider.get());
    BaseActivity_MembersInjector.injectMCtx(instance, contextProvider.get());
    // Unlike the other four values, the request queue is fetched from the parent on each injection
    // rather than through a local provider.
    BaseActivity_MembersInjector.injectMRequestQue(instance, Preconditions.checkNotNull(applicationComponent.requestQueue(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Both setters reject null at once. build() throws an IllegalStateException that names the
  // missing type if either setter was never called.
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * A new component gets new caches, so values are shared only among activities injected through
     * the same component instance.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(activityModule, applicationComponent);
    }
  }
}
