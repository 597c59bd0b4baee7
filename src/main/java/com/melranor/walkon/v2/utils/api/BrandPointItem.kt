/*
 * Lighter brand point entry without introductionImage; every field is nullable.
 */
package com.melranor.walkon.v2.utils.api

data class BrandPointItem(
    val brandPointId: String?,
    val pointName: String?,
    val profile: String?,
    val currentPoint: Int?
)
