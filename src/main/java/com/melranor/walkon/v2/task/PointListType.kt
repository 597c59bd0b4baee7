/*
 * Gives Gson the generic type of an ArrayList of WalkwayPoint.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.WalkwayPoint

import java.util.ArrayList

class PointListType : TypeToken<ArrayList<WalkwayPoint>>()
