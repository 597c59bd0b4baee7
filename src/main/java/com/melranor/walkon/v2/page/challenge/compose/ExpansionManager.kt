package com.melranor.walkon.v2.page.challenge.compose

import coil.ImageLoader
import com.melranor.walkon.WalkONApplication

/**
 * Holds the one image loader the audio cards share, so thumbnails use a single memory and disk
 * cache.
 */
class ExpansionManager private constructor() {

    var imageLoader: ImageLoader? = null
        get() {
            if (field == null) {
                field = ImageLoader.Builder(WalkONApplication.getContext())
                    .crossfade(true)
                    .build()
            }
            return field
        }

    companion object {
        val shared: ExpansionManager by lazy { ExpansionManager() }
    }
}
