/*
 * Gson model pairing a success flag with an image url string.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class SampleImage (
        @SerializedName("success") val pass : Boolean,
        @SerializedName("url") val imagePath : String
)
