/*
 * Holds the data for one row of a community list: a row-type code passed to the base item, plus
 * nullable or defaulted fields that each row type fills as it needs. Rows can carry child rows in
 * subItem. The companion numbers every row type from a shared counter, so the constants' values
 * depend only on their order.
 */
package com.melranor.walkon.v2.page.community.adapter

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.utils.spinner.SpinnerAdapter

/**
 * itemType goes unchanged to AdapterItem; the companion constants below supply its values.
 */
class CommunityItem(itemType: Int) : AdapterItem(itemType) {
    /**
     * Stays null until a caller assigns it, so rows of types that carry no post can leave it
     * unset.
     */
    var post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null
    var memberStatRanks: WalkOnNet.Response.Parser.CommunityMemberStatRanks? = null
    /**
     * Starts as an empty list rather than null, so it can be iterated without a null check.
     */
    var rankGroups: List<WalkOnNet.Response.Parser.CommunityGroupsStatRanks.GroupStat> = ArrayList()
    var community: WalkOnNet.Response.Parser.Community? = null
    var agreement: WalkOnNet.Response.Parser.Community.Agreement? = null
    var isDividerHide: Boolean = false
    var desc: String = ""
    var isButtonVisible: Boolean = false
    /**
     * Defaults to true, unlike the other flags here, which start false.
     */
    var isAllButton: Boolean = true
    var isNotice: Boolean = false
    var limit: Int = 0
    var refresh: Boolean = false
    var official = false
    var `private` = false
    var isChecked = false
    var isAdmin: Boolean = false
    var isPostBlocked: Boolean = false
    /**
     * Child rows of the same class, starting empty; a row can nest further rows here.
     */
    var subItem: ArrayList<CommunityItem> = ArrayList()
    /**
     * The private setter means only code inside this class can assign it. Outside code can only
     * read it, and it starts null.
     */
    var challenges: List<WalkOnNet.Response.Parser.Data>? = null
        private set
    var spinnerAdapter: SpinnerAdapter? = null
    var communityAdapter: CommunityAdapter? = null

    /**
     * Declared as a MutableList, so callers can add or remove form entries in place instead of
     * replacing the list.
     */
    var joinForm: MutableList<WalkOnNet.Response.Parser.Community.JoinForm> = ArrayList()
    var joinCode: String = ""
    var hasGroup: Boolean = false
    /**
     * Both useRank and usePost default to true, so a row leaves ranking and posting on unless a
     * caller turns them off.
     */
    var useRank: Boolean = true
    var usePost: Boolean = true
    var authToCode: Boolean = false


    /**
     * Companion properties initialize in declaration order, which is what makes the counter scheme
     * below work.
     */
    companion object {
        /**
         * Shared counter. Each constant reads its current value and then increments it.
         */
        private var index = 0
        /**
         * BLANK_0 gets 0, COMMUNITY gets 1, COMMUNITY_ATTEND gets 2, and so on down the list.
         * Inserting, removing or moving a line renumbers every constant after it, so any code that
         * depends on a specific number must change with it.
         */
        val BLANK_0 = index++
        val COMMUNITY = index++
        val COMMUNITY_ATTEND = index++
        val COMMUNITY_RECOMMEND = index++
        val COMMUNITY_RECOMMEND_TITLE = index++
        val COMMUNITY_FRIEND = index++
        val COMMUNITY_FRIEND_ITEM = index++
        val COMMUNITY_FRIEND_LIST = index++
        val COMMUNITY_SEARCH = index++
        val COMMUNITY_SEARCH_TITLE = index++
        val COMMUNITY_LATEST_SEARCH = index++
        val COMMUNITY_TAG = index++
        val COMMUNITY_GROUP_TAG = index++
        val COMMUNITY_DASHBOARD_TITLE = index++
        val COMMUNITY_DASHBOARD_NOTICES = index++
        val COMMUNITY_DASHBOARD_MEMBER_RANKING = index++
        val COMMUNITY_DASHBOARD_RANKGROUPS = index++
        val COMMUNITY_DASHBOARD_CAMPAIGN = index++
        val COMMUNITY_DASHBOARD_CAMPAIGN_ITEM = index++
        val COMMUNITY_DASHBOARD_CHALLENGE = index++
        val COMMUNITY_DASHBOARD_CHALLENGE_ITEM = index++
        val COMMUNITY_DASHBOARD_ITEM_EMPTY = index++
        val COMMUNITY_BOARD_WRITE = index++
        val COMMUNITY_BOARD_POST = index++
        val COMMUNITY_BOARD_IMAGE = index++
        val COMMUNITY_BOARD_REPLY = index++
        val COMMUNITY_NOTICES = index++
        val COMMUNITY_RANKING = index++
        val COMMUNITY_STAIR_RANKING = index++
        val COMMUNITY_GROUP = index++
        val COMMUNITY_GROUP_LIST = index++
        val COMMUNITY_MEMBER = index++
        val COMMUNITY_PENDING_MEMBER = index++
        val COMMUNITY_IMAGE = index++
        val COMMUNITY_TEXT = index++
        val COMMUNITY_RANKING_GO_OFFICIAL = index++
        val COMMUNITY_RANKING_BANNER = index++
        val COMMUNITY_NEW_GUIDE = index++
        val COMMUNITY_NEW_GUIDE_ITEM = index++
        val COMMUNITY_NEW_COMMUNITY_MINE_LIST = index++
        val COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE = index++
        val COMMUNITY_NEW_COMMUNITY_MINE_POSTS = index++
        val COMMUNITY_NEW_COMMUNITY_MINE_POST_ITEM = index++
        val COMMUNITY_NEW_COMMUNITY_RECOMMENDED_TITLE = index++
        val COMMUNITY_NEW_COMMUNITY_RECOMMENDED = index++
        val COMMUNITY_NEW_COMMUNITY_NONE = index++
        val COMMUNITY_NEW_COMMUNITY_LIST_FOOTER = index++
        val COMMUNITY_NEW_COMMUNITY_SHOW_MORE = index++
        val COMMUNITY_NEW_BOARD_POST = index++
        val COMMUNITY_NEW_BOARD_POST_EMPTY = index++
        val COMMUNITY_NEW_BOARD_POST_EMPTY_MINE = index++
        val COMMUNITY_NEW_BOARD_NOTICE = index++
        val COMMUNITY_NEW_BOARD_NOTICE_ITEM = index++
        val COMMUNITY_NEW_BOARD_NOTICE_EMPTY = index++
        val COMMUNITY_NEW_BOARD_CHALLENGE = index++
        val COMMUNITY_NEW_BOARD_PROGRAM = index++
        val COMMUNITY_JOIN_INFO = index++
        val COMMUNITY_JOIN_GROUP = index++
        val COMMUNITY_JOIN_ALIAS = index++
        val COMMUNITY_JOIN_FORM = index++
        val COMMUNITY_JOIN_MESSAGE = index++
        val COMMUNITY_JOIN_AUTHCODE = index++
        val COMMUNITY_NEW_BOARD_POST_GONE = index++

        val COMMUNITY_JOIN_TERMS = index++
    }
}
