/*
 * Supplies the activity's own ViewModelStore, so view models obtained through this lambda are
 * scoped to that activity.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BrandPointDetailStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
