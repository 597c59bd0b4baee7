package com.melranor.walkon.v2.utils.extensions

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.GlideApp

/**
 * Loads a full image url (already resolved with WalkOnNet.fileUrl) as it is, without cropping,
 * so a poster or a profile picture is shown whole. A null or empty url clears the view.
 */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        GlideApp.with(context).clear(this)
        setImageDrawable(null)
        return
    }
    GlideApp.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(R.color.white)
        .fitCenter()
        .into(this)
}
