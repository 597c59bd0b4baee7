/*
 * Gives activity-level components every accessor of the application component.
 */
package com.melranor.walkon.walkon_framework.di;

public interface AbstractActivityComponent extends ApplicationComponent{
}
