/*
 * Click handler that closes the brand point detail screen by finishing its activity.
 */
package com.melranor.walkon.v2.page.gift.brand

class BrandPointCloseAction(val activity: BrandPointDetailActivity): () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
