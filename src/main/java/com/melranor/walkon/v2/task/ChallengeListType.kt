/*
 * Gives Gson the full generic type of a list of ChallengeData.
 */
package com.melranor.walkon.v2.task

import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.challenge.ChallengeData

import java.util.ArrayList

class ChallengeListType : TypeToken<ArrayList<ChallengeData?>?>()
