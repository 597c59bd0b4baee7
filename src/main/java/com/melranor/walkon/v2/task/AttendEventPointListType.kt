/*
 * Gives Gson the generic type of a non-null list of non-null WalkwayPoint entries.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import java.util.ArrayList

internal class AttendEventPointListType : TypeToken<ArrayList<WalkwayPoint>>()
