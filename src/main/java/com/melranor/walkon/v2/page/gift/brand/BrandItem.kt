package com.melranor.walkon.v2.page.gift.brand

/**
 * Data class, so equality and hashing compare index, brandName and branPoint together.
 */
data class BrandItem(
    val index: Int,
    val brandName: String,
    val branPoint: Int,
)
