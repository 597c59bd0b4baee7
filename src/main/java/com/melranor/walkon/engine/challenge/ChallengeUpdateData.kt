/*
 * Wraps challenge update items in a list held under CONTENT.
 */
package com.melranor.walkon.engine.challenge

import java.util.ArrayList

data class ChallengeUpdateData(val CONTENT: ArrayList<ChallengeUpdateItem> = ArrayList())
