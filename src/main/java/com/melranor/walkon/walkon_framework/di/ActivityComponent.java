/*
 * Adds one entry point to the inherited application accessors: it fills a BaseActivity's
 * injectable fields.
 */
package com.melranor.walkon.walkon_framework.di;

import com.melranor.walkon.v2.deprecated.BaseActivity;

/**
 * 액티비티에 의존성을 주입하는 컴포넌트
 * **/
public interface ActivityComponent extends AbstractActivityComponent {
    void injectBase(BaseActivity activity);
}
