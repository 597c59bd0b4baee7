/*
 * Receives the CommunityPostThemeItem chosen when a post filter is selected.
 */
package com.melranor.walkon.v2.utils.view

import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem

interface WalkOnPostFilterSelectListener {
    fun onSelect(filter: CommunityPostThemeItem)
}
