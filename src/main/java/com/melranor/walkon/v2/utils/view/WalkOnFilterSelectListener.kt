/*
 * Receives the ChallengeRankFilter chosen when a rank filter is selected.
 */
package com.melranor.walkon.v2.utils.view

import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter

interface WalkOnFilterSelectListener {
    fun onSelect(filter: ChallengeRankFilter)
}
