/*
 * Returns the given activity's ViewModelStore each time it is invoked, as a function object.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BrandPointViewModelStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
