/*
 * Exposes the application's ApplicationComponent through a single accessor.
 */
package com.melranor.walkon.walkon_framework.walkon_interface;

import com.melranor.walkon.walkon_framework.di.ApplicationComponent;

public interface AppComponentContainer {

    ApplicationComponent component();

}
