/*
 * An observable interest entry holding an index, an image uri and a name. Changing selected
 * notifies data-binding observers so bound views refresh.
 */
package com.melranor.walkon.v2.page.account.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class InterestsItem(
    val idx: Int,
    val uri: String,
    val name: String
) : BaseObservable() {
    @get:Bindable var selected = false
        set(selected) {
            field = selected
            // notifyChange signals that every property changed, not just selected, so every bound
            // expression on the item is re-evaluated.
            notifyChange()
        }

    override fun toString(): String {
        return "InterestItem(" +
                "$idx : $name ($uri) \n" +
                " selected = $selected"
    }
}
