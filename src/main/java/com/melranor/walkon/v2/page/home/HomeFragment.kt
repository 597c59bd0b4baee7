/*
 * Builds the home screen: a header showing the step count, wearable status bubble and profile,
 * above a RecyclerView fed by two authenticated network requests. The daily-briefing response
 * replaces adapter position 0, which initAdapter and setNewData fill with a BLANK_0 placeholder.
 * Timeline responses are converted one day at a time into flat lists of HomeItem and appended.
 * mFrom carries the paging cursor from one timeline request to the next, and timeline pages are
 * requested only from onLoadMoreRequested. Item clicks dispatch on HomeItem.idx, activity results
 * patch items in place, and an event-bus receiver refreshes the header and reloads the list when
 * the profile changes.
 */
package com.melranor.walkon.v2.page.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.adapter.HomeAdapter
import com.melranor.walkon.adapter.HomeItem
import com.melranor.walkon.databinding.HomeFragmentBinding
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyProfileActivity
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointDetailActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.page.map.WalkonGoogleMapActivity
import com.melranor.walkon.v2.page.program.MyProgramListHelper
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.qna.QnaActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsSleepActivity
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_model.transitory.WalkOnData

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.format.DateTimeFormat

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Acts as the adapter's load-more listener, so every page request after the first briefing is
 * driven by the adapter reaching the end of the list.
 */
@StabilityInferred(parameters = 0)
class HomeFragment : WalkonFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in initAdapter, which onViewCreated calls before any request is sent, because both
     * response handlers write into it.
     */
    private lateinit var itemAdapter: HomeAdapter
    private var _binding: HomeFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var layoutManager : LinearLayoutManager
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * Last first-visible adapter position seen by the scroll listener; comparing against it tells
     * whether the list moved down or up.
     */
    private var firstVisibleInListview = 0
    /**
     * Timeline paging cursor in seconds. initTimeLineData seeds it with the current time, it is
     * sent with each timeline request, and each response replaces it with next.t.
     */
    private var mFrom: Long = 0
    private val eventBusReceiver = EventBusReceiver()
    private var myProgramListHelper: MyProgramListHelper? = null
    /**
     * Set while the program tooltip popup is showing, so showCustomTooltip does not stack a second
     * popup and overlay.
     */
    private var isToolTip = false
    /**
     * Stays -1 until onViewCreated reads it, and is not re-read afterwards. Values above 1 are the
     * ones that allow the step click and showWearablePopup to show the bubble.
     */
    private var wearableType = -1


    /**
     * Playback position per video id (a HomeItem.subImagePath), filled from request code 12
     * results and passed back as "timestamp" when the same video is opened again.
     */
    private val playPositionHashMap = HashMap<String,Float>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = HomeFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in onResume, so the receiver keeps getting events
        // while the fragment is paused.
        EventBusManager.getEventBus().detach(eventBusReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy can be released while the
        // fragment instance lives on.
        _binding = null
    }

    override fun onLoadMoreRequested() {
        // Each load-more callback sends one timeline request for the page that starts at the
        // current mFrom.
        getTimeLine()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the profile image and nickname on every resume, so edits made on other screens
        // show up on return.
        RefleshProfile(requireContext())
        EventBusManager.getEventBus().attach(eventBusReceiver)
        setCurrentScreen(javaClass.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it sets mFrom, the layout manager and itemAdapter, all of which
        // getDailyBriefing and setUi depend on.
        initAdapter()

        myProgramListHelper = MyProgramListHelper(requireContext())
        context?.let {
            wearableType = WearableManager.getWearableType(it)
        }
        binding.stepLayout.setOnClickListener {
            mainActivity.wearableStepUpdate()
            context?.let {
                // Only a registered wearable with type above 1 qualifies. Setting the preference
                // to true just before showWearablePopup makes that call clear it again and toggle
                // the bubble, so each tap shows the bubble once.
                if (WearableManager.isWearableRegistered(it) && wearableType > 1) {
                    PrefManager.getInstance().putBoolean("samsung_health_popup",true)
                    showWearablePopup()
                    setWearableUpdateTime()
                }
            }
        }
        getDailyBriefing()
        setUi()
    }

    fun refreshDailyBriefing() {
        getDailyBriefing()
    }

    /**
     * Adds an ACTIVITY_IMAGE row only when imageUrl is non-empty. pItem is the text row built just
     * before it, and may be an ACTIVITY_NONE placeholder that was never added to the list.
     */
    private fun addImageTimeLine(data: WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>, pItem: HomeItem?) {
        data?.let { data->
            var item: HomeItem = HomeItem(HomeItem.ACTIVITY_NONE)

            if (!data.imageUrl.isNullOrEmpty()) {
                item = HomeItem(HomeItem.ACTIVITY_IMAGE)
                item.imagePath = data.imageUrl
                item.idx = data.action

                item.parentItem = pItem
                setExtra(data.extra, item)
                itemList.add(item)
            }

        }
    }

    /**
     * Returns an ACTIVITY_NONE placeholder when the list is null or empty. Otherwise one
     * ACTIVITY_SUMMARY_LIST row holds every summary as a sub-item; for example, three summaries
     * give total = 3 and three ACTIVITY_SUMMARY_ITEM children, but only one row in mainItemList.
     */
    private fun addSummaryTimeLine(dataList: List<WalkOnNet.Response.Parser.TimeLine.Summary>?, mainItemList: ArrayList<HomeItem>): HomeItem {
        var pItem = HomeItem(HomeItem.ACTIVITY_NONE)

        dataList?.let {data->
            if (data.isNotEmpty()) {
                pItem = HomeItem(HomeItem.ACTIVITY_SUMMARY_LIST)
                pItem.total = data.size
                val items = pItem.subItem
                for (summary in data) {
                    val item  = HomeItem(HomeItem.ACTIVITY_SUMMARY_ITEM)
                    item.current = summary.`val`
                    item.title = summary.title
                    item.color = summary.color
                    item.countText = summary.text
                    item.maxText = summary.recommendText
                    item.left = summary.pickNumLeft
                    item.right = summary.pickNumRight

                    items.add(item)
                }
                mainItemList.add(pItem)
            }
        }

        return pItem
    }

    /**
     * Adds one ACTIVITY_TAGS row whose sub-items are the individual tags, with each tag's color
     * kept in status. The row is added only when the tag list is non-empty.
     */
    private fun addTagTimeLine(data:WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>, pItem: HomeItem?, date: String) {
        data?.let {
            var item: HomeItem = HomeItem(HomeItem.ACTIVITY_NONE)

            if (!data.tags.isNullOrEmpty()) {
                item = HomeItem(HomeItem.ACTIVITY_TAGS)
                item.parentItem = pItem
                item.idx = data.action

                item.date = date
                setExtra(data.extra, item)
                val lastItems = item.subItem
                for(sub in data.tags) {
                    val lastItem = HomeItem(HomeItem.ACTIVITY_TAG)
                    lastItem.title = sub.text
                    lastItem.status = sub.color
                    lastItems.add(lastItem)
                }


                itemList.add(item)
            }

        }
    }

    // ---------------------------------------------------------------
    // Method
    // ---------------------------------------------------------------
    private fun addTextTimeLine(data: WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>, date: String): HomeItem {
        // Starts as an ACTIVITY_NONE placeholder so callers always get a non-null parent to pass
        // to the image, tag or video builders, even when no text row was added.
        var lastItem: HomeItem = HomeItem(HomeItem.ACTIVITY_NONE)

        data?.let { data->
            if (!data.text.isNullOrEmpty()) {
                lastItem = HomeItem(HomeItem.ACTIVITY_TEXT)
                lastItem.title = data.text
                lastItem.time = data.timestamp ?: ""
                lastItem.idx = data.action
                lastItem.date = date

                setExtra(data.extra, lastItem)

                if (!data.message.isNullOrEmpty()){
                    // When the server sends a message, the title becomes the text followed by a
                    // new line, a fixed label and the message.
                    lastItem.title = data.text + " \n- 이유 : ${data.message}"
                }


                itemList.add(lastItem)
            }

        }
        return lastItem
    }

    /**
     * Same as the overload above, except that a non-null sourceId is stored as the row's link.
     */
    private fun addTextTimeLine(data: WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>, date: String,sourceId:String?): HomeItem {
        var lastItem: HomeItem = HomeItem(HomeItem.ACTIVITY_NONE)

        data?.let { data->
            if (!data.text.isNullOrEmpty()) {
                lastItem = HomeItem(HomeItem.ACTIVITY_TEXT)
                lastItem.title = data.text
                lastItem.time = data.timestamp ?: ""
                lastItem.idx = data.action
                lastItem.date = date

                setExtra(data.extra, lastItem)
                if (!data.message.isNullOrEmpty()){
                    lastItem.title = data.text + " \n- 이유 : ${data.message}"
                }

                // Runs after setExtra, so a non-null sourceId overrides any link taken from
                // extra.v.
                if(sourceId != null) {
                    lastItem.link = sourceId
                }

                itemList.add(lastItem)
            }

        }
        return lastItem
    }

    /**
     * Adds a VIDEO row only when a thumbnail exists. subImagePath holds data.v, which the play
     * button later sends as "videoId" and uses as the key into playPositionHashMap.
     */
    private fun addVideoTimeLine(data: WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>, pItem: HomeItem?) {
        data?.let { data->
            var item: HomeItem = HomeItem(HomeItem.ACTIVITY_NONE)

            if (!data.thumb.isNullOrEmpty()) {
                item = HomeItem(HomeItem.VIDEO)
                item.imagePath = data.thumb
                item.subImagePath = data.v
                item.idx = data.action

                item.parentItem = pItem
                setExtra(data.extra, item)
                itemList.add(item)
            }

        }
    }

    /**
     * Unlike the other builders, the weather row is added whenever data is non-null, with no check
     * for empty fields.
     */
    private fun addWeatherTimeLine(data: WalkOnNet.Response.Parser.Data?, itemList: ArrayList<HomeItem>) {
        data?.let {
            var item = HomeItem(HomeItem.WEATHER)
            item.imagePath = data.statusPath ?: ""
            item.idx = data.action
            // For example, degree 21, lDegree 15 and hDegree 25 produce "21℃ (15°/25°)".
            item.title = "${data.degree}℃ (${data.lDegree}°/${data.hDegree}°)"
            item.subTitle = "${data.status}, ${data.desc}"
            item.status = "미세먼지 ${data.microDust}, ${data.microDustStatus}"

            itemList.add(item)
        }
    }

    private fun getDailyBriefing() {
        // The response handler builds one DAILY_BRIEFING row whose sub-items are the program
        // status entries followed by the daily brief entries.
        var dailyBriefingRequest = object : AuthRequest<WalkOnNet.Response.Parser.DailyBrifing>(context) {
            override fun deliverResponse(result: WalkOnNet.Response.Parser.DailyBrifing?) {
                // Incremented before the isAdded check, so isPageMove counts the response even
                // when the fragment is no longer attached.
                isPageLoaded++

                if (!isAdded) {return}

                result?.let { data->
                    val firstItem = HomeItem(HomeItem.DAILY_BRIEFING)
                    firstItem.isItemVisible = mainActivity.showWeeklyStatistics()
                    val items = firstItem.subItem
                    val programIdList = arrayListOf<String>()
                    for (status in data.programUserStatus) {
                        val item = HomeItem(HomeItem.DAILY_BRIEFING_ITEM)
                        item.title = status.title
                        item.status = status.color
                        item.description = status.main
                        item.subDescription = status.sub
                        // Program status items start hidden and daily brief items start visible;
                        // the adapter's layout decides what that flag does.
                        item.isItemVisible = false
                        item.programId = status.program_id
                        item.communityId = status.communityId ?: ""
                        items.add(item)
                        programIdList.add(status.program_id)
                    }
                    for(briefing in data.dailyBrief) {
                        val item = HomeItem(HomeItem.DAILY_BRIEFING_ITEM)
                        item.title = briefing.title
                        item.status = briefing.color
                        item.description = briefing.main
                        item.subDescription = briefing.sub
                        item.subTitle = briefing.info
                        item.isItemVisible = true
                        items.add(item)
                    }
                    // Replaces the placeholder at position 0 rather than appending, so repeated
                    // briefings never duplicate the header block.
                    itemAdapter.setData(0, firstItem)

                    // The tooltip appears only when the helper's check on the collected program
                    // ids returns true.
                    if (myProgramListHelper?.CheckProgramList(programIdList) == true) {
                        showCustomTooltip()
                    }
                }
            }
        }

        NetworkManager.getInstance(context).queue.add(dailyBriefingRequest)
    }


    /**
     * Sends one page request starting at mFrom. The handler turns each day into its own list: date
     * header, optional summary, content rows and a closing spacer.
     */
    private fun getTimeLine() {
        val timeRequest = object : AuthRequest<WalkOnNet.Response.Parser.TimeLine>(context) {
            override fun deliverResponse(result: WalkOnNet.Response.Parser.TimeLine?) {
                isPageLoaded++

                result?.let { data->
                    val timelines =  data.timelines
                    for (timeline in timelines) {
                        val itemList = ArrayList<HomeItem>()
                        var dateString = ""
                        // Index of the first content row: 1 when a date header occupies index 0,
                        // otherwise 0.
                        var plusIndex = 0

                        timeline.header?.let { header->
                            val firstItem = HomeItem(HomeItem.DATE)
                            firstItem.title = header.dayWeek
                            firstItem.subTitle = header.date
                            itemList.add(firstItem)
                            dateString = header.date
                            plusIndex = 1
                        }

                        timeline.summary?.let { summary ->
                            addSummaryTimeLine(timeline.summary, itemList)
                        }

                        timeline.items.forEach { subItem ->

                            var mainItem = HomeItem(HomeItem.ACTIVITY_NONE)
                            // Unlisted type codes add nothing to the day's list.
                            when(subItem.ty) {
                                // 날씨
                                6 -> {
                                    addWeatherTimeLine(subItem.data, itemList)
                                }
                                // 텍스트
                                1 -> {
                                    val textItem = addTextTimeLine(subItem.data, itemList, dateString)
                                    addTagTimeLine(subItem.data, itemList, textItem, dateString)
                                }
                                // 이미지
                                7 -> {
                                    val textItem = addTextTimeLine(subItem.data, itemList, dateString,subItem.sourceId)
                                    addImageTimeLine(subItem.data, itemList, textItem)
                                }
                                // 비디오
                                8 -> {
                                    val textItem = addTextTimeLine(subItem.data, itemList, dateString)
                                    addVideoTimeLine(subItem.data, itemList, textItem)
                                }
                            }

                        }

                        // Needs at least one row after the header. For header + text + image (size
                        // 3), the text row at index 1 loses its top line, the image row and its
                        // parent text row lose their bottom lines, and a BLANK_60 spacer is
                        // appended.
                        if (itemList.size > 1) {
                            itemList[plusIndex].topLine = false
                            // A weather row keeps its top line even when it is the first content
                            // row.
                            if (itemList[plusIndex].itemType == HomeItem.WEATHER){
                                itemList[plusIndex].topLine = true
                            }

                            itemList.last().bottomLine = false
                            val parentItem = itemList.last().parentItem
                            // Clears the parent's bottom line too, so no connector is drawn below
                            // the last text-plus-media pair. The placeholder parent is skipped
                            // because it is not in the list.
                            if (parentItem != null && parentItem.itemType != HomeItem.ACTIVITY_NONE){
                                parentItem.bottomLine = false
                            }

                            itemList.add(HomeItem(HomeItem.BLANK_60))
                        }

                        // The day's rows are added even when only the header exists; the line
                        // adjustments and the spacer are what get skipped in that case.
                        itemAdapter.addData(itemList)
                    }
                    itemAdapter.loadMoreComplete()
                    // next.t becomes the start of the following page; a positive isEnd tells the
                    // adapter to stop asking for more.
                    mFrom = data.next.t
                    if (data.next.isEnd > 0) {
                        itemAdapter.loadMoreEnd()
                    }

                }
            }
        }.setBodyArgs(mFrom)

        // On a request error, load-more is ended, so no further pages are requested until
        // setNewData resets the list.
        timeRequest.setExtraErrorListener {
            itemAdapter.loadMoreEnd()
        }

        context?.let {
            NetworkManager.getInstance(it).queue.add(timeRequest)
        }
    }


    /**
     * Order matters: the cursor and layout manager are prepared before the adapter is created and
     * attached to the RecyclerView.
     */
    private fun initAdapter() {
        initTimeLineData()
        setRecyclerViewScrollListener()
        itemAdapter = HomeAdapter(activity, lifecycle)
        // Sets the load-animation options; the scroll listener later switches isFirstOnly
        // depending on scroll direction.
        itemAdapter.setNotDoAnimationCount(3)
        itemAdapter.isFirstOnly(false)
        itemAdapter.openLoadAnimation(3)
        itemAdapter.setOnLoadMoreListener(this, binding.recyclerView)
        itemAdapter.setLoadMoreView(TimeLineLoadMoreView())
        binding.recyclerView.adapter = itemAdapter
        val item = ArrayList<HomeItem>()
        // Placeholder at position 0, which the daily-briefing response replaces with setData(0,
        // ...).
        item.add(HomeItem(HomeItem.BLANK_0))

        itemAdapter.addData(item)

        itemAdapter.setOnItemClickListener {  _, _, position ->
            val item = itemAdapter.getItem(position) ?: return@setOnItemClickListener
            // idx comes from data.action, except that setExtra overrides it only for action 10.
            // Unknown values do nothing.
            when (item.idx) {
                1 -> { // 지도 화면
                    val intent = Intent(context, WalkonGoogleMapActivity::class.java)
                    intent.putExtra("from", item.from)
                    intent.putExtra("to", item.to)
                    intent.putExtra("ty",item.linkType)
                    intent.putExtra("title",item.date)
                    startActivity(intent)
                }
                2 -> { // 프로필
                    startActivity(Intent(context, MyProfileActivity::class.java))
                }
                3 -> { // Challenge link
                    val intent = Intent(context, ChallengeActivity::class.java)
                    intent.putExtra("challenge_id", item.link)
                    startActivity(intent)
                }
                4 -> { // 챌린지 리스트
                    mainActivity.loadFragment(R.id.menu_challenge)
                }
                5 -> { // community link
                    val intent = Intent(context, CommunityActivity::class.java)
                    intent.putExtra("community_id", item.link)
                    startActivity(intent)
                }
                6 -> { // 커뮤니티 리스트
                    mainActivity.loadFragment(R.id.menu_community)
                }
                7 -> { // Gift
                    mainActivity.goGift()
                }
                8 -> { // notice
                    startActivity(Intent(context, NoticeActivity::class.java))
                }
                9 -> { // 외부 링크
                    try {
                        // If no installed app can handle the URI, startActivity throws
                        // ActivityNotFoundException, which shows an error toast instead of
                        // crashing.
                        val intent = Intent(Intent.ACTION_VIEW, WalkOnV2Util.convertStringToUri(item.url))
                        startActivity(intent)

                        // Passing 0 for both animations suppresses the window transition for the
                        // external link.
                        mainActivity.overridePendingTransition(0, 0)
                    } catch (e: ActivityNotFoundException) {
                        WalkOnToast.show(context, getString(R.string.error_improper_address))
                    }
                }
                10 -> { // 수면 자세한 통계
                    val intent = Intent(context, MyStatisticsSleepActivity::class.java)
                    // Rows keep from and to in seconds and the sleep screen takes milliseconds;
                    // for example, 1,000 becomes 1,000,000. Request code 10 below divides by 1000
                    // again.
                    intent.putExtra("from", item.from * 1000)
                    intent.putExtra("to", item.to * 1000)
                    intent.putExtra("position", position) // requestCode 10 에서 사용됨 (제목 수정을 위한 position 값)
                    startActivityForResult(intent, 10)
                }
                20 -> {
                    val uri = Uri.parse("walkon://home/program")
                        .buildUpon()
                        .appendQueryParameter("programId", item.link)
                        .build()
                    mainActivity.parseProgramUri(uri)
                }
                21 -> {
                    val uri = Uri.parse("walkon://home/program").buildUpon()
                        .appendPath(ProgramRepository.NotificationType.WEEKLY_REPORT.pathString)
                        .appendQueryParameter("programId", item.link)
                        .build()
                    mainActivity.parseProgramUri(uri)
                }
                22 -> {
                    val uri = Uri.parse("walkon://home/program").buildUpon()
                        .appendPath(ProgramRepository.NotificationType.FINAL_REPORT.pathString)
                        .appendQueryParameter("programId", item.link)
                        .build()
                    mainActivity.parseProgramUri(uri)
                }
                23 -> {
                    val uri = Uri.parse("walkon://home/program").buildUpon()
                        .appendPath(ProgramRepository.NotificationType.CERTIFICATE.pathString)
                        .build()
                    mainActivity.parseProgramUri(uri)
                }
                40 -> {
                    val intent = Intent(context, QnaActivity::class.java)
                    intent.putExtra("item_id", item.link)
                    startActivity(intent)
                }
                50 -> {
                    val intent = Intent(context, BrandPointDetailActivity::class.java)
                    intent.putExtra("brand_point_id", item.link)
                    startActivity(intent)
                }

                else -> {}
            }
        }

        itemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.play -> {
                    // full Screen 보기
                    val item = itemAdapter.getItem(position)
                    // Casting context to MainActivity requires the fragment to be hosted by
                    // MainActivity; any other host would throw ClassCastException here.
                    val activity = (context as MainActivity)
                    val intent = Intent(activity, YoutubeFullScreenActivity::class.java).apply {
                        putExtra("videoId",item?.subImagePath)
                        item?.subImagePath?.also {
                            // A saved position is added only if this video was played before;
                            // otherwise the extra stays unset.
                            putExtra("timestamp", playPositionHashMap[it])
                        }
                    }
                    activity.startActivityForResult(intent,12)
                }
            }
        }
    }

    private fun initTimeLineData() {
        // timeInMillis is an epoch instant, so the time zone does not change the value. Dividing
        // by 1000 gives seconds, so 123,456 ms becomes 123.
        val today = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).timeInMillis
        mFrom = today / 1000
    }

    private fun removeBadge() {
        // Brings the briefing row's visibility flag in line with
        // MainActivity.showWeeklyStatistics, and redraws only position 0, and only when the two
        // differ.
        val beforeItem = itemAdapter.getItem(0)
        if (beforeItem != null && beforeItem.isItemVisible != mainActivity.showWeeklyStatistics()) {
            beforeItem.isItemVisible = !beforeItem.isItemVisible
            itemAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Copies link data from extra onto the row. link and url are replaced only when they are
     * non-null, while linkType, from and to are always overwritten.
     */
    private fun setExtra(walkOnData: WalkOnNet.Response.Parser.Extra?, item: HomeItem) {
        walkOnData?.let {data->
            data.v?.let{
                item.link = it
            }
            item.linkType = data.ty
            item.from = data.from
            item.to = data.to
            data.url?.let {
                item.url = it
            }
            data.action?.let{
                // Only action 10 overrides the row's idx, so tapping opens the sleep statistics
                // screen instead of following the row's own action.
                if (it == 10) {
                    item.idx = it
                }
            }
        }

    }

    /**
     * Resets the cursor, replaces the whole list with the position-0 placeholder and requests a
     * new briefing. Timeline pages then come back through load-more.
     */
    private fun setNewData() {
        initTimeLineData()
        val item = ArrayList<HomeItem>()
        item.add(HomeItem(HomeItem.BLANK_0))
        itemAdapter.setNewData(item)
        getDailyBriefing()
    }

    private fun setRecyclerViewScrollListener() {
        layoutManager = LinearLayoutManager(context)
        // Row heights vary by type, so the RecyclerView must not assume a fixed size.
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = layoutManager

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 스크롤 상태에 변화가 있을 때 호출

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val newFirstVisibleInListview = layoutManager.findFirstVisibleItemPosition()
                // Scrolling down (the first visible position grows) lets the load animation run
                // again, while scrolling up limits it to items shown for the first time.
                if (newFirstVisibleInListview > firstVisibleInListview) {
                    itemAdapter.isFirstOnly(false)
                } else {
                    itemAdapter.isFirstOnly(true)
                }
                firstVisibleInListview = newFirstVisibleInListview
            }

        }

        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    // Setter ========================================================
    private fun setSteps() {
        // Reads the shared step count and formats it for display, then refreshes the wearable line
        // next to it.
        val step = WalkOnV2Util.formatNumberString(
            WalkOnData.getInstance().todayStepCount
        )

        binding.steps.text = step
        setWearableUpdateTime()
    }

    /**
     * Does nothing when detached. Otherwise it may toggle the wearable bubble, applies the step
     * font, and refreshes steps, profile and wearable text.
     */
    private fun setUi() {
        context?.let { context ->
            showWearablePopup()
            val typeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            binding.steps.typeface = typeface
            setSteps()
            RefleshProfile(context)
            setWearableUpdateTime()
        }
    }

    private fun setWearableUpdateTime() {
        context?.let { context ->
            val format = DateTimeFormat.forPattern("yyyy/MM/dd aa hh:mm")
            val tf = format.withLocale(Locale.KOREA)
            val updateTime = WearableManager.getWearableUpdateTime(context)
            if(WearableManager.isWearableRegistered(context)) {
                // Wearable types 2, 3 and 4 each get their own label; any other registered type
                // gets an empty label, so only the update-time line remains.
                var textStr = when(WearableManager.getWearableType(context)){
                    2 -> {
                        getString(R.string.setting_go_inlab_watch)
                    }
                    3 -> {
                        getString(R.string.setting_go_samsung_health)
                    }
                    4 ->
                        getString(R.string.setting_go_google_fitness)

                    else -> {""}
                }
                // Appends a second line with the last update time in the format above.
                textStr += "\n마지막 업데이트 ${tf.print(updateTime)}"

                binding.bubbleTextLayout.bubbleTextView.text = textStr

                // The wearable icon is shown only for a registered wearable; otherwise it is
                // removed from the layout.
                binding.wearableIcon.visibility = View.VISIBLE
            } else {
                binding.wearableIcon.visibility = View.GONE
            }

        }
    }

    private fun showCustomTooltip() {
        // While a tooltip is showing, further calls return at once; the dismiss listener clears
        // the flag.
        if (isToolTip) { return }

        val inflater = layoutInflater
        val popupView = inflater.inflate(R.layout.dialog_program_tooltip, null)

        val popupWindow = PopupWindow(
            popupView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        popupWindow.isOutsideTouchable = false
        // Neither focusable nor dismissible by outside touches, so tapping the popup itself is the
        // only way to close it.
        popupWindow.isFocusable = false

        val binding = this.binding

        // anchor view(= binding.recyclerView) 에서 x축: 16dp, y축: 160dp
        val anchorItem = binding.recyclerView
        popupWindow.showAsDropDown(anchorItem, WalkOnUtils.convertDpToPixel(16F, requireContext()).toInt(), WalkOnUtils.convertDpToPixel(160F, requireContext()).toInt())

        // A dimming overlay is added over the activity's decor view, and the dismiss listener
        // removes it.
        val rootView = requireActivity().window.decorView.rootView
        val overlayView = View(requireContext())
        overlayView.setBackgroundColor(Color.parseColor("#80000000"))  // 반투명 검은색 오버레이

        (rootView as ViewGroup).addView(overlayView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // 오버레이 클릭은 아래 뷰로 전달되지 않도록 소비만 함
        overlayView.setOnClickListener {
        }

        popupView.setOnClickListener {
            popupWindow.dismiss()
        }

        popupWindow.setOnDismissListener {
            (rootView as ViewGroup).removeView(overlayView)
            // Clearing the flag lets a later briefing show the tooltip again.
            isToolTip = false
        }

        isToolTip = true
    }

    private fun showWearablePopup() {
        // Acts only on the one-shot preference flag set by the step click, and clears it before
        // toggling, so the bubble appears once per request.
        if (PrefManager.getInstance().getBoolean("samsung_health_popup",false)){
            requireContext().let {
                if(WearableManager.isWearableRegistered(it)) {
                    if(wearableType > 1){
                        PrefManager.getInstance().putBoolean("samsung_health_popup",false)
                        toggleAnimation()
                    }
                }
            }
        }
    }

    /**
     * Fades the bubble in or out over 500 ms. Each show schedules a second call 3000 ms later that
     * hides it, so the bubble stays up for about three seconds.
     */
    private fun toggleAnimation() {
        try {
            val transition = Fade()
            transition.duration = 500
            transition.addTarget(binding.bubbleTextLayout.root)

            // Apply the transition
            TransitionManager.beginDelayedTransition(binding.root, transition)
            if (binding.bubbleTextLayout.bubbleLayout.visibility == View.VISIBLE) {
                binding.bubbleTextLayout.bubbleLayout.visibility = View.GONE
            } else {
                binding.bubbleTextLayout.bubbleLayout.visibility = View.VISIBLE
                // If the view has been destroyed before the delayed call runs, binding throws
                // inside the try and the exception is only logged.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(3000)
                    toggleAnimation()
                }
            }
        } catch (e: Exception){
            WalkOnUtils.logException(e)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            // Result code 11 only re-syncs the briefing row's visibility.
            11 -> {
                try {
                    removeBadge()
                } catch (e: Exception) {}
            }

            10 -> {
                // 수면 통계 상세페이지에서 변경되어 넘어온 데이터로 데이터 변경후 갱신
                try {
                    data?.let {
                        val title = data.getStringExtra("title") ?: ""
                        val duration = data.getStringExtra("duration") ?: ""
                        // The position is the one sent in the request's "position" extra and
                        // defaults to 0. The returned millisecond times are stored back in
                        // seconds.
                        val position = data.getIntExtra("position", 0)
                        val from  = data.getLongExtra("from",0)
                        val to  = data.getLongExtra("to",0)
                        itemAdapter.getItem(position)?.title = title
                        itemAdapter.getItem(position)?.time = duration
                        itemAdapter.getItem(position)?.from = from / 1000
                        itemAdapter.getItem(position)?.to = to / 1000
                        itemAdapter.notifyItemChanged(position)
                    }
                } catch (e: Exception) {}
            }

            12 -> {
                data?.let{
                    try {
                        val item_id = data.getStringExtra("item_id")
                        val timestamp = data.getFloatExtra("duration",0f)
                        // A position is stored only when an item id came back and the position is
                        // non-zero, so a zero result never erases a saved one.
                        if(item_id != null && timestamp != 0f) {
                            playPositionHashMap[item_id] = timestamp.toFloat()
                        }
                    } catch (e: Exception) {}

                }
            }
        }
    }

    /**
     * Its handlers are delivered only while attached, which runs from onResume until onDestroy.
     */
    inner class EventBusReceiver {
        @Subscriber
        fun profileChange(event:EventBusManager.MyProfileChanged) {
            setUi()
            // A profile change resets paging and reloads the list from the start.
            setNewData()
        }

        @Subscriber
        fun onStepChanged(event:EventBusManager.StepChanged) {
            setSteps()
        }

    }

    override val isPageMove: Boolean get() {
        // The page counts as moved once more than one response has been delivered, or once more
        // than 10,000 ms have passed since isPageLoadTime.
        return isPageLoaded > 1 || System.currentTimeMillis() - 10000 > isPageLoadTime
    }

    override fun scrollUp() {
        try {
            // The try absorbs the failure when this is called after the view, and with it the
            // binding, is gone.
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (e:Exception) {}
    }

    fun RefleshProfile(context:Context) {
        // 프로필 이미지
        val profileImg = WalkOnAccountUtils.getProfileImg(context)
        // A real image is loaded only when the stored path is non-empty and not the default;
        // otherwise the text placeholder is shown. INVISIBLE keeps the hidden view's space in the
        // layout.
        if (!profileImg.isNullOrEmpty() && !WalkOnTextUtils.isProfileDefault(profileImg)) {
            binding.profileImage.visibility = View.VISIBLE
            binding.profileText.visibility = View.INVISIBLE

            val options = RequestOptions() //Glide 캐시 설정
            // Both the disk and memory caches are skipped, so a changed profile image at the same
            // path is fetched again.
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.skipMemoryCache(true)

            GlideApp.with(this).load(WalkOnNet.fileUrl(profileImg))
                .apply(options)
                .transform(CircleCrop(), RoundedCorners(WalkOnUtils.convertDpToPixel(17F, context).toInt() ))
                .placeholder(R.color.white)
                .into(binding.profileImage)
        } else {
            binding.profileText.visibility = View.VISIBLE
            binding.profileImage.visibility = View.INVISIBLE
        }
        val userName = WalkOnAccountUtils.getActiveNickname(context)
        // The active nickname is shown with a fixed suffix appended.
        binding.name.text = "$userName" + "님"
    }

    companion object
}
