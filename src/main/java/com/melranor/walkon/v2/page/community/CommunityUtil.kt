/*
 * Stores a new-member badge count for each community in PrefManager, under a key built from the
 * community id. The read, write and remove operations each fetch the shared PrefManager instance
 * without a context.
 */
package com.melranor.walkon.v2.page.community

import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.utils.PrefManager

class CommunityUtil {

    /**
     * For example, id 42 maps to the key badge_new_member:42.
     */
    private fun getCommunityIdForPrefManager(communityId: String): String {
        return "badge_new_member:$communityId"
    }

    /**
     * Returns 0 when no count has been stored for the community.
     */
    fun getCommunityNewMemberCount(communityId: String): Int {
        val prefManager = PrefManager.getInstance()
        val prefKey = getCommunityIdForPrefManager(communityId)
        return prefManager.getInt(prefKey, 0)
    }

    fun setCommunityNewMemberCount(communityId: String, count: Int) {
        val prefManager = PrefManager.getInstance()
        val prefKey = getCommunityIdForPrefManager(communityId)
        prefManager.putInt(prefKey, count)
    }

    /**
     * The key is removed only if it exists, so removing an absent id changes nothing.
     */
    fun removeNewMemberPreference(communityId: String) {
        val prefManager = PrefManager.getInstance()
        val prefKey = getCommunityIdForPrefManager(communityId)
        if (prefManager.contains(prefKey)) {
            prefManager.remove(prefKey)
        }
    }

    companion object {
        private var postThemeList: List<CommunityPostThemeItem> = listOf()
    }
}
