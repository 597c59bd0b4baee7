/*
 * Gson model that reads the JSON pushStatus boolean into isValid.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class PushStatusData(@SerializedName("pushStatus") val isValid: Boolean)
