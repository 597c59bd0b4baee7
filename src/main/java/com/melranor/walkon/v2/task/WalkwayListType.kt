/*
 * Gives Gson the type of a single Walkway object.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.Walkway

class WalkwayListType : TypeToken<Walkway>()
