/*
 * Holds the state behind a community screen. It fetches the dashboard, post themes, posts,
 * rankings and member reports through authenticated Volley requests, then turns each response into
 * CommunityItem or ReportItem lists published through LiveData. getCommunityInfo is the entry
 * point: its response stores community and communityInfo, and the ranking, member, banner, notice,
 * challenge and program builders then read those two fields, so the builders produce nothing
 * useful before it arrives. Posts are paged by a time cursor plus hasNext, and
 * waitingForPostResponses keeps requests from overlapping. One-off signals travel as EventType
 * values on liveEvent, boardsLiveEvent and rankingsLiveEvent.
 */
package com.melranor.walkon.v2.page.community

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Community
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityInfoResponse
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityLike
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityPostList
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityPostList.CommunityPost
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityPostThemes
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityProgram
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityUnLike
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Data
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.UserReport
import com.melranor.walkon.v2.constants.WalkOnNet.Url
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_CAMPAIGN_ITEM
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_CHALLENGE
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_CHALLENGE_ITEM
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_ITEM_EMPTY
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_MEMBER_RANKING
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_RANKGROUPS
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_DASHBOARD_TITLE
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_NOTICE
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_NOTICE_EMPTY
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_NOTICE_ITEM
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_POST
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_POST_EMPTY
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_POST_EMPTY_MINE
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_POST_GONE
import com.melranor.walkon.v2.page.community.adapter.CommunityItem.Companion.COMMUNITY_NEW_BOARD_PROGRAM
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.page.report.adapter.ReportItem.Companion.ACTIVITY_SUMMARY_ITEM
import com.melranor.walkon.v2.page.report.adapter.ReportItem.Companion.ACTIVITY_SUMMARY_LINE
import com.melranor.walkon.v2.page.report.adapter.ReportItem.Companion.ACTIVITY_TAG
import com.melranor.walkon.v2.page.report.adapter.ReportItem.Companion.MEMBER
import com.melranor.walkon.v2.page.report.adapter.ReportItem.Companion.USER_TAG_COMMUNITY
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.joda.time.format.DateTimeFormat

/**
 * Extends AndroidViewModel so it can keep the application context for string resources,
 * preferences and the request queue without holding an Activity.
 */
class CommunityViewModel(application: Application) :
    AndroidViewModel(application) {
    private val context = application.applicationContext
    /**
     * setPostItems sets this to true when the newest post on the server has a higher idx than the
     * one saved in preferences and was written by someone else.
     */
    @get:JvmName("newPostData") var newPost = MutableLiveData(false)
        private set
    /**
     * Theme type sent with post requests. It is 0 when the all-themes label is chosen, and it is
     * not sent while isMine is set.
     */
    private var filterType = 0
    /**
     * When true, getCommunityPosts calls the user's-own-posts endpoint, and an empty result shows
     * the mine-specific empty row.
     */
    private var isMine = false
    /**
     * One-off screen events such as progress, join prompts, the guide popup and COMMUNITY_SET.
     */
    private val _liveEvent = SingleLiveEvent<Any>()
    val liveEvent: LiveData<Any> @JvmName("liveEventData") get() = _liveEvent
    private val _bannerItems = MutableLiveData<List<CommunityItem>>()
    val bannerItems: LiveData<List<CommunityItem>> @JvmName("bannerItemsData") get() = _bannerItems
    private val _communityNoticeItems = MutableLiveData<List<CommunityItem>>()
    private val _communityGroupItems = MutableLiveData<List<CommunityItem>>()
    private val _communityBoardsItems = MutableLiveData<List<CommunityItem>>()
    private val _communityPostItems = MutableLiveData<List<CommunityItem>>()
    val communityPostItems: LiveData<List<CommunityItem>> @JvmName("communityPostItemsData") get() = _communityPostItems
    /**
     * Filled asynchronously by getThemeList. It is used to label posts and to map a chosen theme
     * title to filterType.
     */
    @get:JvmName("postThemes") var postThemeList = ArrayList<CommunityPostThemeItem>()
        private set
    @get:JvmName("selectedThemeData") var selectedTheme = MutableLiveData<String>()
        private set
    /**
     * A plain MutableLiveData, so an observer that starts observing receives the last board event
     * again.
     */
    private val _boardsLiveEvent = MutableLiveData<Any>()
    private val _postLikeUpdatePosition = MutableLiveData<Int>()
    val postLikeUpdatePosition: LiveData<Int> @JvmName("postLikeUpdatePositionData") get() = _postLikeUpdatePosition
    private val _rankingsLiveEvent = SingleLiveEvent<Any>()
    val rankingsLiveEvent: LiveData<Any> @JvmName("rankingsLiveEventData") get() = _rankingsLiveEvent
    private val _rankingsItems = MutableLiveData<List<CommunityItem>>()
    private val _userMemberItems = MutableLiveData<List<ReportItem>>()
    val userMemberItems: LiveData<List<ReportItem>> @JvmName("userMemberItemsData") get() = _userMemberItems
    private val _userMemberReportItems = MutableLiveData<List<ReportItem>>()
    val userMemberReportItems: LiveData<List<ReportItem>> @JvmName("userMemberReportItemsData") get() = _userMemberReportItems
    @get:JvmName("communityValue") var community: Community? = null
        private set
    /**
     * The full dashboard response. It stays null until getCommunityInfo's first response, and
     * while it is null most builders return early or build nothing.
     */
    private var communityInfo: CommunityInfoResponse? = null
    /**
     * Paging cursor for posts. A value of 0 means getCommunityPosts starts from now; otherwise it
     * holds the timestamp of the last post received, so the next request continues after it.
     */
    private var time: Long = 0
    @get:JvmName("likeClicked") var isLikeClicked = false
        private set
    /**
     * Whether the server reported more pages after the last response. It is cleared on resets and
     * on empty or disabled boards.
     */
    private var hasNext = false
    private var shouldNotifyHomeForChange = false
    private var shouldScrollTo = false
    /**
     * Defaults to true. setPostItems replaces it on each post response with whether the community
     * has usePost == 1.
     */
    @get:JvmName("usePost") val isUsePost = MutableLiveData(true)
    /**
     * Last index of the notice section within the board list built by getCommunityBoardItems: 0
     * for a notice header, 1 for the title-plus-empty pair.
     */
    @get:JvmName("indexAfterNotice") var indexAfterNoticeAdded = 0
        private set
    /**
     * Last index of the combined notice, challenge and program section in the board list.
     */
    private var indexDefaultItems = 0
    /**
     * Counts the post responses handled. Only the first one writes the lastPostIndex preference.
     */
    private var loadCount = 0
    /**
     * Set by getCommunityPosts and cleared when its request finishes either way, including on a
     * null response.
     */
    @get:JvmName("waitingForPosts") var waitingForPostResponses = false
        private set
    @get:JvmName("loadingMore") var onLoadMore = false
        private set
    private val _postReportUpdatePosition = MutableLiveData<Int>()
    val postReportUpdatePosition: LiveData<Int> @JvmName("postReportUpdatePositionData") get() = _postReportUpdatePosition

    /**
     * Theme names are requested once per ViewModel. Until they arrive, post items fall back to the
     * fixed default theme label.
     */
    init {
        getThemeList()
    }

    /**
     * A null memberType is read as not joined. In that case it emits JOIN_COMMUNITY and returns
     * false, so getCommunityInfo skips building the dashboard. community must already be set.
     */
    private fun checkForJoin(): Boolean {
        if (community!!.memberType == null) {
            _liveEvent.setValue(EventType.JOIN_COMMUNITY)
            return false
        }
        return true
    }

    /**
     * Despite the name, nothing is disabled here. It clears isLikeClicked 1000 ms after a like or
     * unlike response, using a one-shot Timer that cancels itself. The field is written on the
     * Timer's own thread.
     */
    private fun disableLikeButton() {
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                isLikeClicked = false
                timer.cancel()
            }
        }
        timer.schedule(task, 1000)
    }

    /**
     * Placeholder row that getCommunityRankingItems puts under any ranking title whose list is
     * empty.
     */
    private fun getEmptyItem(): CommunityItem {
        val emptyData = CommunityItem(COMMUNITY_DASHBOARD_ITEM_EMPTY)
        emptyData.title = context.getString(R.string.community_group_empty)
        emptyData.bottomLine = true
        return emptyData
    }

    /**
     * Appends each theme from the response to postThemeList; a null response leaves the list
     * unchanged. Every call appends again, and the only call is in the init block.
     */
    private fun getThemeList() {
        val request: AuthRequest<CommunityPostThemes?> =
            object : AuthRequest<CommunityPostThemes?>(context, Url.COMMUNITY_POSTS_THEMES) {
                override fun deliverResponse(response: CommunityPostThemes?) {
                    super.deliverResponse(response)
                    if (response != null) {
                        for (theme in response.themeList) {
                            postThemeList.add(
                                CommunityPostThemeItem(
                                    theme.type,
                                    theme.theme,
                                    theme.theme_description
                                )
                            )
                        }
                    }
                }
            }
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Returns either an empty list or one challenge-style header whose subItem holds one entry per
     * program, so callers can addAll the result unconditionally.
     */
    private fun setProgramItems(): List<CommunityItem> {
        val items: MutableList<CommunityItem> = ArrayList()
        // Start and end times arrive in seconds and are multiplied by 1000 for Joda, so
        // 1_700_000_000 becomes 1_700_000_000_000 ms before it is formatted as yyyy/MM/dd.
        val fmt = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA)
        if (communityInfo != null && !communityInfo!!.programs.isEmpty()) {
            val dashboardTitle = CommunityItem(COMMUNITY_DASHBOARD_CHALLENGE)
            dashboardTitle.title = context.getString(R.string.community_program_title)
            dashboardTitle.type = 102
            val subItems = ArrayList<CommunityItem>()
            for (program in communityInfo!!.programs) {
                val item = CommunityItem(COMMUNITY_NEW_BOARD_PROGRAM)
                item.title = program.title
                item.date = (fmt.print(program.attend_start_date * 1000L) + " - "
                            + fmt.print(program.attend_end_date * 1000L))
                item.imagePath = program.image ?: ""
                // The flag is true only for programs whose attend status equals the APPROVED code.
                item.isItemVisible = program.attend_status == ProgramStatus.APPROVED.statusCode
                subItems.add(item)
            }
            dashboardTitle.subItem = subItems
            items.add(dashboardTitle)
        }
        return items
    }

    /**
     * The response body is not read. Any delivered response, including null, starts the one-second
     * like cooldown and publishes the adapter position so the row can be redrawn.
     */
    private fun likePost(post: CommunityPost, position: Int) {
        val request: AuthRequest<CommunityLike?> =
            object : AuthRequest<CommunityLike?>(context) {
                override fun deliverResponse(response: CommunityLike?) {
                    disableLikeButton()
                    // position is the adapter position passed in by the caller, not an index into
                    // any list held here.
                    _postLikeUpdatePosition.setValue(position)
                }
            }
        request.setBodyArgs(post.idx)
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Partial refresh for official communities only. It rebuilds challenges, then programs, into
     * communityGroupItems without touching the board list; unofficial communities get no update.
     */
    private fun refreshChallenges() {
        if (community != null && community!!.isOfficial()) {
            val challengeItems: MutableList<CommunityItem> = ArrayList()
            challengeItems.addAll(setChallengeItems())
            challengeItems.addAll(setProgramItems())
            _communityGroupItems.setValue(challengeItems)
        }
    }

    /**
     * Partial refresh for notices, publishing to communityNoticeItems. Like refreshChallenges, it
     * does nothing for unofficial communities.
     */
    private fun refreshNotice() {
        if (community != null && community!!.isOfficial()) {
            val noticeItem = setNoticeItems()
            _communityNoticeItems.setValue(noticeItem)
        }
    }

    /**
     * Builds one banner item per campaign in server order, so a banner position maps straight to
     * getBannerData(position). With no campaigns it returns without posting, which leaves any
     * earlier banner list in place.
     */
    private fun setBannerItems() {
        if (communityInfo == null || communityInfo!!.campaigns == null || communityInfo!!.campaigns
                .isEmpty()
        ) {
            return
        }
        val items: MutableList<CommunityItem> = ArrayList()
        for (campaigns in communityInfo!!.campaigns) {
            val item = CommunityItem(COMMUNITY_DASHBOARD_CAMPAIGN_ITEM)
            item.imagePath = campaigns.imageUrl
            items.add(item)
        }
        _bannerItems.setValue(items)
    }

    /**
     * Same shape as setProgramItems but for challenges, with its own header title and type value.
     * It returns an empty list when there are no challenges.
     */
    private fun setChallengeItems(): List<CommunityItem> {
        val items: MutableList<CommunityItem> = ArrayList()
        val fmt = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA)
        if (communityInfo != null && !communityInfo!!.challenges.isEmpty()) {
            val dashboardTitle = CommunityItem(COMMUNITY_DASHBOARD_CHALLENGE)
            dashboardTitle.title = context.getString(R.string.community_challenge_title)
            dashboardTitle.type = 101
            val subItems = ArrayList<CommunityItem>()
            for (challenge in communityInfo!!.challenges) {
                val item = CommunityItem(COMMUNITY_DASHBOARD_CHALLENGE_ITEM)
                item.title = challenge.CHALLENGE_TITLE
                item.date = (fmt.print(challenge.CHALLENGE_ATTEND_STIME * 1000L) + " - "
                            + fmt.print(challenge.CHALLENGE_ATTEND_ETIME * 1000L))
                item.imagePath = challenge.CHALLENGE_IMGPATH_MAIN
                subItems.add(item)
            }
            dashboardTitle.subItem = subItems
            items.add(dashboardTitle)
        }
        return items
    }

    /**
     * Returns one notice header with a sub-item per notice. When the notice list is empty it
     * returns a title row followed by an empty-notice row instead, and it returns nothing while
     * communityInfo is null.
     */
    private fun setNoticeItems(): List<CommunityItem> {
        val items: MutableList<CommunityItem> = ArrayList()
        if (communityInfo != null && !communityInfo!!.notices.isEmpty()) {
            val dashboardTitle = CommunityItem(COMMUNITY_NEW_BOARD_NOTICE)
            dashboardTitle.title = context.getString(R.string.community_notices_title)
            dashboardTitle.idx = R.id.notice
            // Counts the fixed notices seen so far. Once the count reaches the community's
            // fixedNoticeLimit, that notice and every later one get the button flag. For example,
            // with limit 2 and notices fixed, fixed, unfixed, the flags come out false, true,
            // true.
            var numberOfCollapsedNotices = 0
            for (notice in communityInfo!!.notices) {
                val item = CommunityItem(COMMUNITY_NEW_BOARD_NOTICE_ITEM)
                item.title = notice.title
                item.description = notice.content
                item.date = WalkOnV2Util.convertDatePeriodTime(notice.timestamp * 1000)
                item.isItemVisible = notice.isFixed
                item.id = notice.id
                item.limit = communityInfo!!.community.fixedNoticeLimit
                if (notice.isFixed) numberOfCollapsedNotices++
                if (numberOfCollapsedNotices >= item.limit) {
                    item.isButtonVisible = true
                }
                dashboardTitle.subItem.add(item)
            }
            items.add(dashboardTitle)
        } else if (communityInfo != null && communityInfo!!.notices.isEmpty()) {
            val emptyTitle = CommunityItem(COMMUNITY_DASHBOARD_TITLE)
            emptyTitle.title = context.getString(R.string.community_notices_title)
            emptyTitle.idx = R.id.notice
            val empty = CommunityItem(COMMUNITY_NEW_BOARD_NOTICE_EMPTY)
            empty.type = 100
            items.add(emptyTitle)
            items.add(empty)
        }
        return items
    }

    /**
     * Turns one page of posts into board items and publishes them. Each call replaces the whole
     * post list with this page rather than appending to it. The parameter shadows the community
     * field, so the field is reached through this.community.
     */
    private fun setPostItems(community: CommunityPostList) {
        val items: MutableList<CommunityItem> = ArrayList()
        val currentPosts = getCommunityPostItems().getValue()
        // The key is per community; community id abc gives lastPostIndex_abc.
        val currentHighestOnServer = PrefManager.getInstance()
            .getInt("lastPostIndex_" + this.community?.id)

        isUsePost.value = this.community != null && this.community!!.usePost == 1
        loadCount++

        // Check if there are newPosts
        if (!community.posts.isEmpty()) {
            // Example: with a saved index of 40, a first post with idx 42 by another user sets
            // newPost to true. The same idx 42 by the current walkon_id, or an idx of 40, sets it
            // to false. An empty page leaves newPost unchanged.
            if (currentHighestOnServer < community.posts.first().idx && community.posts.first()
                    .author.id != PrefManager.getInstance().getString("walkon_id")
            ) {
                newPost.value = true
            } else {
                newPost.value = false
            }
        }
        // loadCount was just incremented and is never reset, so this runs only for the first
        // response in this ViewModel. Later pages do not move the saved index.
        if (loadCount < 2 && !community.posts.isEmpty()) {
            PrefManager.getInstance()
                .putInt("lastPostIndex_" + this.community?.id, community.posts.first().idx)
        }

        // Load items
        if (this.community != null && this.community!!.usePost == 1) {
            // A post is flagged as blocked when isBlocked is set or its report count is 15 or
            // more. Its theme label comes from postThemeList by postType, falling back to the
            // fixed default label.
            for (post in community.posts) {
                val item = CommunityItem(COMMUNITY_NEW_BOARD_POST)
                item.isButtonVisible = isAdmin(post.author.id)
                item.post = post
                item.isItemVisible = post.author.id == item.community?.creatorId
                item.official = item.community != null && item.community?.isOfficial() == true
                item.isPostBlocked = post.isBlocked || post.report >= 15
                val theme: CommunityPostThemeItem? =
                    postThemeList.firstOrNull { it.type == post.postType }
                item.subDescription = theme?.title ?: "일상"
                items.add(item)
            }
            if (community.posts.size > 0) {
                // The last post's timestamp becomes the cursor for the next page request.
                time = community.posts.last().timestamp
                _communityPostItems.setValue(items)
                // Both events go out back to back. Active observers receive COMPLETE and then END,
                // while LiveData keeps only END for observers that attach later.
                _boardsLiveEvent.setValue(EventType.POST_LOAD_MORE_COMPLETE)
                if (!hasNext) {
                    _boardsLiveEvent.setValue(EventType.POST_LOAD_MORE_END)
                }
            } else {
                // An empty page adds the mine-specific empty row when showing the user's own
                // posts, or the general one otherwise, and then stops paging.
                val emptyPost = CommunityItem(COMMUNITY_NEW_BOARD_POST_EMPTY)
                items.add(if (isMine) CommunityItem(COMMUNITY_NEW_BOARD_POST_EMPTY_MINE) else emptyPost)
                _communityPostItems.setValue(items)
                hasNext = false
                _boardsLiveEvent.setValue(EventType.POST_LOAD_MORE_END)
            }
        } else {
            // Boards whose usePost is not 1 show a single gone row and stop paging.
            val emptyPost =
                CommunityItem(COMMUNITY_NEW_BOARD_POST_GONE)
            items.add(emptyPost)
            _communityPostItems.setValue(items)
            hasNext = false
            _boardsLiveEvent.setValue(EventType.POST_LOAD_MORE_END)
        }
        // Clears the in-flight guard that getCommunityPosts set.
        waitingForPostResponses = false
    }

    /**
     * Builds the report list for one member: an optional tag block, then a summary line, then one
     * item per summary entry. The result is published to userMemberReportItems.
     */
    private fun setUserReportData(user: ReportItem, report: UserReport) {
        val items: MutableList<ReportItem> = ArrayList()
        var isTagExist = false
        var userTag: ReportItem?
        var summaryLine: ReportItem?
        var summaryItem: ReportItem?
        if (report.tags != null && !report.tags.isEmpty()) {
            isTagExist = true
            userTag = ReportItem(USER_TAG_COMMUNITY)
            userTag.title = "지난주 " + user.title + "의 건강 습관"
            for (tag in report.tags) {
                val activityTag =
                    ReportItem(ACTIVITY_TAG)
                activityTag.title = tag.tag
                activityTag.status = tag.color
                userTag.subItem.add(activityTag)
            }
            items.add(userTag)
        }
        // The heading text goes on the summary line only when no tag block carries it, so the
        // heading appears exactly once either way.
        summaryLine = ReportItem(ACTIVITY_SUMMARY_LINE)
        if (!isTagExist) {
            summaryLine.title = "지난주 " + user.title + "의 건강 습관"
        }
        items.add(summaryLine)
        for (summary in report.summary) {
            summaryItem = ReportItem(ACTIVITY_SUMMARY_ITEM)
            summaryItem.current = summary.`val`
            summaryItem.title = summary.title
            summaryItem.color = summary.color
            summaryItem.countText = summary.text
            summaryItem.maxText = summary.recommendText
            summaryItem.left = summary.pickNumLeft
            summaryItem.right = summary.pickNumRight
            items.add(summaryItem)
            summaryItem.current
        }
        _userMemberReportItems.setValue(items)
    }

    /**
     * Progress is shown and hidden through liveEvent. Every post request emits SHOW_PROGRESS,
     * followed by HIDE_PROGRESS on either a response or an error.
     */
    private fun showProgressBar(visible: Boolean) {
        _liveEvent.setValue(if (visible) EventType.SHOW_PROGRESS else EventType.HIDE_PROGRESS)
    }

    /**
     * Unlike likePost, a null response here publishes nothing and leaves isLikeClicked set.
     */
    private fun unlikePost(post: CommunityPost, position: Int) {
        val request: AuthRequest<CommunityUnLike?> =
            object : AuthRequest<CommunityUnLike?>(context) {
                override fun deliverResponse(response: CommunityUnLike?) {
                    if (response != null) {
                        disableLikeButton()
                        _postLikeUpdatePosition.setValue(position)
                    }
                }
            }
        request.setBodyArgs(post.idx)
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Marks a like as in progress, then chooses unlike or like from the post's current islike
     * value. disableLikeButton clears the flag one second after the response.
     */
    fun changeLikeStatus(post: CommunityPost, position: Int) {
        isLikeClicked = true
        if (post.islike) unlikePost(post, position) else likePost(post, position)
    }

    /**
     * On success it resets the cursor and hasNext, so the next getCommunityPosts starts from the
     * newest posts, then emits POST_DELETED. It does not refetch anything itself.
     */
    fun deletePost(postIndex: Int) {
        val request: AuthRequest<Any?> =
            object : AuthRequest<Any?>(context, Url.COMMUNITY_POST_DELETE_V2) {
                override fun deliverResponse(response: Any?) {
                    super.deliverResponse(response)
                    time = 0
                    hasNext = false
                    _boardsLiveEvent.setValue(EventType.POST_DELETED)
                }
            }
        request.setBodyArgs(postIndex)
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * position indexes communityInfo.campaigns directly, matching the order setBannerItems used.
     * It returns null before dashboard data arrives.
     */
    fun getBannerData(position: Int): Data? {
        return if (communityInfo != null && communityInfo!!.campaigns != null) communityInfo!!
            .campaigns[position] else null
    }

    fun getBannerItems(): LiveData<List<CommunityItem>> {
        return _bannerItems
    }

    val boardsLiveEvent: LiveData<Any>
        get() = _boardsLiveEvent

    /**
     * position indexes the server's challenge list, in the same order setChallengeItems used to
     * build the sub-items.
     */
    fun getChallengeData(position: Int): ChallengeList? {
        return if (communityInfo != null && communityInfo!!.challenges != null) communityInfo!!
            .challenges[position] else null
    }

    fun getCommunity(): Community? {
        return community
    }

    /**
     * Unofficial or unknown communities only load posts. Official ones first publish notices,
     * challenges and programs as the board header, recording the section boundaries, and then load
     * posts. For an official community nothing happens until communityInfo is set, and post
     * loading is skipped while a request is pending.
     */
    fun getCommunityBoardItems() {
        if (community == null || !community!!.isOfficial()) {
            if (!waitingForPostResponses) getCommunityPosts()
        } else {
            if (communityInfo != null) {
                val items: MutableList<CommunityItem> = ArrayList()
                items.addAll(setNoticeItems())
                indexAfterNoticeAdded = items.lastIndex
                items.addAll(setChallengeItems())
                items.addAll(setProgramItems())
                indexDefaultItems = items.lastIndex
                _communityBoardsItems.setValue(items)
                if (!waitingForPostResponses) getCommunityPosts()
            }
        }
    }

    fun getCommunityBoardsItems(): LiveData<List<CommunityItem>> {
        return _communityBoardsItems
    }

    fun getCommunityGroupItems(): LiveData<List<CommunityItem>> {
        return _communityGroupItems
    }

    /**
     * refreshType selects a partial refresh. On a full refresh, firstLoaded decides whether the
     * board is built too.
     */
    fun getCommunityInfo(communityId: String, firstLoaded: Boolean, refreshType: Int) {
        val request: AuthRequest<CommunityInfoResponse?> = object : AuthRequest<CommunityInfoResponse?>(
            context, Url.COMMUNITY_DASHBOARD_V3
        ) {
            override fun deliverResponse(response: CommunityInfoResponse?) {
                super.deliverResponse(response)
                if (response != null) {
                    // community is set before communityInfo, and before checkForJoin, which reads
                    // it.
                    setCommunity(response!!.community)
                    communityInfo = response
                    // 10 refreshes only the notices, 6 only the challenges, anything else the whole page
                    when (refreshType) {
                        10 -> refreshNotice()
                        6 -> refreshChallenges()
                        else ->
                            if (checkForJoin()) {
                                // A full refresh runs in this order: rankings, the member list
                                // (which also requests the first member's report), the board when
                                // firstLoaded, banners, then COMMUNITY_SET.
                                getCommunityRankingItems()
                                getCommunityUserRankItems()
                                if (firstLoaded) {
                                    getCommunityBoardItems()
                                }

                                setBannerItems()
                                _liveEvent.setValue(EventType.COMMUNITY_SET)
                            }
                    }
                }
            }
        }
        // The community id is the only body argument.
        request.setBodyArgs(communityId)
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    val communityNoticeItems: LiveData<List<CommunityItem>>
        get() = _communityNoticeItems

    fun getCommunityPostItems(): LiveData<List<CommunityItem>> {
        return _communityPostItems
    }

    /**
     * Requests the page after the time cursor from either the user's-own-posts endpoint or the
     * general one. setPostItems applies the response and advances the cursor.
     */
    fun getCommunityPosts() {
        // The flag stays set until a response or an error is delivered.
        // getCommunityBoardItems skips new requests while it is set.
        waitingForPostResponses = true
        // The first page uses now plus one minute, in microseconds: at 1_000 ms since the epoch,
        // the cursor is 1_000_000 + 60_000_000 = 61_000_000. Later pages reuse the last post's
        // timestamp.
        if (time == 0L) {
            time =
                TimeUnit.MICROSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            time += TimeUnit.MICROSECONDS.convert(1, TimeUnit.MINUTES)
        }
        showProgressBar(true)
        val request: AuthRequest<CommunityPostList?> = object : AuthRequest<CommunityPostList?>(
            context, if (isMine) Url.COMMUNITY_POSTS_USER else Url.COMMUNITY_POSTS_V3
        ) {
            override fun deliverResponse(response: CommunityPostList?) {
                super.deliverResponse(response)
                showProgressBar(false)
                if (response != null) {
                    // hasNext is stored before setPostItems runs, so that call can emit
                    // POST_LOAD_MORE_END when no further page follows.
                    setHasNext(response.hasNext)
                    setPostItems(response)
                } else {
                    waitingForPostResponses = false
                }
            }

            override fun deliverError(error: VolleyError?) {
                super.deliverError(error)
                showProgressBar(false)
                waitingForPostResponses = false
            }
        }
        // Body order is community id, cursor, page size, theme. The own-posts request always sends
        // theme 0.
        if (isMine) {
            request.setBodyArgs(community?.id ?: null, time, CommunityPostList.LIMIT, 0)
        } else {
            request.setBodyArgs(
                community?.id ?: null,
                time,
                CommunityPostList.LIMIT,
                filterType
            )
        }
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Builds the ranking section as title/content pairs. Member ranking is always included; group
     * ranking and the user's group ranking are added only when groupCnt is above 0, giving 2 or 6
     * items. Each title shows its all button only when its list has entries; otherwise an empty
     * row follows it.
     */
    fun getCommunityRankingItems() {
        if (communityInfo == null) return
        val items: MutableList<CommunityItem> = ArrayList()

        // MEMBER
        val ranking = CommunityItem(COMMUNITY_DASHBOARD_TITLE)
        ranking.title = context.getString(R.string.community_member_title)
        ranking.idx = R.id.member_ranking
        val member = communityInfo!!.rankCommunityUsers.members
        if (!member.isEmpty()) {
            val memberRanking: CommunityItem =
                CommunityItem(COMMUNITY_DASHBOARD_MEMBER_RANKING)
            memberRanking.memberStatRanks = communityInfo!!.rankCommunityUsers
            ranking.isAllButton = true
            items.add(ranking)
            items.add(memberRanking)
        } else {
            val empty: CommunityItem = getEmptyItem()
            ranking.isAllButton = false
            items.add(ranking)
            items.add(empty)
        }

        // GROUP
        if (community != null && community!!.groupCnt > 0) {
            val groupRanking = CommunityItem(COMMUNITY_DASHBOARD_TITLE)
            groupRanking.title = context.getString(R.string.community_group_title)
            groupRanking.idx = R.id.group_ranking
            val groups = communityInfo!!.rankGroups
            if (!groups.isEmpty()) {
                val groupRankings: CommunityItem =
                    CommunityItem(COMMUNITY_DASHBOARD_RANKGROUPS)
                groupRankings.rankGroups = communityInfo!!.rankGroups
                groupRanking.isAllButton = true
                items.add(groupRanking)
                items.add(groupRankings)
            } else {
                val empty: CommunityItem = getEmptyItem()
                groupRanking.isAllButton = false
                items.add(groupRanking)
                items.add(empty)
            }

            // MY GROUP
            val groupMyRanking = CommunityItem(COMMUNITY_DASHBOARD_TITLE)
            groupMyRanking.title = context.getString(R.string.community_group_my_title)
            groupMyRanking.idx = R.id.group_member_ranking
            val myGroup = communityInfo!!.rankGroupUsers.members
            if (!myGroup.isEmpty()) {
                val groupMemberRanking: CommunityItem =
                    CommunityItem(COMMUNITY_DASHBOARD_MEMBER_RANKING)
                groupMemberRanking.memberStatRanks = communityInfo!!.rankGroupUsers
                groupMyRanking.isAllButton = true
                items.add(groupMyRanking)
                items.add(groupMemberRanking)
            } else {
                val empty: CommunityItem = getEmptyItem()
                groupMyRanking.isAllButton = false
                items.add(groupMyRanking)
                items.add(empty)
            }
        }
        _rankingsItems.setValue(items)
    }

    /**
     * Creates one MEMBER item per community member, flags the creator, and stores isPrivate in
     * type for getUserReport's check. The first member is preselected and its report is requested
     * before the list is published.
     */
    fun getCommunityUserRankItems() {
        if (communityInfo == null) return
        val memberItems: MutableList<ReportItem> = ArrayList()
        for (member in communityInfo!!.member) {
            val memberItem = ReportItem(MEMBER)
            memberItem.title = member.name
            memberItem.imagePath = member.profile
            memberItem.id = member.userId
            memberItem.isItemVisible = member.userId == communityInfo!!.community.creatorId
            memberItem.type = member.isPrivate
            memberItem.steps = Utils.getFormattedValue(member.todayStep)
            memberItems.add(memberItem)
        }
        if (!memberItems.isEmpty()) {
            val first = memberItems.first()
            first.selected = true
            getUserReport(first)
        }
        _userMemberItems.setValue(memberItems)
    }

    fun getIndexAfterNoticeAdded(): Int {
        return indexAfterNoticeAdded
    }

    fun getLiveEvent(): LiveData<Any> {
        return _liveEvent
    }

    fun getLoadCount(): Int {
        return loadCount
    }

    /**
     * Clamps negative values to zero: -5 gives 0 and 7 gives 7.
     */
    fun getMaxLike(height: Int): Int {
        return height.coerceAtLeast(0)
    }

    /**
     * Formats userCnt with a fixed suffix. With no community, the count shown is 0.
     */
    fun getMemberCount(): String {
        return Utils.getFormattedValue(community?.userCnt ?: 0) + "명"
    }

    fun getNewPost(): MutableLiveData<Boolean> {
        return newPost
    }

    fun getOnLoadMore(): Boolean {
        return onLoadMore
    }

    fun getPostLikeUpdatePosition(): LiveData<Int> {
        return _postLikeUpdatePosition
    }

    fun getPostReportUpdatePosition(): LiveData<Int> {
        return _postReportUpdatePosition
    }

    fun getPostThemeList(): MutableList<CommunityPostThemeItem> {
        return postThemeList
    }

    fun getProgramData(position: Int): CommunityProgram? {
        return if (communityInfo != null && communityInfo!!.programs != null) communityInfo!!
            .programs[position] else null
    }

    fun getRankingsItems(): LiveData<List<CommunityItem>> {
        return _rankingsItems
    }

    fun getRankingsLiveEvent(): LiveData<Any> {
        return _rankingsLiveEvent
    }

    fun getSelectedTheme(): MutableLiveData<String> {
        return selectedTheme
    }

    fun getShouldNotifyHomeForChange(): Boolean {
        return shouldNotifyHomeForChange
    }

    fun getShouldScrollTo(): Boolean {
        return shouldScrollTo
    }

    fun getUserMemberItems(): LiveData<List<ReportItem>> {
        return _userMemberItems
    }

    fun getUserMemberReportItems(): LiveData<List<ReportItem>> {
        return _userMemberReportItems
    }

    /**
     * Sends the request only when the member's type is the SHOW_ALL or SHOW_REPORT status code;
     * any other value emits HIDE_REPORT on rankingsLiveEvent instead. A null response leaves the
     * previous report in place.
     */
    fun getUserReport(user: ReportItem) {
        val request: AuthRequest<UserReport?> = object : AuthRequest<UserReport?>(context) {
            override fun deliverResponse(response: UserReport?) {
                if (response != null) {
                    setUserReportData(user, response)
                }
            }
        }
        // The body is the community id and the member's id.
        request.setBodyArgs(community?.id, user.id)
        if (user.type == ShareMemberInfoStatus.SHOW_ALL.statusCode ||
            user.type == ShareMemberInfoStatus.SHOW_REPORT.statusCode) {
            NetworkManager.getInstance(context).getQueue().add(request)
        } else {
            _rankingsLiveEvent.setValue(EventType.HIDE_REPORT)
        }

    }

    fun getWaitingForPostResponses(): Boolean {
        return waitingForPostResponses
    }

    /**
     * True for the current user's own id, or for any id when the community reports the user as an
     * admin.
     */
    fun isAdmin(id: String): Boolean {
        return id == WalkOnAccountUtils.getWalkOnUid(context) || community != null && community!!.isAdmin()
    }

    /**
     * True only for community type 2. isCommunityPrivate checks for type 1 in the same way.
     */
    fun isCommunityAuthToCode(): Boolean {
        return community != null && community?.type == 2
    }

    fun isCommunityPrivate(): Boolean {
        return community != null && community?.type == 1
    }

    fun isLikeClicked(): Boolean {
        return isLikeClicked
    }

    fun isUsePost(): MutableLiveData<Boolean> {
        return isUsePost
    }

    fun loadInfoPopup() {
        _liveEvent.setValue(EventType.SHOW_COMMUNITY_GUIDE)
    }

    /**
     * On success it publishes the adapter position and then emits POST_REPORTED.
     */
    fun reportPost(postIndex: Int, position: Int) {
        val request: AuthRequest<Any?> = object : AuthRequest<Any?>(context, Url.COMMUNITY_POST_REPORT) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                _postReportUpdatePosition.setValue(position)
                _boardsLiveEvent.setValue(EventType.POST_REPORTED)
            }
        }
        request.setBodyArgs(postIndex)
        NetworkManager.getInstance(context).getQueue().add(request)
    }

    /**
     * Clears the paging cursor and hasNext, emits BOARD_REFRESH and sets
     * shouldNotifyHomeForChange. It fetches nothing itself, so the next getCommunityPosts call
     * starts from now.
     */
    fun resetData() {
        time = 0
        hasNext = false
        _boardsLiveEvent.setValue(EventType.BOARD_REFRESH)
        shouldNotifyHomeForChange = true
    }

    fun setCommunity(community: Community?) {
        this.community = community
    }

    fun setHasNext(hasNext: Boolean) {
        this.hasNext = hasNext
    }

    fun setLikeClicked(isLikeClicked: Boolean) {
        this.isLikeClicked = isLikeClicked
    }

    fun setOnLoadMore(onLoadMore: Boolean) {
        this.onLoadMore = onLoadMore
    }

    /**
     * Compares the chosen label with two fixed labels. The first resets to all themes; the second
     * switches to the user's own posts and leaves filterType as it was. Any other label is looked
     * up by title in postThemeList. Afterwards it stops load-more and resets paging.
     */
    fun setPostTheme(category: String) {
        selectedTheme.setValue(category)
        if (category == "주제") {
            filterType = 0
            isMine = false
        } else if (category == "내 글 보기") {
            isMine = true
        } else {
            // Takes the type of the first theme whose title matches the chosen label.
            filterType = postThemeList.filter { it.title == category }[0].type
            isMine = false
        }
        onLoadMore = false
        resetData()
    }

    fun setShouldNotifyHomeForChange(shouldNotifyHomeForChange: Boolean) {
        this.shouldNotifyHomeForChange = shouldNotifyHomeForChange
    }

    fun setShouldScrollTo(shouldScrollTo: Boolean) {
        this.shouldScrollTo = shouldScrollTo
    }

    /**
     * Replaces the post list with a single post built the same way setPostItems builds one, hides
     * its divider, stops paging and sets the cursor to that post's timestamp.
     */
    fun setSinglePostsIntoBoardItemsList(post: CommunityPost) {
        hasNext = false
        time = post.timestamp
        val items: MutableList<CommunityItem> = ArrayList()
        val item = CommunityItem(COMMUNITY_NEW_BOARD_POST)
        item.isButtonVisible = isAdmin(post.author.id)
        item.post = post
        item.isItemVisible = post.author.id == item.community?.creatorId
        item.official = item.community != null && item.community?.isOfficial() == true
        item.isPostBlocked = post.isBlocked || post.report >= 15
        val theme: CommunityPostThemeItem? =
            postThemeList.firstOrNull { it.type == post.postType }
        item.subDescription = theme?.title ?: "일상"
        item.isDividerHide = true
        items.add(item)
        _communityPostItems.setValue(items)
        _boardsLiveEvent.setValue(EventType.POST_LOAD_MORE_END)
    }

    /**
     * Floating button visibility is also sent through liveEvent.
     */
    fun showFloatingButton(show: Boolean) {
        _liveEvent.setValue(if (show) EventType.SHOW_FLOATING else EventType.HIDE_FLOATING)
    }

    /**
     * These values are spread over three streams: liveEvent, boardsLiveEvent and
     * rankingsLiveEvent.
     */
    enum class EventType {
        JOIN_COMMUNITY, INVITE_FAILED_LINK, INVITE_FAILED_LIMIT, COMMUNITY_SET, SHOW_COMMUNITY_GUIDE, POST_LOAD_MORE_COMPLETE, POST_LOAD_MORE_END, POST_REPORTED, POST_DELETED, BOARD_REFRESH, SHOW_PROGRESS, HIDE_PROGRESS, SHOW_FLOATING, HIDE_FLOATING, HIDE_REPORT
    }
}
