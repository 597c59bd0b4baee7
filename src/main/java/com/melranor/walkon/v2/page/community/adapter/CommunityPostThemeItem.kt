/*
 * A theme entry with a selection flag. Setting selected calls notifyChange, refreshing every
 * binding that observes it. Equality ignores selected.
 */
package com.melranor.walkon.v2.page.community.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

data class CommunityPostThemeItem(
    val type: Int,
    val title: String,
    val description: String
) : BaseObservable() {

    @get:Bindable
    var selected: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }
}
