/*
 * Gson model mapping the JSON fields actionLink and encodingUserInfo onto two String properties.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class UserPointData (
        @SerializedName("actionLink")
        val actionLink : String,
        @SerializedName("encodingUserInfo")
        val encodingUserInfo : String
)
