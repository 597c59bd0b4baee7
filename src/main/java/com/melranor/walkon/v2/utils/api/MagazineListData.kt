/*
 * Reads the advertisement and magazineList arrays into ads and magazines lists.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class MagazineListData(
    @SerializedName("advertisement") val ads: List<AdData>,
    @SerializedName("magazineList") val magazines: List<Magazines>
)
