package com.melranor.walkon.v2.page.gift.brand

/**
 * Data class, so equality and hashing compare index, brandName and brandPoint together.
 */
data class BrandItem(
    val index: Int,
    val brandName: String,
    val brandPoint: Int,
)
