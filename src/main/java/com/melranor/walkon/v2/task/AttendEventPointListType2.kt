/*
 * Gives Gson the generic type of a nullable list of nullable WalkwayPoint entries.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import java.util.ArrayList

internal class AttendEventPointListType2 : TypeToken<ArrayList<WalkwayPoint?>?>()
