package com.melranor.walkon.v2.page.image.adapter

import android.view.View

/**
 * Click listener for a thumbnail row: any click on the bound view runs [clickListener], which
 * toggles the row's image in the selection.
 */
class ClickableListener(val clickListener: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = clickListener()
}
