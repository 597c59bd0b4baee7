/*
 * Gives Gson the generic type of a list of CourseDaily entries.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.CourseDaily

import java.util.ArrayList

class DaysListType : TypeToken<ArrayList<CourseDaily?>?>()
