/*
 * Holds one gallery image's id, bucket name and URI, plus its checked state and selection number;
 * each of those two setters calls notifyChange so bound views redraw.
 */
package com.melranor.walkon.v2.page.image.adapter

import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class Image(
    val id: Long,
    val bucketName: String,
    val uri: Uri
) : BaseObservable() {

    @get:Bindable
    var checked: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var selectedIndex: Int = 0
        set(value) {
            field = value
            notifyChange()
        }
}
