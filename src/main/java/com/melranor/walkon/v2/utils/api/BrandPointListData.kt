/*
 * Reads the brandPointList JSON array into brandList of BrandPointItem entries.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class BrandPointListData(@SerializedName("brandPointList") val brandList: List<BrandPointItem>)
