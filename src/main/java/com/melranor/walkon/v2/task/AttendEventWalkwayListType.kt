/*
 * Gives Gson a single nullable Walkway type, not a list type.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.Walkway

internal class AttendEventWalkwayListType : TypeToken<Walkway?>()
