/*
 * Shows one community screen: a header with image, name, founder, member count and a collapsible
 * description, a banner pager, and a tab pager of guide, board and ranking fragments. onCreate
 * attaches an event-bus receiver, gets CommunityViewModel, reads the launching intent and starts
 * observers. The view model's COMMUNITY_SET event then drives setUI, setupToolbar and setupTabs,
 * or only the lighter refreshCommunityInfo when changeMaxLinesForUpdate has armed it.
 * shouldRefreshUI gates setUI, so every refresh path sets it before asking the view model to
 * reload. Child screens report back through onActivityResult by request code, and the
 * description's expanded state is stored per community id in preferences on stop.
 */
package com.melranor.walkon.v2.page.community

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityCommunityBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Community
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunitySinglePostList
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.ViewPagerAdapter
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailContentActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityUserBoardFragment
import com.melranor.walkon.v2.page.community.dashboard.CommunityWriteActivity
import com.melranor.walkon.v2.page.community.post.CommunityBoardsFragment
import com.melranor.walkon.v2.page.community.post.CommunityBoardsRankingsFragment
import com.melranor.walkon.v2.page.community.post.CommunitySingleBoardActivity
import com.melranor.walkon.v2.page.community.post.GuideFragment
import com.melranor.walkon.v2.page.community.setting.CommunitySettingFragment
import com.melranor.walkon.v2.page.main.ExploreNavigationModel
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.FontManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.ViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.WalkonLinkMovementMethod
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.view.CustomTab
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

import kotlin.coroutines.resume
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds the view state flags that the observers, event handlers and activity results share; most
 * redraws go through the view model's COMMUNITY_SET event rather than being done directly.
 */
class CommunityActivity : WalkonBaseActivity() {
    lateinit var binding: ActivityCommunityBinding
    private lateinit var viewModel: CommunityViewModel

    /**
     * Number of lines the description shows when collapsed. setUI and refreshCommunityInfo compare
     * lineCount against it, and setShowMoreClicked treats maxLines equal to it as the collapsed
     * state.
     */
    private val descriptionLinesLimit = 2

    /**
     * Taken from the community_id extra, or else from the serialized community extra.
     * onActivityResult force-unwraps it for codes 12, 6 and 10.
     */
    private var communityId: String? = null

    private lateinit var adapter: CommunityAdapter
    /**
     * Page fragments cached by setupTabs so a rebuilt pager reuses the same instances;
     * boardsFragment also receives forwarded results for several request codes.
     */
    private var boardsFragment: CommunityBoardsFragment? = null
    private var guideFragment: GuideFragment? = null
    private var rankingsFragment: WalkonFragment? = null

    /**
     * switchToRankings selects this position again after an alias refresh.
     */
    private var lastSelectedTabPosition = 0       // 설정 화면을 열 때 선택되어 있던 탭 위치
    /**
     * Gate for setUI: true lets the next setUI call rebuild the header, and setUI clears it. It
     * starts true so the first community load draws the header, and each refresh path sets it
     * again before requesting data.
     */
    private var shouldRefreshUI = true
    /**
     * Set by changeMaxLinesForUpdate. When true, the next COMMUNITY_SET runs refreshCommunityInfo
     * instead of setUI, setupToolbar and setupTabs, and that method clears it.
     */
    private var refreshCommunityInfo = false
    /**
     * Set by the alias-refresh event; setupTabs then calls switchToRankings, which clears it.
     */
    private var refreshAlias = false
    /**
     * Whether the description is expanded. It is loaded from preferences keyed by community id,
     * toggled by setShowMoreClicked, and written back in onStop only while the show-more row is
     * visible.
     */
    private var showMorePreference = false

    /**
     * Request code for the post opened from an idx extra; onActivityResult matches it together
     * with RESULT_OK.
     */
    private val deeplinkRequestCode: Int = 1101

    /**
     * Makes the first COMMUNITY_SET force shouldRefreshUI true, even if getIntentExtra already
     * used it up drawing the header from the community extra.
     */
    private var isFirst = true

    /**
     * Both listeners are kept so setupTabBar and setupToolbar can remove the previous one before
     * adding a new one; otherwise every rebuild would stack another listener on the same view.
     */
    private var tabSelectedListener: TabSelectedListener? = null
    private var offsetChangedListener: OffsetChangedListener? = null

    /**
     * Attached to the event bus in onCreate and detached in onDestroy.
     */
    private val eventBusReceiver =
        InternalEventBusReceiver()

    inner class InternalEventBusReceiver {

        @Subscriber
        fun refresh(refresh: EventBusManager.Refresh) {
            // Sets shouldRefreshUI before the reload so the coming COMMUNITY_SET rebuilds the
            // header, then resets the view model's data.
            viewModel.getCommunity()?.id?.let {
                shouldRefreshUI = true
                viewModel.getCommunityInfo(it, false, 0)
                viewModel.resetData()
            }
        }

        @Subscriber
        fun communityWithdraw(withdraw: EventBusManager.CommunityWithdraw) {
            // Leaving the community closes this screen without setting a result.
            finish()
        }

        @Subscriber
        fun refreshAlias(alias: EventBusManager.RefreshCommunityAlias) {
            // Same reload as refresh, but it also sets refreshAlias, so setupTabs ends by calling
            // switchToRankings.
            viewModel.getCommunity()?.id?.let {
                shouldRefreshUI = true
                refreshAlias = true
                viewModel.getCommunityInfo(it, false, 0)
                viewModel.resetData()
            }
        }
    }

    // 다음 레이아웃이 끝날 때까지 대기
    private suspend fun View.awaitNextLayout() = suspendCancellableCoroutine<Unit> { continuation ->
        val listener = object : View.OnLayoutChangeListener {
            // Resumes the suspended caller on the view's next layout pass. If the view never lays
            // out again, the caller stays suspended.
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself before resuming, so a later layout cannot resume the
                // same continuation a second time, which would throw.
                view?.removeOnLayoutChangeListener(this)
                continuation.resume(Unit)
            }
        }
        // If the waiting coroutine is cancelled first, the listener is removed so it never fires
        // on a finished continuation.
        continuation.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
        addOnLayoutChangeListener(listener)
    }

    /**
     * Reads the launching intent. With community_id it requests community info at once. With a
     * serialized community extra it also draws the header and toolbar straight from that object,
     * so the screen has content while the request runs. The progress bar shown here is hidden in
     * setupTabs.
     */
    private fun getIntentExtra() {
        showProgressbar()

        communityId = intent.getStringExtra("community_id")
        if (communityId != null) {
            getShowMorePreferences(communityId!!)
            viewModel.getCommunityInfo(communityId!!, true, 0)
        }

        (intent.getSerializableExtra("community") as Community?)?.let { extra ->
            viewModel.setCommunity(extra)
            val extraId = extra.id
            // community_id wins when both extras are present; otherwise the community object's id
            // is used.
            if (communityId == null) communityId = extraId
            getShowMorePreferences(extraId)
            setUI()
            setupToolbar()
        }

        // When is_update is true, the app bar starts collapsed.
        viewModel.setShouldScrollTo(intent.getBooleanExtra("is_update", false))
        if (viewModel.getShouldScrollTo()) {
            binding.appBarLayout.setExpanded(false)
        }
    }

    /**
     * The community id itself is the preference key, and an unknown id reads as collapsed.
     */
    private fun getShowMorePreferences(communityId: String) {
        val prefs = PrefManager.getInstance(this)
        showMorePreference = prefs.getBoolean(communityId, false)
    }

    /**
     * liveEvent dispatches one-off events from the view model, bannerItems feeds the banner pager,
     * and newPost drives the board tab's badge.
     */
    private fun initObservers() {
        viewModel.liveEvent.observe(this) {
            when (it) {
                CommunityViewModel.EventType.COMMUNITY_SET -> {
                    // A pending changeMaxLinesForUpdate takes the light redraw path. Otherwise the
                    // header, toolbar and tabs are all rebuilt, with setUI still gated by
                    // shouldRefreshUI.
                    if (refreshCommunityInfo) {
                        refreshCommunityInfo()
                    } else {
                        if (isFirst) {
                            isFirst = false
                            shouldRefreshUI = true
                        }
                        setUI()
                        setupToolbar()
                        setupTabs()
                    }

                    // 딥링크로 전달된 게시글 열기
                    val idx = intent.getStringExtra("idx")
                    // When the intent carries an idx extra, the post with that idx is fetched and
                    // CommunitySingleBoardActivity opens with deeplinkRequestCode.
                    // onActivityResult removes the extra on RESULT_OK so a later COMMUNITY_SET
                    // does not open it again. The idx text must parse as a Long, or toLong throws.
                    if (idx != null) {
                        val request: AuthRequest<CommunitySinglePostList> = object :
                            AuthRequest<CommunitySinglePostList>(mContext) {
                            // Runs when the request completes; a null response opens nothing.
                            override fun deliverResponse(response: CommunitySinglePostList?) {
                                super.deliverResponse(response)
                                if (response != null) {
                                    val intent = Intent(this@CommunityActivity, CommunitySingleBoardActivity::class.java)
                                    intent.putExtra("community", viewModel.getCommunity())
                                    intent.putExtra("community_post", response.post)
                                    intent.putExtra("idx", idx.toLong())
                                    intent.putExtra("post_reply", true)
                                    startActivityForResult(intent, deeplinkRequestCode)
                                }
                            }
                        }
                        // The body carries the community id and the post idx, and the request
                        // joins NetworkManager's shared queue.
                        request.setBodyArgs(communityId, idx.toLong())
                        NetworkManager.getInstance(mContext).queue.add(request)
                    }

                    // StartNotice ignores a null id. Removing the extra afterwards means a given
                    // noticeId opens the notice screen once, not on every later COMMUNITY_SET.
                    val noticeId = intent.getStringExtra("noticeId")
                    StartNotice(noticeId)
                    intent.removeExtra("noticeId")
                }
                CommunityViewModel.EventType.INVITE_FAILED_LIMIT -> {
                    alertDialog(getString(R.string.alert_member_exceeded_cannot_invite),false, null)
                }
                CommunityViewModel.EventType.INVITE_FAILED_LINK -> {
                    showProgressBar(false)
                    // The dialog text embeds the invite button's current label.
                    alertDialog(getString(R.string.alert_deeplink_error, binding.buttonInvite.text),false, null)
                }
                CommunityViewModel.EventType.SHOW_COMMUNITY_GUIDE -> {
                    showCommunityGuideDialog()
                }
                CommunityViewModel.EventType.SHOW_PROGRESS -> {
                    showProgressBar(true)
                }
                CommunityViewModel.EventType.HIDE_PROGRESS -> {
                    showProgressBar(false)
                }
                CommunityViewModel.EventType.SHOW_FLOATING -> {
                    showFloatingButton(true)
                }
                CommunityViewModel.EventType.HIDE_FLOATING -> {
                    showFloatingButton(false)
                }
                CommunityViewModel.EventType.JOIN_COMMUNITY -> {
                    sendToJoinCommunity()
                }
                else -> { }
            }
        }

        viewModel.bannerItems.observe(this) {
            setBannersPager(it)
        }

        // Shows the new-post badge on the board tab while getLoadCount is below 2. The board tab
        // is index 1 when the official guide tab comes first, and index 0 otherwise. The tab at
        // that index must already exist, or the !! throws.
        viewModel.newPost.observe(this) {
            if (it == true && viewModel.getLoadCount() < 2) { //과거 이력이 있는 최초 뱃지노출
                val community = viewModel.getCommunity()
                if (community != null && community.isOfficial()) {
                    val tabItem = binding.tabs.getTabAt(1)!!.customView
                    if (tabItem is CustomTab) {
                        tabItem.notiBadge.visibility = View.VISIBLE
                        binding.tabs.getTabAt(1)!!.customView = tabItem
                    }
                } else {
                    val tabItem = binding.tabs.getTabAt(0)!!.customView
                    if (tabItem is CustomTab) {
                        tabItem.notiBadge.visibility = View.VISIBLE
                        binding.tabs.getTabAt(0)!!.customView = tabItem
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a community. The progress bar shown here is hidden by the
     * INVITE_FAILED_LINK event on failure.
     */
    private fun inviteMembers() {
        viewModel.getCommunity()?.also {
            showProgressBar(true)
            WalkOnV2Util.createShortLinks(this, 2, it.id, it.name, WalkOnNet.fileUrl(it.img))
        }
    }

    /**
     * Remembers the current tab for switchToRankings, then opens CommunitySettingFragment with the
     * community and request code 12 in its arguments.
     */
    private fun loadCommunitySettingsDialog() {
        lastSelectedTabPosition = binding.tabs.selectedTabPosition
        val settingsFragment = CommunitySettingFragment()
        val arguments = Bundle()
        arguments.putSerializable("community", viewModel.getCommunity())
        arguments.putInt("requestCode", 12)
        settingsFragment.arguments = arguments
        settingsFragment.show(supportFragmentManager, "communitySettings")
    }

    /**
     * Light redraw used after changeMaxLinesForUpdate: only the image, name and description are
     * redrawn, and the tabs and toolbar are left alone. The flag is cleared first, so the next
     * COMMUNITY_SET goes back to the full path.
     */
    private fun refreshCommunityInfo() {
        refreshCommunityInfo = false
        // Runs on the main thread, so the coroutine can suspend in awaitNextLayout and still touch
        // views.
        CoroutineScope(Dispatchers.Main).launch {
            val community = viewModel.getCommunity() ?: return@launch

            WalkOnV2Util.loadImage(mContext, binding.backgroundImage, community.img)
            binding.communityName.text = community.name
            binding.communityDescription.text = community.desc

            // Waits for the next layout so the description has measured its new text before
            // lineCount is read. For example, with the limit at 2, a five-line description gets
            // maxLines 2 with an end ellipsis and the show-more row turns visible, while a
            // two-line one hides the row.
            binding.showMoreLayout.awaitNextLayout()
            binding.communityDescription.apply {
                // doOnLayout runs at once when the view is already laid out with no pending
                // layout, otherwise after its next layout.
                doOnLayout {
                    if (lineCount > descriptionLinesLimit) {
                        maxLines = descriptionLinesLimit
                        ellipsize = TextUtils.TruncateAt.END
                    }
                }
            }
            binding.showMoreLayout.visibility =
                if (binding.communityDescription.lineCount > descriptionLinesLimit) View.VISIBLE
                else View.GONE

            // setShowMoreClicked toggles rather than sets. It expands only when maxLines currently
            // equals the limit; otherwise it collapses and clears showMorePreference.
            if (showMorePreference) {
                setShowMoreClicked()
            }
        }
    }

    /**
     * Saves only while the row is visible, that is, when the description was long enough to
     * collapse; for short descriptions the stored value stays as it was. The id falls back to the
     * view model's community, and the !! throws if neither source has one.
     */
    private fun saveShowMorePreference() {
        if (binding.showMoreLayout.visibility == View.VISIBLE) {
            val prefs = PrefManager.getInstance(this)
            val communityId = communityId ?: viewModel.getCommunity()?.id
            prefs.putBoolean(communityId!!, showMorePreference)
        }
    }

    /**
     * Goes back to home with the community stored under join_community and a walkon home URI whose
     * path is the lowercase name of the COMMUNITY tab.
     */
    private fun sendToJoinCommunity() {
        val bundle = Bundle()
        bundle.putSerializable("join_community", viewModel.getCommunity())
        val uri = Uri.Builder()
            .scheme("walkon")
            .authority("home")
            .appendPath(ExploreNavigationModel.Tab.COMMUNITY.toString().lowercase())
            .build()
        WalkOnUtils.goHome(this, bundle, uri)
    }

    /**
     * Shows the banner pager and its indicator, and builds a fresh CommunityAdapter for each list
     * it receives. offscreenPageLimit equal to the banner count keeps every page attached. Turning
     * off clipToPadding and clipChildren lets the neighbouring pages draw into the padding.
     */
    private fun setBannersPager(banners: List<CommunityItem>) {
        binding.bannerPager.visibility = View.VISIBLE
        binding.bannerPagerIndicator.visibility = View.VISIBLE

        binding.bannerPager.apply {
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = banners.size
            // Child 0 of a ViewPager2 is its inner RecyclerView. The next lines turn off its
            // overscroll effect and nested scrolling, so its swipes are not passed to
            // nested-scroll parents.
            orientation = RecyclerView.HORIZONTAL
            (getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
            (getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

            val offset: Int
            val pageMargin: Int

            // offset and pageMargin come from dimension resources in pixels and are captured by
            // the transformer below.
            mContext.resources.also {
                pageMargin = it.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
                offset = it.getDimensionPixelOffset(R.dimen.communityChallengeOffset)
            }

            // position is the page's distance from the current page in page widths: 0 is the
            // current page, 1 the next and -1 the previous. Side pages are pulled toward the
            // centre by 2*offset+pageMargin per unit. With offset 40 and margin 20, the next page
            // gets translationX -100. RTL flips the sign, and vertical pagers move on Y instead.
            setPageTransformer { page, position ->
                val viewPager = page.parent.parent as ViewPager2
                page.translationX = -offset * position
                val pageTranslation = -(offset * 2 + pageMargin) * position
                if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL)
                        page.translationX = -pageTranslation
                    else
                        page.translationX = pageTranslation
                } else {
                    page.translationY = pageTranslation
                }

            }
            this@CommunityActivity.adapter = CommunityAdapter(this@CommunityActivity).apply {
                addData(banners)
                isFirstOnly(true)
                openLoadAnimation(1)
                // Reacts only to taps on the campaign view, reading the banner at that position
                // from the view model; a missing banner does nothing.
                setOnItemClickListener { _, v, i ->
                    when (v.id) {
                        R.id.campaign -> {
                            viewModel.getBannerData(i)?.let { banner ->
                                when (banner.action) {
                                    ACTION_URL -> {
                                        val url = banner.extra.url
                                        // URL order: an empty URL does nothing. One containing
                                        // both noticeId and my_community opens that notice here
                                        // through its noticeId query parameter. One with the web
                                        // prefix goes to WalkonLinkMovementMethod's getBrowser.
                                        // Anything else is sent as an ACTION_VIEW intent with no
                                        // transition animation.
                                        if (url.isNullOrEmpty()) {
                                            return@setOnItemClickListener
                                        } else if(url.contains("noticeId") && url.contains("my_community")) {
                                            val deepLinkUri = Uri.parse(url)
                                            val deepLinkText = deepLinkUri.toString()
                                            val communityID = deepLinkText.substringAfter("=").substringBefore("&")
                                            communityID.trim()
                                            val idx = deepLinkUri.getQueryParameter("idx")
                                            val notiId = deepLinkUri.getQueryParameter("noticeId")
                                            StartNotice(notiId)
                                        }else if (url.startsWith("https://web.example")) {
                                            WalkonLinkMovementMethod.getInstance(this@CommunityActivity).run {
                                                getBrowser(url)
                                            }
                                        } else {
                                            val deepLinkIntent =
                                                Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                            try {
                                                startActivity(deepLinkIntent)
                                                overridePendingTransition(0, 0)
                                            } catch (e: ActivityNotFoundException) {
                                                WalkOnToast.show(
                                                    this@CommunityActivity,
                                                    getString(R.string.error_improper_address)
                                                )
                                            }
                                        }
                                    }
                                    ACTION_CHALLENGE_DETAIL -> {
                                        // Passes the banner's extra.v as challenge_id.
                                        Intent(this@CommunityActivity, ChallengeActivity::class.java).let {
                                            it.putExtra("challenge_id", banner.extra.v)
                                            startActivity(it)
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            // Inside apply, adapter is the pager's own property, so this hands the new
            // CommunityAdapter to the banner pager. The indicator attaches afterwards, once the
            // pager has its adapter.
            adapter = this@CommunityActivity.adapter
            binding.bannerPagerIndicator.attachToPager(binding.bannerPager)
        }
    }

    /**
     * The floating button opens the write screen; the SHOW_FLOATING and HIDE_FLOATING events
     * control whether it is visible.
     */
    private fun setListeners() {
        binding.floatingButton.setOnClickListener {
            startWriteActivity()
        }
    }

    /**
     * Toggles by checking maxLines. A value equal to the limit means collapsed, so the description
     * expands to 100 lines and the label and arrow flip; any other value collapses it.
     * showMorePreference follows the new state.
     */
    fun setShowMoreClicked() {
        if (binding.communityDescription.maxLines == descriptionLinesLimit) {
            binding.communityDescription.maxLines = 100
            binding.showMoreText.text = getString(R.string.show_less)
            binding.showMoreIcon.setImageResource(R.drawable.icn_arrow_up_gray)
            showMorePreference = true
        } else {
            binding.communityDescription.maxLines = descriptionLinesLimit
            binding.showMoreText.text = getString(R.string.show_more)
            binding.showMoreIcon.setImageResource(R.drawable.icn_arrow_down_gray)
            showMorePreference = false
        }
    }

    /**
     * The founder name, member count and protected label all use the same font resource; getFont
     * may return null, which the nullable type allows.
     */
    private fun setTypeface() {
        binding.apply {
            val typeface: Typeface? = ResourcesCompat.getFont(this@CommunityActivity, R.font.spoqa_han_sans_neo_medium)
            communityFounderName.typeface = typeface
            memberCount.typeface = typeface
            protectedText.typeface = typeface
        }
    }

    /**
     * Rebuilds the header only when shouldRefreshUI is set, so repeated COMMUNITY_SET events do
     * not redo it. The flag is cleared even when the view model has no community and nothing is
     * drawn.
     */
    private fun setUI() {
        if (shouldRefreshUI) {
            shouldRefreshUI = false
            viewModel.getCommunity()?.let { community ->
                if (community.amdCode == 0) {
                    binding.buttonInvite.visibility = View.VISIBLE
                }
                binding.communityFounderName.text = community.getCreatorName()
                WalkOnV2Util.loadImage(mContext, binding.backgroundImage, community.img)
                binding.communityName.text = community.name
                binding.memberCount.text = viewModel.getMemberCount()
                binding.officialIcon.visibility = if (community.isOfficial()) View.VISIBLE else View.GONE
                binding.infoIcon.visibility = if (community.isOfficial()) View.GONE else View.VISIBLE

                // Runs in lifecycleScope, so the layout wait is cancelled with the activity.
                // Linkify marks web URLs and email addresses in the description as spans, and
                // WalkonLinkMovementMethod is set to handle taps on the text.
                lifecycleScope.launch {
                    SpannableString(community.desc).also {
                        Linkify.addLinks(it, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
                        binding.communityDescription.text = it
                    }
                    binding.communityDescription.movementMethod = WalkonLinkMovementMethod.getInstance(mContext)

                    /* Check if too small descriptions */
                    binding.showMoreLayout.awaitNextLayout()
                    // Same collapse check as refreshCommunityInfo: more lines than the limit
                    // truncates to the limit with an ellipsis and shows the row.
                    binding.communityDescription.doOnLayout {
                        if (binding.communityDescription.lineCount > descriptionLinesLimit) {
                            binding.communityDescription.maxLines = descriptionLinesLimit
                            binding.communityDescription.ellipsize = TextUtils.TruncateAt.END
                        }
                    }
                    binding.showMoreLayout.visibility =
                        if (binding.communityDescription.lineCount > descriptionLinesLimit) View.VISIBLE
                        else View.GONE

                    if (showMorePreference) {
                        setShowMoreClicked()
                    }
                }

                // setOnClickListener replaces the previous listener, so repeated setUI calls do
                // not stack handlers.
                binding.showMoreLayout.setOnClickListener {
                    setShowMoreClicked()
                }

                binding.buttonInvite.setOnClickListener {
                    inviteMembers()
                }

                // 커뮤니티 가입방식
                binding.verticalDivider.visibility = when {
                    viewModel.isCommunityPrivate() -> {
                        View.VISIBLE
                    }
                    viewModel.isCommunityAuthToCode() -> {
                        View.VISIBLE
                    }
                    else -> {
                        View.GONE
                    }
                }
                // The private and code-entry markers can both show at once; the divider is visible
                // whenever either one is, and with neither, all three are gone.
                binding.protectedLayout.visibility = if (viewModel.isCommunityPrivate()) View.VISIBLE else View.GONE
                binding.authToCodeLayout.visibility = if (viewModel.isCommunityAuthToCode()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Reads the fontPath attribute from the normal and selected tab styles and loads both fonts
     * through FontManager. It then recreates the tabs: the guide tab for official communities
     * only, then board and rankings. attach() on TabLayoutMediator repopulates the TabLayout from
     * the pager adapter, so the final tab count follows the fragment list built in setupTabs.
     */
    private fun setupTabBar(adapter: ViewPagerAdapter) {
        var attrs = intArrayOf(R.attr.fontPath)
        var ta = obtainStyledAttributes(R.style.TextAppearance_WalkOn_Challenge_Tab, attrs)
        mNormalFont = FontManager.getInstance(this).getFont(ta.getString(0))
        // A TypedArray must be recycled after use; getString(0) reads the only requested
        // attribute.
        ta.recycle()
        ta = obtainStyledAttributes(R.style.TextAppearance_WalkOn_Challenge_Seleted_Tab, attrs)
        mSelectedFont = FontManager.getInstance(this).getFont(ta.getString(0))
        ta.recycle()

        val selectedColor = resources.getColor(R.color.black, null)
        val normalColor = resources.getColor(R.color.warm_grey, null)

        val notices = binding.tabs.newTab()
        val boards = binding.tabs.newTab()
        val rankings = binding.tabs.newTab()
        binding.tabs.removeAllTabs()
        viewModel.getCommunity()?.let { extra ->
            if (extra.isOfficial()) {//운영
                binding.tabs.addTab(notices)
            }
        }
        binding.tabs.addTab(boards)
        binding.tabs.addTab(rankings)

        // Removes the listener from the previous build before adding one with the newly loaded
        // fonts.
        tabSelectedListener?.let { binding.tabs.removeOnTabSelectedListener(it) }
        val listener = TabSelectedListener(adapter, mSelectedFont, mNormalFont, selectedColor, normalColor, 16f)
        binding.tabs.addOnTabSelectedListener(listener)
        tabSelectedListener = listener

        // Positions must match the fragment order in setupTabs. Official communities have guide at
        // 0, board at 1 and rankings at 2; other communities have board at 0 and rankings at 1. A
        // position with no matching page never reaches the mediator.
        val community = viewModel.getCommunity()
        if (community != null && community.isOfficial()) {//운영
            TabLayoutMediator(binding.tabs, binding.tabViewPager) { tab, position ->
                when (position) {
                    0 -> {
                        val notiItem = TextView(this)
                        notiItem.text = "안내"
                        notiItem.typeface = mSelectedFont
                        notiItem.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        notiItem.typeface = mNormalFont
                        notiItem.textSize = 16f
                        tab.customView = notiItem
                    }
                    1 -> {
                        val boardItem = CustomTab(this)
                        boardItem.badgeText.text = "게시판"
                        boardItem.badgeText.textSize = 16f
                        boardItem.badgeText.typeface = mNormalFont
                        // The badge starts visible if newPost already holds true when the tab is
                        // built.
                        boardItem.notiBadge.visibility = if (viewModel.newPost.value == true) View.VISIBLE else  View.GONE
                        tab.customView = boardItem
                    }
                    2 -> {
                        val rankingItem = TextView(this)
                        rankingItem.text = "랭킹"
                        rankingItem.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        rankingItem.textSize = 16f
                        rankingItem.typeface = mNormalFont
                        tab.customView = rankingItem
                    }
                }
            }.attach()
        }
        else {
            TabLayoutMediator(binding.tabs, binding.tabViewPager) { tab, position ->
                when (position) {
                    0 -> {
                        val boardItem = CustomTab(this)
                        boardItem.badgeText.text = "게시판"
                        boardItem.badgeText.textSize = 16f
                        // In this layout the board tab at position 0 starts in the selected font.
                        boardItem.badgeText.typeface = mSelectedFont
                        boardItem.notiBadge.visibility = if (viewModel.newPost.value == true) View.VISIBLE else  View.GONE
                        tab.customView = boardItem
                    }
                    1 -> {
                        val rankingItem = TextView(this)
                        rankingItem.text = "랭킹"
                        rankingItem.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                        rankingItem.textSize = 16f
                        rankingItem.typeface = mNormalFont
                        tab.customView = rankingItem
                    }
                }
            }.attach()
        }
    }

    /**
     * Fragments are kept in fields and reused across calls; in a recreated activity the first call
     * takes the pages the fragment manager restored, which the pager shows again. rankingsFragment
     * is chosen by the official flag only on the first call.
     */
    private fun setupTabs() {
        val fragments = mutableListOf<Fragment>().apply {
            if (guideFragment == null) {
                // Reuses a GuideFragment that the fragment manager still holds before creating a
                // new one; the guide page is added only for official communities.
                guideFragment = supportFragmentManager.fragments.filterIsInstance<GuideFragment>().firstOrNull() ?: GuideFragment()
            }
            viewModel.getCommunity()?.let {
                if(it.isOfficial())
                    this.add(guideFragment!!)
            }

            if (boardsFragment == null) {
                boardsFragment = supportFragmentManager.fragments.filterIsInstance<CommunityBoardsFragment>().firstOrNull() ?: CommunityBoardsFragment()
            }
            this.add(boardsFragment!!)

            if (rankingsFragment == null) {
                // An existing fragment of either ranking class is reused. With no community
                // loaded, the fallback is CommunityUserBoardFragment.
                rankingsFragment = supportFragmentManager.fragments.firstOrNull { it is CommunityBoardsRankingsFragment || it is CommunityUserBoardFragment } as WalkonFragment?
                    ?: viewModel.getCommunity()?.let {
                    if (it.isOfficial()) CommunityBoardsRankingsFragment()
                    else CommunityUserBoardFragment()
                } ?: CommunityUserBoardFragment()
            }
            // The ranking page is added only when useRank is 1; 0, null or any other value leaves
            // it out. The pager therefore has one to three pages, with the board page always
            // present.
            when (viewModel.getCommunity()?.useRank) {
                0 -> {}
                1 -> {
                    this.add(rankingsFragment!!)
                }
                else -> {}
            }
        }

        val pagerAdapter = ViewPagerAdapter(fragments, this)
        binding.tabViewPager.apply {
            adapter = pagerAdapter
            // Swiping is off, so pages change only through tab selection. offscreenPageLimit equal
            // to itemCount keeps every page alive.
            isUserInputEnabled = false
            offscreenPageLimit = pagerAdapter.itemCount
            ViewCompat.setNestedScrollingEnabled(this,true)
        }
        // Pairs with showProgressbar in getIntentExtra.
        hideProgressbar()
        setupTabBar(pagerAdapter)

        // After an alias refresh, selects the tab saved when the settings dialog opened.
        if (refreshAlias) switchToRankings()
    }

    /**
     * Makes the toolbar the action bar, makes the status bar transparent and replaces the app bar
     * offset listener. The light and dark button pairs share handlers, because
     * OffsetChangedListener shows the dark pair only once the header is past half collapsed.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        window.statusBarColor = Color.TRANSPARENT

        offsetChangedListener?.let { binding.appBarLayout.removeOnOffsetChangedListener(it) }
        offsetChangedListener = OffsetChangedListener(binding, viewModel, this)
        binding.appBarLayout.addOnOffsetChangedListener(offsetChangedListener)

        binding.toolbarLayout.apply {
            backButton.setOnClickListener { onBackPressed() }
            backButtonBlack.setOnClickListener { onBackPressed() }
            menuButton.setOnClickListener { loadCommunitySettingsDialog() }
            menuButtonBlack.setOnClickListener { loadCommunitySettingsDialog() }
            binding.collapsingToolbar.isTitleEnabled = false
        }
    }

    private fun showCommunityGuideDialog() {
        // Shown with a null tag, so the fragment manager cannot look it up by tag later.
        val guideDialog = PrivateCommunityInfoFragment()
        guideDialog.show(supportFragmentManager, null)
    }

    private fun showFloatingButton(show: Boolean) {
        binding.floatingButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showProgressBar(show: Boolean) {
        binding.walkonProgressbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Uses request code 7, which onActivityResult forwards to boardsFragment. is_official is null
     * when no community is loaded.
     */
    private fun startWriteActivity() {
        Intent(this, CommunityWriteActivity::class.java).let {
            val community = viewModel.getCommunity()
            it.putExtra("community_id", community?.id)
            it.putExtra("is_edit", false)
            it.putExtra("NOTICE", false)
            it.putExtra("is_official", community?.isOfficial())
            startActivityForResult(it, 7)
        }
    }

    /**
     * Clears refreshAlias, so the selection happens once for each alias refresh.
     */
    private fun switchToRankings() {
        binding.tabs.getTabAt(lastSelectedTabPosition)?.select()
        refreshAlias = false
    }

    /**
     * Styles tab custom views: selected tabs get the selected font and colour, unselected ones the
     * normal pair, both at the given sp size. The when checks TextView before CustomTab; for a
     * CustomTab, its badgeText is styled.
     */
    class TabSelectedListener(
        private val adapter: ViewPagerAdapter,
        private val mSelectedFont: Typeface,
        private val mNormalFont: Typeface,
        private val selectedColor: Int,
        private val normalColor: Int,
        private val size: Float
    ) : TabLayout.OnTabSelectedListener {

        /**
         * Reselecting a tab scrolls its page's fragment up and hides the badge. A null tab
         * resolves to page 0, and any exception, such as a page that is not a WalkonFragment, is
         * swallowed.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            try {
                val fragment = adapter.getItem(tab?.position ?: 0) as WalkonFragment
                fragment.scrollUp()
                val tabItem = tab?.customView
                if (tabItem is CustomTab) {
                    tabItem.notiBadge.visibility = View.GONE
                }
            } catch (e: Exception) {
                // 무시
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val tabItem = tab?.customView
            when (tabItem) {
                is TextView -> {
                    tabItem.typeface = mNormalFont
                    tabItem.setTextColor(normalColor)
                    tabItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                }
                is CustomTab -> {
                    tabItem.badgeText.typeface = mNormalFont
                    tabItem.badgeText.setTextColor(normalColor)
                    tabItem.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val tabItem = tab?.customView
            when (tabItem) {
                is TextView -> {
                    tabItem.typeface = mSelectedFont
                    tabItem.setTextColor(selectedColor)
                    tabItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                }
                is CustomTab -> {
                    tabItem.badgeText.typeface = mSelectedFont
                    tabItem.badgeText.setTextColor(selectedColor)
                    tabItem.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                    // Opening the board tab clears its new-post badge.
                    if (tabItem.notiBadge.visibility == View.VISIBLE) tabItem.notiBadge.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Drives the collapsing header from the app bar offset. verticalOffset runs from 0 when fully
     * expanded down to minus the total scroll range. Past half of maxOffset, the white backdrop
     * and the dark buttons fade in. Later the title fades in and slides. Near full collapse the
     * image hides and the status bar turns white.
     */
    class OffsetChangedListener(
        private val binding: ActivityCommunityBinding,
        private val viewModel: CommunityViewModel,
        private val activity: CommunityActivity
    ) : AppBarLayout.OnOffsetChangedListener {
        /**
         * -1 and 0 mark values that are not yet read; both are cached on the first callback that
         * can supply them.
         */
        private var scrollRange = -1
        private var appBarLayoutPadding = 0
        private var isShow = false
        private var titleOffset = 0f

        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            appBarLayout?.let {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }

                if (appBarLayoutPadding == 0) {
                    appBarLayoutPadding = binding.communityInfo.height
                }

                // The title colour and text are set again on every callback, so a renamed
                // community shows without rebuilding the listener.
                binding.toolbarLayout.toolbarTitle.run {
                    setTextColor(Color.BLACK)
                    text = viewModel.getCommunity()?.name
                }

                val maxOffset = (binding.backgroundImage.height - binding.toolbar.height)
                // targetOffset = |offset| / (maxOffset/2) - 1. With maxOffset 600 the divisor is
                // 300: offset -300 gives 0, -450 gives 0.5 and -600 gives 1. The branch below runs
                // only when |offset| is over 300, so the alphas start from 0.
                val targetOffset: Float = abs(verticalOffset.toFloat() / (maxOffset / 2)) - 1
                if (abs(verticalOffset / maxOffset.toFloat()) > 0.5) {
                    binding.backgroundWhite.alpha = targetOffset
                    binding.toolbarLayout.apply {
                        backButtonBlack.visibility = View.VISIBLE
                        menuButtonBlack.visibility = View.VISIBLE

                        backButtonBlack.alpha = targetOffset
                        menuButtonBlack.alpha = targetOffset

                        if (targetOffset >= 1) {
                            titleLayout.setBackgroundColor(Color.WHITE)
                        } else
                            titleLayout.setBackgroundColor(Color.TRANSPARENT)

                        // targetOffset - 1 >= .7 means targetOffset >= 1.7. With maxOffset 600
                        // that is |offset| >= 810. The title alpha is then targetOffset - 1.7,
                        // rising from 0.
                        if (targetOffset - 1 >= .7f) {
                            toolbarTitle.alpha = targetOffset - 1.7f

                            // titleOffset records the |offset| at which the title first appeared;
                            // it resets to 0 when the title hides again.
                            if (titleOffset == 0f) { //최초에 1번만 검사
                                titleOffset = abs(verticalOffset).toFloat()
                            }

                            // moveHeight = -(|offset| - titleOffset - 0.7 × title height) / 4.
                            // With titleOffset 810 and a 40px title, |offset| 820 gives 4.5 and
                            // 838 gives 0. Past that moveHeight is negative, so translationY keeps
                            // its last value.
                            val height: Double = abs(verticalOffset).toDouble() - titleOffset - (toolbarTitle.height * .7)
                            val moveHeight = height / 4 * -1

                            if (abs(verticalOffset) > titleOffset && moveHeight >= 0) {
                                toolbarTitle.translationY = moveHeight.toFloat()
                            }
                        } else {
                            toolbarTitle.alpha = 0f
                            titleOffset = 0f
                        }
                    }
                    isShow = true
                } else {
                    binding.backgroundWhite.alpha = 0f
                    binding.toolbarLayout.apply {
                        backButtonBlack.alpha = 0f
                        menuButtonBlack.alpha = 0f
                        toolbarTitle.alpha = 0f
                        backButtonBlack.visibility = View.GONE
                        menuButtonBlack.visibility = View.GONE

                        titleLayout.setBackgroundColor(Color.TRANSPARENT)
                    }
                    isShow = false
                }

                // scrollRange + verticalOffset is the scroll distance left. Once it is no more
                // than the info block's height, the image hides and the status bar turns white;
                // with range 900 and height 200, that happens from offset -700. Both are restored
                // only while isShow is true.
                if (((scrollRange + verticalOffset) - appBarLayoutPadding) <= 0) {
                    binding.backgroundImage.visibility = View.INVISIBLE
                    activity.window.statusBarColor = Color.WHITE
                } else if (isShow) {
                    binding.backgroundImage.visibility = View.VISIBLE
                    activity.window.statusBarColor = Color.TRANSPARENT
                }
            }
        }
    }

    /**
     * Opens the notice detail screen with request code 10 for a non-null id. onActivityResult then
     * flags home for a change and reloads the community.
     */
    fun StartNotice(noticeId:String?){
        if (noticeId != null) {
            val intent = Intent(mContext, CommunityNoticeDetailContentActivity::class.java)
            intent.putExtra("admin", viewModel.getCommunity()?.isAdmin())
            intent.putExtra("community_id", communityId)
            intent.putExtra("item_id", noticeId)
            intent.putExtra("is_fixed", false)
            intent.putExtra("count", viewModel.getCommunity()?.fixedNoticeLimit)
            startActivityForResult(intent, 10)
        }
    }

    fun getRefreshCommunityInfo(): Boolean {
        return refreshCommunityInfo
    }

    /**
     * Expands the description fully, makes the show-more row visible and arms
     * refreshCommunityInfo, so the next COMMUNITY_SET redraws only the image, name and
     * description.
     */
    fun changeMaxLinesForUpdate() {
        binding.communityDescription.maxLines = 100
        if (binding.showMoreLayout.visibility == View.GONE) {
            binding.showMoreLayout.visibility = View.VISIBLE
        }
        refreshCommunityInfo = true
    }

    fun getShowMorePreference(): Boolean {
        return showMorePreference
    }

    /**
     * Codes 6 and 10 reload community info and pass the code through. Code 10 also flags home for
     * a change, which onBackPressed reports as is_update. Codes 5, 7, 14 and 94 go to
     * boardsFragment while it is not detached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings result. Missing data counts as 0 new members. Codes 12, 6 and 10 need the
        // community id from either extra.
        if (requestCode == 12) {
            CommunityUtil().apply {
                setCommunityNewMemberCount(communityId!!, data?.getIntExtra("count", 0) ?: 0)
            }
        } else if (requestCode == 6) {
            shouldRefreshUI = true
            viewModel.getCommunityInfo(communityId!!, false, 6)
        } else if(requestCode == 10) {
            viewModel.setShouldNotifyHomeForChange(true)
            shouldRefreshUI = true
            viewModel.getCommunityInfo(communityId!!, false, 10)
        } else if (requestCode == 5
            || requestCode == 7
            || requestCode == 14
            || requestCode == 94
        ) {
            boardsFragment?.let {
                if (!it.isDetached)
                    it.onActivityResult(requestCode, resultCode, data)
            }
        } else if (requestCode == deeplinkRequestCode && resultCode == Activity.RESULT_OK) {
            // Returning from the deep-linked post collapses the app bar, selects the first tab and
            // removes idx so COMMUNITY_SET will not reopen the post. It then resets the view
            // model's data without requesting community info again.
            binding.appBarLayout.setExpanded(false)
            binding.tabs.selectTab(binding.tabs.getTabAt(0))
            intent.removeExtra("idx")
            viewModel.getCommunity()?.id?.let {
                shouldRefreshUI = true
                viewModel.resetData()
            }
        }
    }

    /**
     * The result is always RESULT_OK; is_update is added only when a notice result flagged a
     * change.
     */
    override fun onBackPressed() {
        val data = Intent()
        if (viewModel.getShouldNotifyHomeForChange())
            data.putExtra("is_update", true)
        setResult(Activity.RESULT_OK, data)

        super.onBackPressed()
    }

    /**
     * The view model must be assigned before getIntentExtra, which requests data through it. The
     * observers are registered after that request starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Detached in onDestroy, so the receiver stops getting events once the activity is gone.
        EventBusManager.getEventBus().attach(eventBusReceiver)

        val factory = ViewModelFactory(this.application)
        viewModel = ViewModelProvider(this, factory)[CommunityViewModel::class.java]
        binding.viewModel = viewModel

        getIntentExtra()
        setListeners()
        initObservers()
        setTypeface()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getEventBus().detach(eventBusReceiver)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Stores the expanded state each time the screen leaves view.
     */
    override fun onStop() {
        super.onStop()
        saveShowMorePreference()
    }

    /**
     * Values compared with banner.action in the banner click handler.
     */
    companion object {
        private const val ACTION_URL = 9
        private const val ACTION_CHALLENGE_DETAIL = 3
    }
}
