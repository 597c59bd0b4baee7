/*
 * Gson-serialized record with named fields plus numbered spare strings, ints and booleans, so one
 * shape can carry varied data. It has no @Entity, so Room does not create a table for it on its
 * own.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import com.google.gson.annotations.Expose

data class ExtraData (
    @Expose var id : String? = "",
    @Expose var title: String? = "",
    @Expose var subTitle : String? = "",
    @Expose var step : Int? = 0,
    @Expose var point : Int? = 0,
    @Expose var dataIndex : Int? = 0,
    @Expose var isComplete : Boolean? = false,
    @Expose var completeTime : Long? = 0L,
    @Expose var extraStringFirst : String? = "",
    @Expose var extraStringSecond : String? = "",
    @Expose var extraStringThird : String? = "",
    @Expose var extraStringFourth : String? = "",
    @Expose var extraStringFifth : String? = "",
    @Expose var extraIntFirst : Int? = 0,
    @Expose var extraIntSecond : Int? = 0,
    @Expose var extraIntThird : Int? = 0,
    @Expose var extraIntFourth : Int? = 0,
    @Expose var extraIntFifth : Int? = 0,

    @ColumnInfo var progress : Long = 0,
    @ColumnInfo var duration : Long = 0,

    @Expose var extraBooleanFirst : Boolean? = false,
    @Expose var extraBooleanSecond : Boolean? = false,
    @Expose var extraBooleanThird : Boolean? = false,

    @ColumnInfo var extraArray : ArrayList<String>? = ArrayList()
)
