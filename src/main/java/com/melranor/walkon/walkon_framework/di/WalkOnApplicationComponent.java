/*
 * Extends ApplicationComponent and adds no members of its own.
 */
package com.melranor.walkon.walkon_framework.di;

public interface WalkOnApplicationComponent extends ApplicationComponent {
}
