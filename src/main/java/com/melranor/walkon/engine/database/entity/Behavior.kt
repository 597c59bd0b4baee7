package com.melranor.walkon.engine.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 counts as unset on insert, so Room assigns one. Because equals
 * compares id, an unsaved copy never equals its saved row.
 */
@Entity
class Behavior(
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0,
        @ColumnInfo
        var type: Int = 0,
        @ColumnInfo
        var steps: Int = 0,
        @ColumnInfo
        var startTime: Long = 0,
        @ColumnInfo
        var endTime: Long = 0,
        @ColumnInfo
        var info: String = "",
        @ColumnInfo
        var name: String = ""
) : Parcelable {
    /**
     * readString()!! throws if the parcel holds a null string. writeToParcel writes only the
     * non-null info and name, so parcels written by this class read back without that failure.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readLong(),
            source.readLong(),
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeInt(type)
        writeInt(steps)
        writeLong(startTime)
        writeLong(endTime)
        writeString(info)
        writeString(name)
    }

    override fun toString(): String {
        return "Behavior(id=$id, type=$type, steps=$steps, startTime=$startTime, endTime=$endTime, info=$info, name=$name)"
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type
        result = 31 * result + steps
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Behavior) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (steps != other.steps) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (info != other.info) return false
        if (name != other.name) return false

        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Behavior> = object : Parcelable.Creator<Behavior> {
            override fun createFromParcel(source: Parcel): Behavior = Behavior(source)
            override fun newArray(size: Int): Array<Behavior?> = arrayOfNulls(size)
        }
    }
}
