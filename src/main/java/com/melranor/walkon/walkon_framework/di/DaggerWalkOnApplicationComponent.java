/*
 * Holds the app-wide singletons: the Application, the Volley queue, image cache and loader, three
 * typefaces and several RxJava streams. initialize wraps each module factory in DoubleCheck, so
 * each value is created once, on its first get(), and then returned every time. Only the
 * WalkOnApplicationModule has to be supplied; font and observable modules are created by default.
 * Five values are reachable through the accessors.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO;
import com.melranor.walkon.walkon_model.transitory.EventData;

import io.reactivex.subjects.PublishSubject;

import dagger.internal.DoubleCheck;
import io.reactivex.Observable;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import com.android.volley.RequestQueue;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerWalkOnApplicationComponent implements WalkOnApplicationComponent {
  // Each field holds a DoubleCheck wrapper, so every get() on it returns the same instance for the
  // life of this component.
  private Provider<Application> applicationProvider;

  private Provider<RequestQueue> requestQueueProvider;

  private Provider<LruCache<String, Bitmap>> imageCacheProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<Typeface> mediumFontProvider;

  private Provider<Typeface> blackFontProvider;

  private Provider<Typeface> boldFontProvider;

  private Provider<PublishSubject<Integer>> stepObservableProvider;

  private Provider<Observable<Long>> secTickerObservableProvider;

  private Provider<Observable<Long>> minTickerObservableProvider;

  private Provider<PublishSubject<EventTableDTO>> eventStepObservableProvider;

  private Provider<PublishSubject<EventData.EventComplete>> eventCompleteObservableProvider;

  private DaggerWalkOnApplicationComponent(
      WalkOnApplicationModule walkOnApplicationModuleParam,
      FontModule fontModuleParam,
      ObservableModule observableModuleParam) {

    initialize(walkOnApplicationModuleParam, fontModuleParam, observableModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final WalkOnApplicationModule walkOnApplicationModuleParam,
      final FontModule fontModuleParam, final ObservableModule observableModuleParam) {
    // The application provider is built before the font providers, and the queue and cache before
    // the image loader, because those later factories take the earlier providers as inputs.
    this.applicationProvider = DoubleCheck.provider(WalkOnApplicationModule_ApplicationFactory.create(walkOnApplicationModuleParam));
    this.requestQueueProvider = DoubleCheck.provider(WalkOnApplicationModule_RequestQueueFactory.create(walkOnApplicationModuleParam));
    this.imageCacheProvider = DoubleCheck.provider(WalkOnApplicationModule_ImageCacheFactory.create(walkOnApplicationModuleParam));
    // The loader receives the same cached queue and cache instances that requestQueue() and
    // imageCache() return.
    this.imageLoaderProvider = DoubleCheck.provider(WalkOnApplicationModule_ImageLoaderFactory.create(walkOnApplicationModuleParam, requestQueueProvider, imageCacheProvider));
    // Each typeface is resolved at most once, using the cached Application as its context.
    this.mediumFontProvider = DoubleCheck.provider(FontModule_MediumFontFactory.create(fontModuleParam, applicationProvider));
    this.blackFontProvider = DoubleCheck.provider(FontModule_BlackFontFactory.create(fontModuleParam, applicationProvider));
    this.boldFontProvider = DoubleCheck.provider(FontModule_BoldFontFactory.create(fontModuleParam, applicationProvider));
    // One PublishSubject shared by all emitters and subscribers of this component. A
    // PublishSubject delivers only items emitted after a subscriber joins.
    this.stepObservableProvider = DoubleCheck.provider(ObservableModule_StepObservableFactory.create(observableModuleParam));
    this.secTickerObservableProvider = DoubleCheck.provider(ObservableModule_SecTickerObservableFactory.create(observableModuleParam));
    this.minTickerObservableProvider = DoubleCheck.provider(ObservableModule_MinTickerObservableFactory.create(observableModuleParam));
    this.eventStepObservableProvider = DoubleCheck.provider(ObservableModule_EventStepObservableFactory.create(observableModuleParam));
    this.eventCompleteObservableProvider = DoubleCheck.provider(ObservableModule_EventCompleteObservableFactory.create(observableModuleParam));
  }

  // Returns the instance cached on first use, so repeated calls give the same object.
  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public RequestQueue requestQueue() {
    return requestQueueProvider.get();
  }

  @Override
  public LruCache<String, Bitmap> imageCache() {
    return imageCacheProvider.get();
  }

  @Override
  public ImageLoader imageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public PublishSubject<Integer> stepObservable() {
    return stepObservableProvider.get();
  }

  // The builder has no setters for the font or observable modules, so build() always creates them
  // with their no-argument constructors.
  public static final class Builder {
    private WalkOnApplicationModule walkOnApplicationModule;

    private FontModule fontModule;

    private ObservableModule observableModule;

    private Builder() {
    }

    public Builder walkOnApplicationModule(WalkOnApplicationModule walkOnApplicationModule) {
      this.walkOnApplicationModule = Preconditions.checkNotNull(walkOnApplicationModule);
      return this;
    }

    /**
     * Throws an IllegalStateException if walkOnApplicationModule(...) was never called. Null is
     * already rejected by that setter.
     */
    public WalkOnApplicationComponent build() {
      Preconditions.checkBuilderRequirement(walkOnApplicationModule, WalkOnApplicationModule.class);
      if (fontModule == null) {
        this.fontModule = new FontModule();
      }
      if (observableModule == null) {
        this.observableModule = new ObservableModule();
      }
      return new DaggerWalkOnApplicationComponent(walkOnApplicationModule, fontModule, observableModule);
    }
  }
}
