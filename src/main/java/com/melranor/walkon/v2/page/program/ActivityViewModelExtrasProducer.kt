/*
 * Supplies creation extras for an activity-scoped view model, using the passed producer when one
 * is given and the host activity's default extras otherwise.
 */
package com.melranor.walkon.v2.page.program

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
