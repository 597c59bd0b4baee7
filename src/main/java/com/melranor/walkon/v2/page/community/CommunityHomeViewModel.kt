/*
 * Builds the community home screen's rows as CommunityItem objects and publishes them through
 * LiveData. Section rows go out one at a time on communityItem, each page of recommended
 * communities goes out on communityItemsList, one-shot signals go out on liveEvent, and in-place
 * changes go out on toggleListItem and updateItem. Each network method queues an AuthRequest on
 * the NetworkManager queue; deliverResponse ignores a null response and otherwise hands the parsed
 * data to a private builder that sets the LiveData. The show_latest_posts preference, the showMore
 * collapse flag, the favorites counters and the full my-communities row list are shared between
 * the builders and the user actions.
 */
package com.melranor.walkon.v2.page.community

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.CommunityConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.SingleLiveEvent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class CommunityHomeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Posted on liveEvent: FAVORITE_LIMIT when a favorite add is refused locally,
     * LOAD_MORE_COMPLETE after every recommended page, and LOAD_MORE_END as well when the server
     * reports no further page.
     */
    enum class EventType {
        FAVORITE_LIMIT,
        LOAD_MORE_COMPLETE,
        LOAD_MORE_END
    }

    /**
     * Preferences, string resources and requests all use the application context, so the ViewModel
     * keeps no Activity reference.
     */
    private val context = application.applicationContext

    /**
     * Set to true only when a friends response arrives; nothing in this class sets it back to
     * false.
     */
    var isFriendsListLoading = false

    private val _communityItem = MutableLiveData<CommunityItem>()
    val communityItem: LiveData<CommunityItem> get() = _communityItem

    private val _communityItemsList = MutableLiveData<List<CommunityItem>>()
    val communityItemsList: LiveData<List<CommunityItem>> get() = _communityItemsList

    private val _liveEvent = SingleLiveEvent<Any>()
    val liveEvent: LiveData<Any> get() = _liveEvent

    /**
     * Read once at construction; 1 selects the latest-posts layout and any other value selects the
     * simple layout. toggleCommunityPreferences changes it only in memory, and only savePreference
     * writes it back.
     */
    private var showPostsPreference = PrefManager.getInstance(context).getInt("show_latest_posts")
    private fun showPostsItems() = showPostsPreference == 1
    /**
     * True means the my-communities header is collapsed to showCommunityCountLimit rows;
     * toggleShowMore flips it and clearData resets it.
     */
    private var showMore = true
    /**
     * Recounted from the list in the simple layout and overwritten by each favorites response.
     */
    var favoritesCount = 0
    /**
     * Starts at 4 and is replaced by the server's favoriteMaxCount after every my-communities
     * response.
     */
    private var favoritesMax = 4
    /**
     * Collapsed headers show indexes 0 to 3, and a list of at least this many communities gets a
     * show-more row.
     */
    private val showCommunityCountLimit = 4

    private val _toggleListItem = MutableLiveData<CommunityItem>()
    val toggleListItem: LiveData<CommunityItem> get() = _toggleListItem
    private val _updateItem = MutableLiveData<CommunityItem>()
    val updateItem: LiveData<CommunityItem> get() = _updateItem

    /**
     * Holds every my-community row whether or not it is collapsed; it is cleared and rebuilt on
     * every non-empty response.
     */
    private val _myCommunityItemsList = ArrayList<CommunityItem>()
    val myCommunityItemsList: List<CommunityItem>
        get() = _myCommunityItemsList

    /**
     * Assigned only at the end of setMyCommunitiesList, so calling toggleShowMore before the first
     * response throws UninitializedPropertyAccessException.
     */
    lateinit var myCommunityListItem: CommunityItem
    /**
     * Copied into the refresh flag of the next header row; it is set to true by
     * toggleCommunityPreferences and never reset in this class.
     */
    var shouldRefresh = false
    /**
     * Comes from the latest recommended response and must be set before
     * setRecommendCommunitiesList runs, because that method uses it to decide on the footer.
     */
    var hasNext = false

    /**
     * Location is read once per ViewModel; when it is invalid, both coordinates are sent as 0f
     * with gpsOn false.
     */
    private val location = WalkOnV2Util.getForegroundLocation()
    private val gpsOn = WalkOnV2Util.isLocationValid(location)
    private val latitude = if (gpsOn) location.latitude.toFloat() else 0f
    private val longitude = if (gpsOn) location.longitude.toFloat() else 0f

    /**
     * Places a per-type idx into a fixed query string; any type outside 0 to 3 gets the same idx
     * as type 0.
     */
    private fun getGuidePageLink(type: Int): String {
        val idx = when (type) {
            0 -> 10475955
            1 -> 10475992
            2 -> 10476040
            3 -> 10476172
            else -> 10475955
        }
        return "https://community-guide.example/61/?q=YToyOntzOjEyOiJrZXl3b3JkX3R5cGUiO3M6MzoiYWxsIjtzOjQ6InBhZ2UiO2k6MTt9&bmode=view&idx=$idx&t=board"
    }

    /**
     * Input is in minutes and integer division truncates: 30 gives 30 with the minutes suffix, 150
     * gives 2 with the hours suffix, and 1440 or more gives "-".
     */
    private fun getLastSyncTime(time: Int): String {
        return when {
            time >= 24 * 60 -> "-"
            time >= 60 -> "${time / 60}시간 전"
            else -> "${time}분 전"
        }
    }

    /**
     * Posts one COMMUNITY_FRIEND container with one child per friend; an empty friends list still
     * posts the empty container. A null name or profile becomes an empty string.
     */
    private fun setFriendsList(response: WalkOnNet.Response.Parser.userFriendsResponse) {
        val friendsLayout = CommunityItem(CommunityItem.COMMUNITY_FRIEND)
        response.friends.forEach { friend ->
            val subItem = CommunityItem(CommunityItem.COMMUNITY_FRIEND_ITEM)
            subItem.title = friend.name ?: ""
            subItem.imagePath = friend.profile ?: ""
            subItem.steps = Utils.getFormattedValue(friend.step)
            subItem.id = friend.friendId
            subItem.date = getLastSyncTime(friend.lastSyncMin)
            // Step visibility is on only when hideStep is exactly 0.
            subItem.isItemVisible = friend.hideStep == 0
            friendsLayout.subItem.add(subItem)
        }
        _communityItem.value = friendsLayout
    }

    private fun setRecommendTitleLayout() {
        _communityItem.value = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED_TITLE)
    }

    /**
     * Each page is posted as a new list that holds only this page's rows, so the observer must
     * append it to earlier pages.
     */
    private fun setRecommendCommunitiesList(communities: List<WalkOnNet.Response.Parser.Community>) {
        val recommendedCommunitiesList = mutableListOf<CommunityItem>()
        // The title row is posted only before the first page, while the list LiveData is still
        // null or empty; clearData empties it so the next page gets a title again.
        if (communityItemsList.value.isNullOrEmpty()) {
            setRecommendTitleLayout()
        }
        communities.forEach { community ->
            val subItem = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED)
            subItem.id = community.id
            subItem.official = community.isOfficial
            subItem.imagePath = community.img
            subItem.title = community.name
            subItem.count = community.userCnt
            subItem.description = community.desc
            subItem.subTitle = community.creatorName
            subItem.hasGroup = community.groupCnt > 0
            // Type 1 marks the community private and type 2 marks it as needing a join code; any
            // other type sets neither flag.
            subItem.`private` = community.type == 1
            subItem.authToCode = community.type == 2
            subItem.joinCode = community.joinCode ?: ""
            subItem.linkType = 1
            // Here the steps field carries the formatted member count.
            subItem.steps = WalkOnTextUtils.formatNumberString(community.userCnt).toString()
            subItem.agreement = community.agreement
            subItem.isItemVisible = community.filter == 1
            community.joinForm?.let {
                subItem.joinForm.addAll(it)
            }
            recommendedCommunitiesList.add(subItem)
        }
        // LOAD_MORE_COMPLETE is posted for every page, and LOAD_MORE_END follows it, together with
        // a footer row, only when hasNext is false.
        _liveEvent.value = EventType.LOAD_MORE_COMPLETE
        if (!hasNext) {
            recommendedCommunitiesList.add(CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_LIST_FOOTER))
            _liveEvent.value = EventType.LOAD_MORE_END
        }
        _communityItemsList.value = recommendedCommunitiesList
    }

    /**
     * Builds the my-communities header row, whose count is the number of communities received, and
     * fills it in one of two layouts chosen by the preference.
     */
    private fun setMyCommunitiesList(communities: List<WalkOnNet.Response.Parser.Community>) {
        val myCommunitiesLayout = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_LIST)
        val count = communities.size
        myCommunitiesLayout.count = count
        myCommunitiesLayout.isButtonVisible = showPostsItems()
        myCommunitiesLayout.refresh = shouldRefresh
        if (count > 0) {
            // Clearing first keeps repeated responses from duplicating rows, which toggleShowMore
            // would otherwise re-add.
            if (_myCommunityItemsList.size > 0) {
                _myCommunityItemsList.clear()
            }
            // The show-more row is posted on communityItem before the header row, which is posted
            // at the end, so observers receive them in that order.
            setShowMoreItem(count)
            if (showPostsItems()) {
                communities.forEachIndexed { index, community ->
                    val communityLayout = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_POSTS)

                    communityLayout.id = community.id
                    communityLayout.imagePath = community.thumbnail
                    communityLayout.official = community.isOfficial
                    communityLayout.title = community.name
                    communityLayout.count = community.newPostsCount
                    communityLayout.community = community
                    communityLayout.isAdmin = community.isAdmin
                    communityLayout.isItemVisible = community.fixedNoticeCount > 0
                    communityLayout.limit = community.fixedNoticeLimit

                    community.latestPosts?.let { posts ->
                        if (posts.isNotEmpty()) {
                            posts.forEach { post ->
                                val isNotice = (post.type == CommunityConstant.ImageTarget.NOTICE.value)

                                val postItem = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_POST_ITEM)
                                postItem.isItemVisible = isNotice
                                postItem.title = post.content
                                if (isNotice) {
                                    postItem.id = post.postId
                                } else {
                                    postItem.idx = post.postId.toInt()
                                }
                                postItem.isNotice = isNotice
                                postItem.description = WalkOnV2Util.getSummaryPeriod(post.createTime.toLong() * 1000, CommunityItem.COMMUNITY_NOTICES)

                                communityLayout.subItem.add(postItem)
                            }
                        }
                    }
                    // While collapsed, only indexes below the limit go into the visible header.
                    // For example, with 6 communities the header gets 4 rows and the backing list
                    // gets all 6.
                    if (showMore) {
                        if (index < showCommunityCountLimit) {
                            myCommunitiesLayout.subItem.add(communityLayout)
                        }
                    } else {
                        myCommunitiesLayout.subItem.add(communityLayout)
                    }
                    _myCommunityItemsList.add(communityLayout)
                }
            } else {
                // favoritesCount is recounted only in the simple layout; the posts layout leaves
                // the previous value.
                favoritesCount = communities.count {
                    it.favorites
                }
                communities.forEachIndexed { index, community ->
                    val communityLayout = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE)
                    // isButtonVisible doubles as the favorite state that addCommunityToFavorites
                    // reads and flips.
                    communityLayout.isButtonVisible = community.favorites
                    communityLayout.id = community.id
                    communityLayout.official = community.isOfficial
                    communityLayout.imagePath = community.thumbnail
                    communityLayout.title = community.name
                    // A null lastPostCreateTime gives an empty description.
                    communityLayout.description = community.lastPostCreateTime?.let {
                        WalkOnV2Util.getSummaryPeriod(it / 1000, 1)
                    } ?: ""
                    communityLayout.community = community
                    if (showMore) {
                        if (index < showCommunityCountLimit) {
                            myCommunitiesLayout.subItem.add(communityLayout)
                        }
                    } else {
                        myCommunitiesLayout.subItem.add(communityLayout)
                    }
                    _myCommunityItemsList.add(communityLayout)
                }
            }
        } else {
            // With no communities the header gets a single COMMUNITY_NEW_COMMUNITY_NONE child and
            // its button is hidden; the backing list is left as it was.
            val communityLayout = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_NONE)
            myCommunitiesLayout.isButtonVisible = false
            myCommunitiesLayout.subItem.add(communityLayout)
        }
        _communityItem.value = myCommunitiesLayout
        // Kept so that toggleShowMore can change this same header object later.
        myCommunityListItem = myCommunitiesLayout
    }

    /**
     * The row appears only when count is at least 4, so exactly 4 communities still get it. Its
     * button visibility mirrors showMore.
     */
    private fun setShowMoreItem(count: Int) {
        if (count >= showCommunityCountLimit) {
            val moreLayout = CommunityItem(CommunityItem.COMMUNITY_NEW_COMMUNITY_SHOW_MORE)
            moreLayout.isButtonVisible = showMore
            _communityItem.value = moreLayout
        }
    }

    /**
     * Emptying the recommended list makes the next page post the title row again; the header also
     * returns to the collapsed state.
     */
    fun clearData() {
        _communityItemsList.value = listOf()
        showMore = true
    }

    /**
     * Uses the AuthRequest constructor without a URL; a null response changes nothing.
     */
    fun getFriendsList() {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.userFriendsResponse>(context) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.userFriendsResponse?) {
                super.deliverResponse(response)
                response?.let {
                    isFriendsListLoading = true
                    setFriendsList(it)
                }
            }
        }
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Builds guide rows for types 0 to 3, each with its string title and its link in description.
     * The container is both posted and returned.
     */
    fun getGuideItemsList(): CommunityItem {
        val guideItemsList = CommunityItem(CommunityItem.COMMUNITY_NEW_GUIDE)

        guideItemsList.subItem.add(CommunityItem(CommunityItem.COMMUNITY_NEW_GUIDE_ITEM).apply {
            type = 0
            title = context.getString(R.string.community_guide_title_community_type)
            description = getGuidePageLink(type)
        })
        guideItemsList.subItem.add(CommunityItem(CommunityItem.COMMUNITY_NEW_GUIDE_ITEM).apply {
            type = 1
            title = context.getString(R.string.community_guide_title_create_community_private)
            description = getGuidePageLink(type)
        })
        guideItemsList.subItem.add(CommunityItem(CommunityItem.COMMUNITY_NEW_GUIDE_ITEM).apply {
            type = 2
            title = context.getString(R.string.community_guide_title_create_community_official)
            description = getGuidePageLink(type)
        })
        guideItemsList.subItem.add(CommunityItem(CommunityItem.COMMUNITY_NEW_GUIDE_ITEM).apply {
            type = 3
            title = context.getString(R.string.community_guide_title_find_community)
            description = getGuidePageLink(type)
        })

        _communityItem.value = guideItemsList

        return guideItemsList
    }

    /**
     * Sends true first and the current preference last; getRecommendCommunities sends false,
     * lastPostTime and 0 in those places instead.
     */
    fun getMyCommunities() {
        val request =
            object : AuthRequest<WalkOnNet.Response.Parser.CommunitiesResponse>(context, WalkOnNet.Url.COMMUNITIES_V2) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunitiesResponse?) {
                    super.deliverResponse(response)
                    if (response != null) {
                        setMyCommunitiesList(response.communities)
                        // favoritesMax is updated after the rows are built, and the FAVORITE_LIMIT
                        // check in addCommunityToFavorites then uses the new value.
                        favoritesMax = response.favoriteMaxCount
                    }
                }
            }
        request.setBodyArgs(
            true,
            gpsOn,
            latitude,
            longitude,
            0,
            100,
            showPostsPreference
        )
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * hasNext is stored before building, so the footer decision uses this response's flag.
     */
    fun getRecommendCommunities(lastPostTime: Int) {
        val request =
            object : AuthRequest<WalkOnNet.Response.Parser.CommunitiesResponse>(context, WalkOnNet.Url.COMMUNITIES_V2) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunitiesResponse?) {
                    super.deliverResponse(response)
                    if (response != null) {
                        hasNext = response.hasNext
                        setRecommendCommunitiesList(response.communities)
                    }
                }
            }
        request.setBodyArgs(
            false,
            gpsOn,
            latitude,
            longitude,
            lastPostTime,
            100,
            0
        )
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Writes the in-memory preference to storage; toggling alone does not persist it.
     */
    fun savePreference() {
        PrefManager.getInstance(context).putInt("show_latest_posts", showPostsPreference)
    }

    fun toggleCommunityPreferences() {
        shouldRefresh = true
        // Swaps between 1 and 0; any stored value other than 1 becomes 1. The refetch that follows
        // sends the new value and marks the header for refresh.
        showPostsPreference = if (showPostsItems()) 0 else 1
        getMyCommunities()
    }

    /**
     * Expanding appends the backing rows from index currentSize onward; for example, a header
     * holding 4 of 7 rows gets indexes 4, 5 and 6. Collapsing removes from the header every
     * backing row at index 4 or higher. The same header object is reposted on toggleListItem with
     * isAllButton set.
     */
    fun toggleShowMore() {
        val currentList = myCommunityListItem
        val currentSize = myCommunityListItem.subItem.size

        if (showMore) {
            _myCommunityItemsList.forEachIndexed { index, item ->
                if (index >= currentSize) {
                    currentList.subItem.add(item)
                }
            }
            showMore = false
        } else {
            _myCommunityItemsList.forEachIndexed { index, item ->
                if (index >= showCommunityCountLimit) {
                    currentList.subItem.remove(item)
                }
            }
            showMore = true
        }

        currentList.isAllButton = true
        _toggleListItem.value = currentList
        myCommunityListItem = currentList
    }

    fun addCommunityToFavorites(item: CommunityItem) {
        // Only adding is blocked at the limit; removing a favorite, where isButtonVisible is
        // already true, always proceeds.
        if (favoritesCount >= favoritesMax && !item.isButtonVisible) {
            _liveEvent.value = EventType.FAVORITE_LIMIT
            return
        }
        val request =
            object : AuthRequest<WalkOnNet.Response.Parser.FavoritesData>(context) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.FavoritesData?) {
                    super.deliverResponse(response)
                    if (response != null) {
                        favoritesCount = response.favoritesCount
                        item.isButtonVisible = response.favorites
                        _updateItem.value = item
                    }
                }
            }
        // Sends the community id and the opposite of the current favorite state. The response then
        // sets the count and state, and the same item is reposted on updateItem.
        request.setBodyArgs(item.id, !item.isButtonVisible)
        NetworkManager.getInstance(context).queue.add(request)
    }
}
