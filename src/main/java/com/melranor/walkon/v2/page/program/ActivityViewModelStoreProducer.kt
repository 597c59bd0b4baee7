/*
 * Returns the host activity's view model store, so view models kept there are shared beyond this
 * fragment.
 */
package com.melranor.walkon.v2.page.program

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
