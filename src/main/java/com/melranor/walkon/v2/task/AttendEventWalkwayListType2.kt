/*
 * Gives Gson the same single nullable Walkway type as the other token.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.Walkway

internal class AttendEventWalkwayListType2 : TypeToken<Walkway?>()
