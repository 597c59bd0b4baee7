/*
 * Hands out the host activity's default view model factory on each call; the fragment must be
 * attached, since requireActivity throws otherwise.
 */
package com.melranor.walkon.v2.page.program

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
