/*
 * Returns the given activity's default ViewModelProvider.Factory on each call, as a no-argument
 * function object.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BrandPointDefaultFactoryLambda(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
