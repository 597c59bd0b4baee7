/*
 * Describes one Room table row with identifiers, titles, category, state, type, progress,
 * duration, a time window and two ExtraData lists.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * As with Challenge, an id of 0 lets Room generate the key. dataIndex, progress, duration and
 * subInfo are val and need copy(), though subInfo's ArrayList stays mutable.
 */
@Entity
data class ChallengeExtra(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo var extraId: String = "",
    @ColumnInfo var title: String = "",
    @ColumnInfo var subTitle: String = "",
    @ColumnInfo var category: String = "",
    @ColumnInfo val dataIndex: Int = 0,
    @ColumnInfo var state: Int = 0,
    @ColumnInfo var type: Int = 0,
    @ColumnInfo val progress: Long = 0,
    @ColumnInfo val duration: Long = 0,
    @ColumnInfo var startTime: Date = Date(),
    @ColumnInfo var endTime: Date = Date(),
    @ColumnInfo var updateTime: Date = Date(),
    @ColumnInfo var info: ArrayList<ExtraData> = arrayListOf(),
    @ColumnInfo val subInfo: ArrayList<ExtraData> = arrayListOf(),
)
