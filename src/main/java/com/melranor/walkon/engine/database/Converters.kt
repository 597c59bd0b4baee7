/*
 * Converts values between Room columns and Kotlin types, storing Date as a millisecond Long and
 * ChallengeData or ExtraData lists as Gson JSON text. Each write converter pairs with the read
 * converter for the same type.
 */
package com.melranor.walkon.engine.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.challenge.ChallengeData
import com.melranor.walkon.engine.database.entity.ExtraData
import java.util.Date

class Converters {
    /**
     * A null timestamp stays null in both directions.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = if (value == null) null else Date(value)

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    /**
     * A TypeToken keeps the element type that erasure would lose. A stored text of "null" reads
     * back as null.
     */
    @TypeConverter
    fun fromString(value: String?): ArrayList<ChallengeData>? {
        val listType = object : TypeToken<ArrayList<ChallengeData>>() {}.type
        return Gson().fromJson<ArrayList<ChallengeData>>(value, listType)
    }

    /**
     * A null list is serialized by Gson as the text "null" rather than a SQL NULL.
     */
    @TypeConverter
    fun fromChallengeData(list: ArrayList<ChallengeData>?): String? {
        val listType = object : TypeToken<ArrayList<ChallengeData>>() {}.type
        return Gson().toJson(list, listType)
    }

    @TypeConverter
    fun fromExtraData(list: ArrayList<ExtraData>?): String? {
        val listType = object : TypeToken<ArrayList<ExtraData>>() {}.type
        return Gson().toJson(list, listType)
    }


    /**
     * The parameter is non-null, unlike in fromString.
     */
    @TypeConverter
    fun fromExtraString(value: String): ArrayList<ExtraData>? {
        val listType = object : TypeToken<ArrayList<ExtraData>>() {}.type
        return Gson().fromJson<ArrayList<ExtraData>>(value, listType)
    }
}
