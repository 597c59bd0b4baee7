/*
 * Holds one store record that Gson parses from JSON under the upper-case keys in each
 * SerializedName. getStore then turns it into the WalkOnNet.Response.Store model by copying all
 * fourteen fields one to one.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.constants.WalkOnNet

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. When Gson uses
 * it, keys missing from the JSON keep these defaults, and the non-null name, address and
 * coordinates fall back to an empty string or 0.0.
 */
data class StoreData(
    @SerializedName("STORE_NAME") val STORE_NAME: String = "",
    @SerializedName("STORE_CATEGORY_TYPE") val STORE_CATEGORY_TYPE: String? = null,
    @SerializedName("STORE_CONTACT") val STORE_CONTACT: String? = null,
    @SerializedName("STORE_ADDRESS") val STORE_ADDRESS: String = "",
    @SerializedName("STORE_DETAIL_ADDRESS") val STORE_DETAIL_ADDRESS: String? = null,
    @SerializedName("STORE_LOCATION_LAT") val STORE_LOCATION_LAT: Double = 0.0,
    @SerializedName("STORE_LOCATION_LNG") val STORE_LOCATION_LNG: Double = 0.0,
    @SerializedName("STORE_HAVE_LOCATION") val STORE_HAVE_LOCATION: Int = 0,
    @SerializedName("STORE_IMG_MAIN") val STORE_IMG_MAIN: String = "",
    @SerializedName("STORE_IMG_SUB") val STORE_IMG_SUB: List<String> = emptyList(),
    @SerializedName("STORE_DESCRIPTION") val STORE_DESCRIPTION: String? = null,
    @SerializedName("STORE_URL") val STORE_URL: String? = null,
    @SerializedName("REWARD_AUTO_DRAW_DATE") val REWARD_AUTO_DRAW_DATE: Long = 0,
    @SerializedName("TODAY_CREATE_STATUS") val TODAY_CREATE_STATUS: Int = 0
) : Serializable {
    /**
     * Builds a new Store and assigns each field inside with(store), so the bare names on the left
     * resolve to the Store's own properties.
     */
    fun getStore(): WalkOnNet.Response.Store = WalkOnNet.Response.Store().also { store ->
        with(store) {
            // The this@StoreData qualifier is required on every right-hand side; without it the
            // name would also resolve to the Store, assigning the property to itself.
            STORE_NAME = this@StoreData.STORE_NAME
            STORE_CATEGORY_TYPE = this@StoreData.STORE_CATEGORY_TYPE
            STORE_CONTACT = this@StoreData.STORE_CONTACT
            STORE_ADDRESS = this@StoreData.STORE_ADDRESS
            STORE_DETAIL_ADDRESS = this@StoreData.STORE_DETAIL_ADDRESS
            STORE_LOCATION_LAT = this@StoreData.STORE_LOCATION_LAT
            STORE_LOCATION_LNG = this@StoreData.STORE_LOCATION_LNG
            STORE_HAVE_LOCATION = this@StoreData.STORE_HAVE_LOCATION
            STORE_IMG_MAIN = this@StoreData.STORE_IMG_MAIN
            STORE_IMG_SUB = this@StoreData.STORE_IMG_SUB
            STORE_DESCRIPTION = this@StoreData.STORE_DESCRIPTION
            STORE_URL = this@StoreData.STORE_URL
            REWARD_AUTO_DRAW_DATE = this@StoreData.REWARD_AUTO_DRAW_DATE
            TODAY_CREATE_STATUS = this@StoreData.TODAY_CREATE_STATUS
        }
    }
}
