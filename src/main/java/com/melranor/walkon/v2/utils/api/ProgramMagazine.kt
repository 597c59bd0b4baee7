/*
 * One magazine in ProgramInfoData.magazines; Gson maps the JSON keys title and image onto
 * magazineTitle and magazineImagePath.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramMagazine (

    val magazineId: String,

    @SerializedName("title")
    val magazineTitle: String,

    @SerializedName("image")
    val magazineImagePath: String,

    )
