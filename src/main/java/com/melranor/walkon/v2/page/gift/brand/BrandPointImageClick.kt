package com.melranor.walkon.v2.page.gift.brand

/**
 * The place image takes its own taps so they do not open the place; nothing happens.
 */
internal object BrandPointImageClick : () -> Unit {
    override fun invoke() { }
}
