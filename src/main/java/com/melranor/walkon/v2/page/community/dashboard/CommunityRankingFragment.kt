/*
 * Shows one community leaderboard as a paged list, chosen by the ranking_type argument: member,
 * group-member, group, badge-count or stair ranking, over the date range given by the range
 * argument. onViewCreated reads the arguments, loads fonts and builds the adapter, then calls
 * getRankingList, which is also the adapter's load-more callback and dispatches to one fetch
 * method per ranking type. Each fetch sends start and end seconds from getStartTime and
 * getEndTime, plus an offset from getItemCount for the paged types. Its response handler appends
 * rows to the shared list, hands that list to the adapter and fills the pinned my-rank bar. The
 * sum/average switch re-fetches only the group ranking, which rebuilds the list instead of
 * appending to it.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.melranor.walkon.R
import com.melranor.walkon.databinding.CommunityRankingFragmentBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityGroupsStatRanks
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityMemberStatBadgeRanks
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityMemberStatRanks
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Member
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.setting.CommunityContractActivity
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FontManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnTextScrollableFragment
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CommunityRankingFragment : WalkonFragment() {
    /**
     * Period to rank over. getStartTime, getEndTime and getRangeString map TODAY, YESTERDAY, WEEK
     * and LAST_WEEK to spans in the Asia/Seoul zone; MONTH, LAST_MONTH and TOTAL fall through to
     * their else branches.
     */
    enum class RANGE {
        TODAY, YESTERDAY, WEEK, LAST_WEEK, MONTH, LAST_MONTH, TOTAL
    }

    /**
     * type is the string sent in getGroupRanking's request body; the enum value also decides
     * whether group rows show total steps or average steps.
     */
    enum class ORDER(val type: String) {
        SUM("sum"), AVERAGE("avg")
    }

    private var _binding: CommunityRankingFragmentBinding? = null
    /**
     * Valid from onCreateView until onDestroyView clears _binding. Outside that span, reading it
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated from the community_id argument; every request body and every profile
     * click uses it.
     */
    private lateinit var communityId: String
    /**
     * Overwritten in onViewCreated by the group_id argument, which is null when absent; only
     * getGroupMemberRanking sends it.
     */
    private var communityGroupId: String? = ""
    /**
     * Read from the range argument in onViewCreated and never changed afterwards; every fetch and
     * the date label use it.
     */
    private var range = RANGE.TODAY
    private var order = ORDER.SUM
    /**
     * Holds a view id that getRankingList and addRankingNotification match against R.id values. An
     * id that matches none of them, such as the default 0, makes getRankingList fetch nothing.
     */
    private var rankingType = 0
    /**
     * When false, member ranking stops paging past limitMemberCount rows, appends a go-official
     * row, and hides the user's own rank when it is above that count.
     */
    private var isCommunityOfficial = true
    /**
     * Cap for non-official communities. It is used three ways: as the row count past which no
     * request is sent, as the rank at which the go-official row is added, and as the highest own
     * rank that is displayed.
     */
    private val limitMemberCount = 100
    private lateinit var communityAdapter: CommunityAdapter
    /**
     * Rows shown by the adapter. Paged fetches append to this list and pass the whole list to
     * replaceData each time, so it holds every page loaded so far; getGroupRanking clears it
     * first.
     */
    private val list = ArrayList<CommunityItem>()
    /**
     * Page size sent with every paged request; the matching offset comes from getItemCount.
     */
    private val limitRequest = 100
    /**
     * Stays true until the first response that has at least one member. At that point the banner
     * row goes to the head of list, and later pages never add it again.
     */
    private var firstLoaded = true
    /**
     * Copied from each response. False makes the handler call loadMoreEnd, so the adapter asks for
     * no further page.
     */
    private var hasNext = false
    /**
     * Set once the banner row is in list, so that getItemCount and getMemberRanking leave it out
     * of their counts.
     */
    private var bannerAdded = false

    /**
     * Both are loaded in onViewCreated and applied to rank, count and member text in the my-rank
     * bar and the group bar.
     */
    private var mediumTypeface: Typeface? = null
    private var regularTypeface: Typeface? = null
    /**
     * Both are read in onViewCreated from text appearance styles through FontManager. setOrder
     * gives mBoldFont to the selected order label and mBlackFont to the other label.
     */
    private var mBoldFont: Typeface? = null
    private var mBlackFont: Typeface? = null

    /**
     * Adds the banner only for the two member-ranking types. Callers run it before appending the
     * first page's members, so the banner sits at index 0.
     */
    private fun addRankingNotification() {
        when (rankingType) {
            R.id.group_member_ranking, R.id.member_ranking -> {
                val mItem = CommunityItem(CommunityItem.COMMUNITY_RANKING_BANNER)
                list.add(mItem)
                bannerAdded = true
            }
        }
    }

    /**
     * Fetches one page of badge-count ranking. Rows use count rather than steps, with a fixed unit
     * suffix. The my-rank bar shows the signed-in nickname from account utils, not a name from the
     * response.
     */
    private fun getBadgeMemberRanking() {
        val request: WalkOnRequest<CommunityMemberStatBadgeRanks> =
            object : AuthRequest<CommunityMemberStatBadgeRanks>(context) {
                override fun deliverResponse(response: CommunityMemberStatBadgeRanks?) {
                    // A response that arrives after onDestroyView finds _binding null and is
                    // dropped, because reading binding would throw.
                    if (_binding == null) return
                    if (response != null) {
                        hasNext = response.hasNext
                        for (member in response.members) {
                            val item = CommunityItem(CommunityItem.COMMUNITY_STAIR_RANKING)
                            item.title = member.name
                            item.subTitle = "회"
                            item.imagePath = member.profile
                            item.idx = member.rank
                            item.desc = Utils.getFormattedValue(member.count)
                            list.add(item)
                        }
                        communityAdapter.replaceData(list)
                        communityAdapter.loadMoreComplete()

                        // With no further page, loadMoreEnd stops the adapter from calling
                        // getRankingList again.
                        if (!hasNext) {
                            communityAdapter.loadMoreEnd()
                        }

                        // A null userId means the response carries no own rank, so the bar is left
                        // as it was. Otherwise the list gets 72dp of bottom padding while the
                        // pinned my-rank bar is shown.
                        if (response.userRank.userId != null) {
                            binding.recyclerView.setPadding(
                                0,
                                0,
                                0,
                                WalkOnUtils.convertDpToPixel(72f, this@CommunityRankingFragment.context).toInt()
                            )
                            binding.myRank.visibility = View.VISIBLE
                            binding.myRankLayout.root.visibility = View.VISIBLE
                            binding.myRankLayout.countText.visibility = View.VISIBLE
                            binding.myRankLayout.rank.text = response.userRank.rank.toString()
                            binding.myRankLayout.name.text =
                                WalkOnAccountUtils.getActiveNickname(this@CommunityRankingFragment.context)
                            binding.myRankLayout.count.text =
                                Utils.getFormattedValue(response.userRank.count)
                            binding.myRankLayout.countText.text = "회"
                            WalkOnV2Util.loadMyProfileImage(
                                this@CommunityRankingFragment.context,
                                binding.myRankLayout.profileImage,
                                16f
                            )
                        }
                    }
                }

            }

        // Body order is community, start seconds, end seconds, offset, page size. The offset is
        // computed when this line runs, before the response adds any rows.
        request.setBodyArgs(
            communityId,
            getStartTime(range),
            getEndTime(range),
            getItemCount(),
            limitRequest
        )
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Returns epoch seconds for the end of range, from a calendar set to the current time in
     * Asia/Seoul. No calendar field is cleared, so TODAY and every unlisted range end at now. WEEK
     * ends six days after the week's first day from DateUtils; LAST_WEEK ends one day before it,
     * which is the last day of the previous week.
     */
    private fun getEndTime(range: RANGE): Long {
        var result = 0L
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        when (range) {
            RANGE.TODAY -> {
                result = calendar.timeInMillis / 1000
            }
            RANGE.YESTERDAY -> {
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                result = calendar.timeInMillis / 1000
            }
            RANGE.WEEK -> {
                DateUtils.getFirstDayOfWeekCalendar(calendar).apply {
                    add(Calendar.DAY_OF_YEAR, 6)
                    result = timeInMillis / 1000
                }
            }
            RANGE.LAST_WEEK -> {
                DateUtils.getFirstDayOfWeekCalendar(calendar).apply {
                    add(Calendar.DAY_OF_YEAR, -1)
                    result = timeInMillis / 1000
                }
            }
            else -> result = calendar.timeInMillis / 1000
        }
        return result
    }

    /**
     * Same flow as getMemberRanking, but it calls the group ranks URL and adds communityGroupId to
     * the body. It has no member cap and adds no go-official row.
     */
    private fun getGroupMemberRanking() {
        val request: WalkOnRequest<CommunityMemberStatRanks> =
            object : AuthRequest<CommunityMemberStatRanks>(context, WalkOnNet.Url.COMMUNITY_GROUP_STAT_RANKS) {
                override fun deliverResponse(response: CommunityMemberStatRanks?) {
                    if (_binding == null) return
                    if (response != null) {
                        hasNext = response.hasNext
                        try {
                            // A first response with no members leaves firstLoaded true, so a later
                            // page that does have members can still add the banner.
                            if (firstLoaded) {
                                if (response.members.size > 0) {
                                    addRankingNotification()
                                    firstLoaded = false
                                }
                            }

                            for (member in response.members) {
                                val item = CommunityItem(CommunityItem.COMMUNITY_RANKING)
                                item.title = member.name
                                item.imagePath = member.profile
                                item.idx = member.rank
                                item.desc = Utils.getFormattedValue(member.steps)
                                // item.type carries the member's isPrivate code for the adapter,
                                // and item.id is the user id that a profile-image tap opens.
                                item.type = member.isPrivate
                                item.id = member.userId
                                list.add(item)
                            }

                            communityAdapter.replaceData(list)
                            communityAdapter.loadMoreComplete()

                            if (!hasNext) {
                                communityAdapter.loadMoreEnd()
                            }

                            if (response.userRank.userId != null) {
                                binding.recyclerView.setPadding(
                                    0,
                                    0,
                                    0,
                                    WalkOnUtils.convertDpToPixel(72f, this@CommunityRankingFragment.context).toInt()
                                )
                                binding.myRank.visibility = View.VISIBLE
                                binding.myRankLayout.root.visibility = View.VISIBLE
                                binding.myRankLayout.rank.text = response.userRank.rank.toString()
                                binding.myRankLayout.name.text = response.userRank.name
                                binding.myRankLayout.count.text =
                                    Utils.getFormattedValue(response.userRank.steps)
                                binding.myRankLayout.rank.typeface = mediumTypeface
                                binding.myRankLayout.count.typeface = mediumTypeface

                                // The lock icon is shown when the user's own isPrivate code equals
                                // the adapter's hideUserSteps value; otherwise its visibility is
                                // not touched.
                                if (response.userRank.isPrivate == communityAdapter.hideUserSteps) {
                                    binding.myRankLayout.icnPrivate.visibility = View.VISIBLE
                                }

                                WalkOnV2Util.loadMyProfileImage(
                                    this@CommunityRankingFragment.context,
                                    binding.myRankLayout.profileImage,
                                    16f
                                )
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }

        val type = range.name
        val start = getStartTime(range)
        val end = getEndTime(range)
        val logMessage = StringBuilder()
        logMessage.append("getStairMemberRanking: 타입 : ")
        logMessage.append(type)
        logMessage.append(
            ", 시작 : " + start
                    + " + 끝 : " + end
                    + " "
        )
        // Body order is community, group, start, end, offset, page size.
        request.setBodyArgs(
            communityId, communityGroupId,
            getStartTime(range),
            getEndTime(range),
            getItemCount(),
            limitRequest
        )
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Fetches all group ranks in one request. No offset is sent, hasNext is forced to false and
     * list is cleared first, so each call rebuilds the list and paging ends at once. order.type
     * goes to the server, and order also picks steps or avgSteps for every row and for the
     * own-group bar.
     */
    private fun getGroupRanking() {
        val request: WalkOnRequest<CommunityGroupsStatRanks> =
            object : AuthRequest<CommunityGroupsStatRanks>(context, WalkOnNet.Url.COMMUNITY_GROUPS_STAT_RANKS) {
                override fun deliverResponse(response: CommunityGroupsStatRanks?) {
                    if (_binding == null) return
                    if (response != null) {
                        hasNext = false
                        list.clear()

                        for (group in response.groups) {
                            val item = CommunityItem(CommunityItem.COMMUNITY_GROUP)
                            item.title = group.name
                            item.subTitle =
                                "그룹멤버 " + Utils.getFormattedValue(group.memberCnt) + "명"

                            if (order == ORDER.SUM) {
                                item.desc = Utils.getFormattedValue(group.steps)
                            } else {
                                item.desc = Utils.getFormattedValue(group.avgSteps)
                            }
                            list.add(item)
                        }
                        communityAdapter.replaceData(list)
                        communityAdapter.loadMoreComplete()

                        if (!hasNext) {
                            communityAdapter.loadMoreEnd()
                        }

                        try {
                            // The own-group bar uses groupRankLayout and its sibling views rather
                            // than myRankLayout, and it is filled only when the response carries a
                            // groupId.
                            if (response.userGroupRank.groupId != null) {
                                binding.recyclerView.setPadding(
                                    0,
                                    0,
                                    0,
                                    WalkOnUtils.convertDpToPixel(72f, this@CommunityRankingFragment.context).toInt()
                                )
                                binding.myRank.visibility = View.VISIBLE
                                binding.groupRankLayout.visibility = View.VISIBLE
                                binding.groupRank.text =
                                    response.userGroupRank.rank.toString()
                                binding.groupName.text =
                                    response.userGroupRank.groupName
                                binding.groupMember.text = "그룹멤버 " + Utils.getFormattedValue(
                                    response.userGroupRank.memberCnt
                                ) + "명"

                                if (order == ORDER.SUM) {
                                    binding.groupCount.text = Utils.getFormattedValue(
                                        response.userGroupRank.steps
                                    )
                                } else {
                                    binding.groupCount.text = Utils.getFormattedValue(
                                        response.userGroupRank.avgSteps
                                    )
                                }

                                binding.groupRank.typeface = mediumTypeface
                                binding.groupCount.typeface = mediumTypeface
                                binding.groupMember.typeface = regularTypeface
                            }
                        } catch (e: java.lang.Exception) {
                            val msg = e.message
                            val sb = java.lang.StringBuilder()
                            sb.append("deliverResponse: ")
                            sb.append(msg)
                        }
                    }
                }
            }

        request.setBodyArgs(
            communityId,
            getStartTime(range),
            getEndTime(range),
            order.type
        )

        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Offset for the next page: the adapter count minus one, or minus two when the banner row is
     * in. Example: an adapter count of 102 with the banner gives 100, and 51 without it gives 50.
     * An empty adapter gives 0.
     */
    private fun getItemCount(): Int {
        return if (communityAdapter.itemCount > 0) {
            if (bannerAdded) {
                communityAdapter.itemCount - 2
            } else {
                communityAdapter.itemCount - 1
            }
        } else {
            0
        }
    }

    /**
     * Fetches one page of step ranking for the whole community.
     */
    private fun getMemberRanking() {
        // Unlike getItemCount, this subtracts only the banner. Example: a non-official community
        // with the banner and an adapter count of 102 gets 101, which is above limitMemberCount,
        // so paging is closed without sending a request.
        var itemCount = if (bannerAdded) {
            communityAdapter.itemCount - 1
        } else {
            communityAdapter.itemCount
        } // 배너를 빼고 계산

        if (!isCommunityOfficial && itemCount > limitMemberCount) {
            communityAdapter.loadMoreComplete()
            communityAdapter.loadMoreEnd()

            return
        } // 비공식 커뮤니티에서 멤버 100명이상 되면 요청안함

        val request: WalkOnRequest<CommunityMemberStatRanks> =
            object : AuthRequest<CommunityMemberStatRanks>(context, WalkOnNet.Url.COMMUNITY_STAT_RANKS) {
                override fun deliverResponse(response: CommunityMemberStatRanks?) {
                    if (_binding == null) return
                    if (response != null) {
                        try {
                            hasNext = response.hasNext
                            if (firstLoaded) {
                                if (response.members.size > 0) {
                                    addRankingNotification()
                                    firstLoaded = false
                                }
                            }

                            for (member in response.members) {
                                val item = CommunityItem(CommunityItem.COMMUNITY_RANKING)
                                item.title = member.name
                                item.imagePath = member.profile
                                item.idx = member.rank
                                item.desc = Utils.getFormattedValue(member.steps)
                                item.type = member.isPrivate
                                item.id = member.userId
                                list.add(item)
                            }

                            // A non-official community gets a go-official row after the members
                            // once the last loaded rank reaches limitMemberCount. Example: a page
                            // ending at rank 100 appends it. An empty list, with no members,
                            // appends nothing.
                            if (!isCommunityOfficial) {
                                if (list.isNotEmpty() && list.last().idx >= limitMemberCount) {
                                    val item = CommunityItem(CommunityItem.COMMUNITY_RANKING_GO_OFFICIAL)
                                    list.add(item)
                                }
                            }

                            communityAdapter.replaceData(list)
                            communityAdapter.loadMoreComplete()

                            if (!hasNext) {
                                communityAdapter.loadMoreEnd()
                            }

                            if (response.userRank.userId != null) {
                                binding.recyclerView.setPadding(
                                    0,
                                    0,
                                    0,
                                    WalkOnUtils.convertDpToPixel(72f, this@CommunityRankingFragment.context).toInt()
                                )
                                binding.myRank.visibility = View.VISIBLE
                                binding.myRankLayout.root.visibility = View.VISIBLE
                                // In a non-official community, an own rank above limitMemberCount
                                // is shown as "-". Example: rank 150 shows "-", and rank 100 shows
                                // 100.
                                binding.myRankLayout.rank.text =
                                    if (isCommunityOfficial || response.userRank.rank <= limitMemberCount) {
                                        response.userRank.rank.toString()
                                    } else {
                                        "-"
                                    }
                                binding.myRankLayout.name.text = response.userRank.name
                                binding.myRankLayout.count.text =
                                    Utils.getFormattedValue(response.userRank.steps)
                                binding.myRankLayout.rank.typeface = mediumTypeface
                                binding.myRankLayout.name.typeface = mediumTypeface
                                binding.myRankLayout.count.typeface = mediumTypeface

                                // The lock icon is shown when the own isPrivate code matches
                                // either the SHOW_NONE or the SHOW_REPORT status code.
                                if (response.userRank.isPrivate ==
                                    Member.ShareMemberInfoStatus.SHOW_NONE.getStatusCode() ||
                                    response.userRank.isPrivate ==
                                    Member.ShareMemberInfoStatus.SHOW_REPORT.getStatusCode()
                                ) {
                                    binding.myRankLayout.icnPrivate.visibility = View.VISIBLE
                                }

                                WalkOnV2Util.loadMyProfileImage(
                                    this@CommunityRankingFragment.context,
                                    binding.myRankLayout.profileImage,
                                    16f
                                )
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            }

        val type = range.name
        val start = getStartTime(range)
        val end = getEndTime(range)
        val logMessage = StringBuilder()
        logMessage.append("getStairMemberRanking: 타입 : ")
        logMessage.append(type)
        logMessage.append(
            ", 시작 : " + start
                    + " + 끝 : " + end
                    + " "
        )
        // Body order is community, start, end, offset, page size, the same as for badge ranking.
        request.setBodyArgs(
            communityId,
            getStartTime(range),
            getEndTime(range),
            getItemCount(),
            limitRequest
        )
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Builds the date label shown above the list with a yyyy/MM/dd formatter in Asia/Seoul. TODAY
     * and YESTERDAY give a single date, and WEEK runs from the week's first day to six days later.
     * MONTH, LAST_MONTH and TOTAL leave both strings empty.
     */
    private fun getRangeString(range: RANGE): String {
        var startDate = ""
        var endDate = ""
        val formatter =
            DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA)
                .withZone(DateTimeZone.forID("Asia/Seoul"))
        val calendar: Calendar =
            Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        when (range) {
            RANGE.TODAY -> {
                startDate = formatter.print(calendar.timeInMillis)
            }
            RANGE.YESTERDAY -> {
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                startDate = formatter.print(calendar.timeInMillis)
            }
            RANGE.WEEK -> {
                // The start is printed before the six days are added, because add changes the same
                // calendar that apply works on.
                DateUtils.getFirstDayOfWeekCalendar(calendar).apply {
                    startDate = formatter.print(this.timeInMillis)
                    add(Calendar.DAY_OF_YEAR, 6)
                    endDate = formatter.print(this.timeInMillis)
                }
            }
            RANGE.LAST_WEEK -> {
                DateUtils.getFirstDayOfWeekCalendar(calendar).apply {
                    // Going seven days back reaches last week's first day, and the next six days
                    // reach its last day.
                    add(Calendar.DAY_OF_YEAR, -7)
                    startDate = formatter.print(this.timeInMillis)
                    add(Calendar.DAY_OF_YEAR, 6)
                    endDate = formatter.print(this.timeInMillis)
                }
            }
            else -> {}
        }

        // 주간 범위일 때만 끝 날짜를 붙임
        return if (endDate.isEmpty()) startDate else "$startDate - $endDate"
    }

    /**
     * Single dispatcher for the first load and for every load-more. It shows the sum/average
     * switch only for group ranking; INVISIBLE keeps the switch's space in the layout for the
     * other types.
     */
    private fun getRankingList() {
        when (rankingType) {
            R.id.group_member_ranking -> {
                binding.groupOrderLayout.visibility = View.INVISIBLE
                getGroupMemberRanking()
            }
            R.id.group_ranking -> {
                binding.groupOrderLayout.visibility = View.VISIBLE
                getGroupRanking()
            }
            R.id.member_ranking -> {
                binding.groupOrderLayout.visibility = View.INVISIBLE
                getMemberRanking()
            }
            R.id.stair_checkin -> {
                binding.groupOrderLayout.visibility = View.INVISIBLE
                getBadgeMemberRanking()
            }
            R.id.stair_member_ranking -> {
                binding.groupOrderLayout.visibility = View.INVISIBLE
                getStairMemberRanking()
            }
        }
    }

    /**
     * Fetches one page of stair ranking. Each row's value comes from steps, with a fixed unit
     * suffix that differs from badge ranking's, and member.type is copied into item.type.
     */
    private fun getStairMemberRanking() {
        val request: WalkOnRequest<CommunityMemberStatRanks> =
            object : AuthRequest<CommunityMemberStatRanks>(context, WalkOnNet.Url.COMMUNITY_STAT_STAIR_RANKS) {
                override fun deliverResponse(response: CommunityMemberStatRanks?) {
                    if (_binding == null) return
                    if (response != null) {
                        hasNext = response.hasNext
                        for (member in response.members) {
                            val item = CommunityItem(CommunityItem.COMMUNITY_STAIR_RANKING)
                            item.title = member.name
                            item.subTitle = "층"
                            item.imagePath = member.profile
                            item.idx = member.rank
                            item.desc = Utils.getFormattedValue(member.steps)
                            item.type = member.type
                            list.add(item)
                        }
                        communityAdapter.replaceData(list)
                        communityAdapter.loadMoreComplete()

                        if (!hasNext) {
                            communityAdapter.loadMoreEnd()
                        }

                        if (response.userRank.userId != null) {
                            binding.recyclerView.setPadding(
                                0,
                                0,
                                0,
                                WalkOnUtils.convertDpToPixel(72f, this@CommunityRankingFragment.context).toInt()
                            )
                            binding.myRank.visibility = View.VISIBLE
                            binding.myRankLayout.root.visibility = View.VISIBLE
                            binding.myRankLayout.countText.visibility = View.VISIBLE
                            binding.myRankLayout.rank.text = response.userRank.rank.toString()
                            binding.myRankLayout.name.text =
                                WalkOnAccountUtils.getActiveNickname(this@CommunityRankingFragment.context)
                            binding.myRankLayout.count.text =
                                Utils.getFormattedValue(response.userRank.steps)
                            binding.myRankLayout.countText.text = "층"
                            WalkOnV2Util.loadMyProfileImage(
                                this@CommunityRankingFragment.context,
                                binding.myRankLayout.profileImage,
                                16f
                            )
                        }
                    }
                }

            }

        request.setBodyArgs(
            communityId,
            getStartTime(range),
            getEndTime(range),
            getItemCount(),
            limitRequest
        )
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Returns epoch seconds for the start of range in Asia/Seoul, read at call time. TODAY starts
     * at now and YESTERDAY at this moment one day ago. WEEK starts at the first day from DateUtils
     * and LAST_WEEK seven days before that; other ranges start at now. Each fetch calls this again
     * for its body.
     */
    private fun getStartTime(range: RANGE): Long {
        var result = 0L
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        when (range) {
            RANGE.TODAY -> {
                result = calendar.timeInMillis / 1000
            }
            RANGE.YESTERDAY -> {
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                result = calendar.timeInMillis / 1000
            }
            RANGE.WEEK -> {
                result = DateUtils.getFirstDayOfWeekCalendar(calendar).timeInMillis / 1000
            }
            RANGE.LAST_WEEK -> {
                DateUtils.getFirstDayOfWeekCalendar(calendar).apply {
                    add(Calendar.DAY_OF_YEAR, -7)
                    result = timeInMillis / 1000
                }
            }
            else -> result = calendar.timeInMillis / 1000
        }
        return result
    }

    /**
     * Shows a non-cancelable text dialog whose cancel and confirm both just dismiss it; the bundle
     * passes a type argument to it. Nothing happens while the fragment has no activity.
     */
    private fun loadRankingDialog() {
        activity?.let { act ->
            val bundle = Bundle()
            bundle.putInt("type", 4)

            val fragment = WalkOnTextScrollableFragment().apply {
                setListener(object : WalkOnDialogListener {
                    override fun onCancel() {
                        this@apply.dismiss()
                    }

                    override fun onConfirm() {
                        this@apply.dismiss()
                    }
                })

                arguments = bundle
                isCancelable = false
            }
            fragment.show(act.supportFragmentManager, "")
        }
    }

    /**
     * Returns early when order is unchanged, so a repeated tap does not refetch. Otherwise it
     * swaps fonts and colors between the sum and average labels, then calls getGroupRanking
     * directly, which clears and rebuilds the list.
     */
    private fun setOrder(order: ORDER) {
        if (this.order == order) return

        this.order = order
        when (order) {
            ORDER.SUM -> {
                binding.sum.typeface = mBoldFont
                binding.average.typeface = mBlackFont
                binding.sum.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                )
                binding.average.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.warm_grey
                    )
                )
            }
            ORDER.AVERAGE -> {
                binding.sum.typeface = mBlackFont
                binding.average.typeface = mBoldFont
                binding.sum.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.warm_grey
                    )
                )
                binding.average.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black
                    )
                )
            }
        }

        getGroupRanking()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container. onDestroyView sets _binding back to null, and
        // the response handlers check for that.
        _binding = CommunityRankingFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)

        mediumTypeface = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        regularTypeface = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_regular)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        // community_id and range are required: a missing community_id throws on !!, and a missing
        // range fails the cast. community_type defaults to official.
        communityId = arguments?.getString("community_id")!!
        communityGroupId = arguments?.getString("group_id")
        isCommunityOfficial = arguments?.getBoolean("community_type", true) ?: true
        rankingType = arguments?.getInt("ranking_type", 0)!!
        range = arguments?.getSerializable("range") as RANGE

        // 배너에 집계 날짜 표시
        binding.rangeView.text = getRangeString(range)
        binding.rangeView.typeface = mediumTypeface

        // Each font comes from the fontPath attribute of a style, read through
        // obtainStyledAttributes; each TypedArray is recycled right after it is read.
        val attrs = intArrayOf(R.attr.fontPath)

        // 커스텀 폰트 설정 mBlackFont
        val blkFta = requireContext().obtainStyledAttributes(R.style.TextAppearance_WalkOn_Medium, attrs)
        mBlackFont = FontManager.getInstance(context).getFont(blkFta.getString(0))
        blkFta.recycle()

        // mBoldFont
        val boldFta = requireContext().obtainStyledAttributes(R.style.TextAppearance_WalkOn_Bold, attrs)
        mBoldFont = FontManager.getInstance(context).getFont(boldFta.getString(0))
        boldFta.recycle()

        communityAdapter = CommunityAdapter(activity)
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(1)
        // Load-more runs getRankingList again. The paged handlers append rows, and getItemCount
        // supplies the next offset.
        communityAdapter.setOnLoadMoreListener({ // 서버 호출
            getRankingList()
        }, binding.recyclerView)
        // A tap on a profile image opens that row's user id. Only getMemberRanking and
        // getGroupMemberRanking set id on their rows.
        communityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.profile_image -> {
                    val item = communityAdapter.getItem(position)
                    if (item != null)
                        WalkOnV2Util.loadUserProfile(activity, item.id, 1, communityId)
                }
            }
        }
        // Row clicks are routed by the clicked view's id: the info area opens the ranking dialog,
        // and the go-official button starts CommunityContractActivity.
        communityAdapter.setOnItemClickListener { adapter, view, position ->
            when (view.id) {
                R.id.infoLayout -> {
                    loadRankingDialog()
                }
                R.id.buttonGoOfficial -> {
                    val intent = Intent(context, CommunityContractActivity::class.java)
                    activity?.startActivity(intent)
                }
            }
        }

        binding.sum.setOnClickListener {
            setOrder(ORDER.SUM)
        }

        binding.average.setOnClickListener {
            setOrder(ORDER.AVERAGE)
        }

        // Tapping the photo in the pinned bar opens the signed-in user's profile in this
        // community.
        binding.myRankLayout.profileImage.setOnClickListener {
            WalkOnV2Util.loadUserProfile(activity, WalkOnAccountUtils.getWalkOnUid(context), 1, communityId)
        }

        communityAdapter.setLoadMoreView(TimeLineLoadMoreView())
        val recyclerView = binding.recyclerView
        recyclerView.adapter = communityAdapter

        // First fetch. communityId, range and rankingType must already be read from the arguments,
        // because the dispatch and the request body use them.
        getRankingList()
    }

    /**
     * Scrolls the list back to the top. Any exception, such as one from reading binding after the
     * view is gone, is caught and ignored.
     */
    override fun scrollUp() {
        try {
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (ex: Exception) {

        }
    }

}
