/*
 * Injects tasks that need only application-level objects, by forwarding to a parent
 * ApplicationComponent. FileLoggingUploadTask is the one target here; it receives the request
 * queue. The builder must receive the parent before build() succeeds.
 */
package com.melranor.walkon.walkon_framework.di;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.melranor.walkon.walkon_task.FileLoggingUploadTask;
import com.melranor.walkon.walkon_task.FileLoggingUploadTask_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerServiceComponent implements ServiceComponent {
  // Sole dependency. Each injection asks it for the request queue again, with no caching in this
  // class.
  private final ApplicationComponent applicationComponent;

  private DaggerServiceComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(FileLoggingUploadTask task) {
    injectFileLoggingUploadTask(task);
  }

  @CanIgnoreReturnValue
  private FileLoggingUploadTask injectFileLoggingUploadTask(FileLoggingUploadTask instance) {
    // A null queue from the parent throws a NullPointerException with this message before the
    // task's field is set.
    FileLoggingUploadTask_MembersInjector.injectMRequestQueue(instance, Preconditions.checkNotNull(applicationComponent.requestQueue(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws a NullPointerException if the module is null; otherwise it returns the builder
     * without storing the module, so the built component is the same with or without this call.
     */
    @Deprecated
    public Builder serviceModule(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Throws an IllegalStateException naming ApplicationComponent if applicationComponent(...) was
     * never called.
     */
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerServiceComponent(applicationComponent);
    }
  }
}
