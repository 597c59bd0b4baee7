package com.melranor.walkon.walkon_framework.di;

import android.app.Service;

/**
 * Keeps a reference to the Service passed in at construction.
 */
public class ServiceModule {
   private final Service mService;

   public ServiceModule(Service service) {
      this.mService = service;
   }
}
