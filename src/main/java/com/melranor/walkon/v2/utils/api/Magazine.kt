/*
 * Holds a magazine's id, title and imagePath, read from key image.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class Magazine(
    @SerializedName("image") val imagePath: String,
    val magazineId: String,
    val title: String
)
