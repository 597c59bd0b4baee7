/*
 * Supplies the activity's default view-model factory, read from the activity each time the lambda
 * is invoked rather than captured once.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BrandPointDetailFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
