/*
 * Declares a single injection entry point, taking a FileLoggingUploadTask from the caller.
 */
package com.melranor.walkon.walkon_framework.di;

import com.melranor.walkon.walkon_task.FileLoggingUploadTask;

public interface ServiceComponent {
   void inject(FileLoggingUploadTask task);
}
