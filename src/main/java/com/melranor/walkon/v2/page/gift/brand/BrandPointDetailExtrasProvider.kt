/*
 * Supplies view-model creation extras on each call, taking them from the given producer when one
 * exists and otherwise from the activity's defaults.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class BrandPointDetailExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
