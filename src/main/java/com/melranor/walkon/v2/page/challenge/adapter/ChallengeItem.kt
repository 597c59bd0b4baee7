/*
 * Describes one row of the challenge list: the integer passed to AdapterItem picks which layout
 * the row uses, and the companion object supplies those type values. Most state has private
 * setters, so other code can read it but only this class changes it; idxLong and rewardList can be
 * set from outside, and subItem is a fixed list whose contents callers can change.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeReply
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeRewards
import com.melranor.walkon.v2.page.main.AdapterItem

class ChallengeItem(itemType: Int) : AdapterItem(itemType) {
    companion object {
        private var index = 0
        /**
         * Companion properties are initialised in order, so index is still 0 here: CHALLENGE_ITEM
         * is 0, CHALLENGE_EMPTY is 1, and the rest run up to CHALLENGE_BOARD_NOTICE_REPLY at 19.
         */
        private val CHALLENGE_ITEM = index
        val CHALLENGE_EMPTY = index+1
        val CHALLENGE_APPLY = CHALLENGE_ITEM + 2
        val CHALLENGE_INFO = CHALLENGE_ITEM + 3
        val CHALLENGE_REWARD_LIST = CHALLENGE_ITEM + 4
        val CHALLENGE_REWARD = CHALLENGE_ITEM + 5
        val CHALLENGE_REWARD_TEXT = CHALLENGE_ITEM + 6
        val CHALLENGE_TIMELINE = CHALLENGE_ITEM + 7
        val CHALLENGE_HISTORY = CHALLENGE_ITEM + 8
        val CHALLENGE_HISTORY_REWARD = CHALLENGE_ITEM + 9
        val CHALLENGE_BOARD_POST_ITEM = CHALLENGE_ITEM + 10
        val CHALLENGE_BOARD_POST_AUTO = CHALLENGE_ITEM + 11
        val CHALLENGE_BOARD_POST_AD = CHALLENGE_ITEM + 12
        val CHALLENGE_BOARD_POST_REPLY = CHALLENGE_ITEM + 13
        val CHALLENGE_BOARD_NOTICE_TEXT = CHALLENGE_ITEM + 14
        val CHALLENGE_BOARD_NOTICE_IMAGE = CHALLENGE_ITEM + 15
        val CHALLENGE_REWARD_DYNAMIC = CHALLENGE_ITEM + 16
        val CHALLENGE_AD = CHALLENGE_ITEM + 17
        val CHALLENGE_BOARD_NOTICE_REPLY_COUNT = CHALLENGE_ITEM + 18
        val CHALLENGE_BOARD_NOTICE_REPLY = CHALLENGE_ITEM + 19
        /**
         * This runs after every constant above is set, so moving index to 20 changes none of them.
         */
        init { index = CHALLENGE_ITEM+20 }
    }

    var drawCount = 0
        private set

    private var point = ""

    private var pointGet = 0

    var topLine = true
        private set

    val subItem = ArrayList<ChallengeItem>()
    var rewardList = emptyList<ChallengeRewards>()
    var reward: ChallengeRewards? = null
        private set

    var userName = ""
        private set
    var profileImgUrl = ""
        private set

    // ChallengePost
    var isPostBlocked: Boolean = false
        private set
    var idxLong: Long = 0
    var likeCount: Int = 0
        private set // 좋아요 카운트
    var replyCount: Int = 0
        private set // 댓글 카운트
    var hasLiked: Boolean = false
        private set // 사용자가 좋아요 했는지 정보
    // ChallengeReply
    var reply: ChallengeReply? = null
        private set

    private var adId = ""
    private var position: Int = -1 // 광고 포지션
    private var shouldRefresh: Boolean = true // 광고 리플레쉬(유지) 여부

    override fun toString(): String {
        // Joins point, pointGet and rewardList with no separators, so the defaults give "0[]".
        return point + pointGet + rewardList
    }
}
