/*
 * Gives Gson the generic type of a nullable list of nullable ChallengeData entries.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.challenge.ChallengeData
import java.util.ArrayList

internal class AttendEventListType : TypeToken<ArrayList<ChallengeData?>?>()
