/*
 * Holds one search result's name, address and x/y coordinates as strings, plus a selected flag
 * that data-bound views observe.
 */
package com.melranor.walkon.v2.page.map.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.io.Serializable

data class LocationSearchItem(
    val name: String,
    val addressText: String,
    val x: String,
    val y: String
) : BaseObservable(), Serializable {
    @get:Bindable
    var selected: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }
}
