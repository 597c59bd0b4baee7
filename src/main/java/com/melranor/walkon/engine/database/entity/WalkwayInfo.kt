/*
 * Pairs one embedded WalkwayPoint with the Walkway rows whose id matches its walkwayId column,
 * loaded through a Room relation.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

@Entity
data class WalkwayInfo(
    @Embedded
    private val walkwayPoint: WalkwayPoint,

    @Relation(
        parentColumn = "walkwayId",
        entityColumn = "id"
    )
    val walkway: List<Walkway>?,
)
