/*
 * Pairs a title with the magazineImage array as MagazineContent entries.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class MagazineData(
    val title: String,
    @SerializedName("magazineImage") val magazines: List<MagazineContent>
)
