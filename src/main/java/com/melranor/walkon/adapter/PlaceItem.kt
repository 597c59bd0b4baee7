/*
 * Holds one PlaceAdapter row: a view type fixed at construction, plus data a row may carry, such
 * as nested child rows, coordinates, address, phone number and descriptions.
 */
package com.melranor.walkon.adapter

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.gms.maps.model.LatLng
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem

@StabilityInferred(parameters = 0)
class PlaceItem constructor(private val itemType : Int) : AdapterItem(itemType) {

    override fun getItemType(): Int {
        return itemType
    }

    companion object {
        // View types are consecutive ids starting at index; index then moves past them
        private var index : Int = 0
        val PLACE = index
        val PLACE_TAG = index + 1
        val PLACE_INFO = index + 2
        val TIMELINE_INFO = index + 3
        val TIMELINE_TAG = index + 4
        val PLACE_IMAGE = index + 5
        val PLACE_TEXT = index + 6
        val PLACE_SPOT = index + 7
        val PLACE_SPOT_CONTACT = index + 8
        val PLACE_SPOT_IMAGE = index + 9
        val PLACE_SPOT_TEXT = index + 10
        val PLACE_DIVIDER = index + 11
        val BLANK_20 = index + 12
        /**
         * Companion initializers run in textual order, so the vals above are already set to 0
         * through 12 before index becomes 13.
         */
        init {
            index += 13
        }
    }

    /**
     * Child rows that setTimelineInfo hands to its nested adapter; each one keeps its own view
     * type.
     */
    val subItem = arrayListOf<PlaceItem>()

    val ptList = arrayListOf<LatLng>()
    var address : String? = null
    var phoneNo : String?= null

    var descriptions: ArrayList<WalkOnNet.Response.Parser.BaseDescription> = arrayListOf()
}
