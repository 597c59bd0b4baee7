/*
 * Shows one program's detail screen in one of two layouts, chosen by the user's attend status. A
 * pre-sign-up page is inflated from viewStub into stubBinding. An approved page with curriculum,
 * board and optional ranking tabs is inflated from viewStubActivated into stubActiveBinding.
 * onCreate reads the intent extras, then either runs the program filter check or calls
 * getProgramData. The collector started in initCollectors turns each successful programInfo state
 * into setUIBinding followed by setData. Sign-up runs CheckStatistics, then loadSignUpDialog, then
 * signUp, whose attendStatus collector shows the result. Results from child screens come back
 * through onActivityResult or onNewIntent as request codes, and finish() hands an update flag,
 * status and list position back to the caller.
 */
package com.melranor.walkon.v2.page.program

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.robinhood.ticker.TickerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramActiveBinding
import com.melranor.walkon.databinding.ActivityProgramBinding
import com.melranor.walkon.databinding.ActivityProgramPreBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus
import com.melranor.walkon.v2.page.challenge.ChallengeListener
import com.melranor.walkon.v2.page.community.adapter.ViewPagerAdapter
import com.melranor.walkon.v2.page.community.search.CommunitySearchResultActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.adapter.CurriculumAdapter
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.page.program.board.ProgramBoardFragment
import com.melranor.walkon.v2.page.program.board.ProgramNoticeActivity
import com.melranor.walkon.v2.utils.FontManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.ViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramInfoData
import com.melranor.walkon.v2.utils.api.ProgramUserStatus
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.view.CustomTab
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnTermsScrollableFragment
import com.melranor.walkon.v2.utils.widget.CelebrationToast
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * stubBinding and stubActiveBinding stay null until their ViewStub is inflated in setUIBinding.
 * Every member that dereferences stubActiveBinding with !! therefore needs the approved layout to
 * have been shown first.
 */
class ProgramActivity : WalkonBaseActivity() {
    private var programId: String? = null
    private var programTitle: String? = null
    /**
     * Starts at the ACTIVE code, is replaced by the "program_status" extra, and is then
     * overwritten by the server's userStatus whenever that value is non-null.
     */
    private var programAttendStatus = ProgramStatus.ACTIVE.statusCode
    /**
     * True only when the status equals the APPROVED code. It decides which binding setInfoData,
     * setReportData, setListeners and setTypefaces write to.
     */
    var programActivated = false
    /**
     * Set only after a sign-up request returns RESULT_OK, and sent back to the caller as
     * "is_update" in finish().
     */
    var attendStatusChanged = false
    /**
     * Keeps the apply button and the deep-link path from opening the sign-up dialog a second time.
     * Only cancelling the terms dialog clears it.
     */
    var signupInProgress = false
    /**
     * The caller's list position from the "position" extra; it is passed back unchanged in
     * finish() so the caller knows which row to update.
     */
    private var programPosition = 0
    /**
     * When true, setUIBinding asks the view model for a scroll event after the approved layout has
     * been laid out.
     */
    private var programTutorialComplete = false
    /**
     * setUIBinding runs on every successful programInfo emission. This flag makes setupTabs and
     * setupToolbar run only on the first approved one, so tabs and listeners are not stacked.
     */
    private var tabsSet = false
    /**
     * Read from the boolean "from" extra. When true, startup goes through checkProgramFilter,
     * cancelling the terms dialog does not close the screen, and the community search result
     * (request 82) reloads data instead of reopening sign-up directly.
     */
    private var fromDeepLink = false
    /**
     * Set when the community search returns without a join message on the deep-link path. The next
     * successful programInfo with ACTIVE status then opens sign-up automatically, and the flag is
     * cleared right after.
     */
    private var fromDeepLinkCommunity = false
    /**
     * Binding for the pre-sign-up page; assigned by the inflate listener registered in
     * setUIBinding.
     */
    private var stubBinding: ActivityProgramPreBinding? = null
    /**
     * Binding for the approved page; assigned by the inflate listener registered in setUIBinding.
     */
    private var stubActiveBinding: ActivityProgramActiveBinding? = null
    /**
     * Makes setMyRank load the profile image only on the first rank update during this activity's
     * life.
     */
    private var profileImageLoaded = false

    /**
     * The three page fragments are cached, so a later setupTabs call reuses the same instances
     * instead of creating new ones.
     */
    private var curriculumFragment: ProgramCurriculumFragment? = null
    private var boardFragment: ProgramBoardFragment? = null
    private var rankFragment: ProgramScoreFragment? = null
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Assigned only in setupToolbar, which runs once per activity through the tabsSet guard.
     */
    private lateinit var offsetChangedListener: OffsetChangedListener
    /**
     * Set by notifyPostDeleted or onNewIntent. The next setData on the approved page then selects
     * the board tab through switchToBoard, which clears it again.
     */
    private var goToBoard = false

    lateinit var binding: ActivityProgramBinding
    lateinit var viewModel: ProgramViewModel

    /**
     * -1 means no score has been set. Request code 201 shows confetti and reloads only when
     * setScoreExternalMagazine has stored a value of 0 or more.
     */
    private var scoreExternalMagazine: Int = -1

    /**
     * Read by getProgramData as a once-only guard for its collector; it stays true for the rest of
     * the activity's life.
     */
    var requestingData = false
    lateinit var myProgramListHelper: MyProgramListHelper
    private lateinit var curriculumAdapter: CurriculumAdapter

    /**
     * The view model has to exist before getExtras, because getExtras writes viewModel.programId
     * and may start the data request. The binding has to exist before any collector touches views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, ViewModelFactory(application))[ProgramViewModel::class.java]
        binding = ActivityProgramBinding.inflate(layoutInflater)
        setContentView(binding.root)

        myProgramListHelper = MyProgramListHelper(this)

        getExtras()
        initCollectors()

        // WebView contents are debuggable only when the installed app carries the debuggable flag.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true)

        // Whenever newPost becomes true, the badge on tab index 1 (the board) is shown.
        // TabSelectedListener hides it again when that tab is selected or reselected.
        viewModel.newPost.observe(this) { newPost ->
            if (newPost) {
                val tab = stubActiveBinding!!.tabs.getTabAt(1)
                tab?.let {
                    (it.customView as CustomTab).notiBadge.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reads the launch extras. The program id is copied into the view model before any request is
     * made, so the fetch started below uses it.
     */
    private fun getExtras() {
        programAttendStatus = intent.getIntExtra("program_status", ProgramStatus.ACTIVE.statusCode)
        programId = intent.getStringExtra("program_id")
        programTitle = intent.getStringExtra("title")
        programPosition = intent.getIntExtra("position", 0)

        programId?.let {
            viewModel.programId = it
        }
        fromDeepLink = intent.getBooleanExtra("from", false)
        // A deep link first asks the server whether this user may open the program. Only an OK or
        // COMMUNITY_WAIT answer continues on to getProgramData.
        if (fromDeepLink)
            checkProgramFilter()
        else
            getProgramData(false)
        programTutorialComplete = intent.getBooleanExtra("program_tutorial_complete", false)
    }

    /**
     * Builds the pager pages in a fixed order: curriculum at 0, board at 1, and ranking at 2 only
     * when useRank equals 1. For example, useRank 0 gives two pages and two tabs. Other members
     * rely on these indexes when they cast pages from pagerAdapter.
     */
    private fun setupTabs() {
        val rankData = viewModel.programInfo.value.data?.info?.useRank
        val hasRank = rankData == 1
        val viewPagerItems = arrayListOf<Fragment>()
        val currentCurriculum = curriculumFragment ?: ProgramCurriculumFragment().also { curriculumFragment = it }
        viewPagerItems.add(currentCurriculum)
        val currentBoard = boardFragment ?: run {
            ProgramBoardFragment().apply {
                // The board fragment receives the program id under "program_id" as a Serializable
                // argument.
                arguments = Bundle().apply {
                    putSerializable("program_id", viewModel.programId)
                }
            }.also { boardFragment = it }
        }
        viewPagerItems.add(currentBoard)
        if (hasRank) {
            val currentRank = rankFragment ?: ProgramScoreFragment().also { rankFragment = it }
            viewPagerItems.add(currentRank)
        }
        val adapter = ViewPagerAdapter(viewPagerItems, this)
        pagerAdapter = adapter
        stubActiveBinding!!.tabViewPager.apply {
            this.adapter = adapter
            // Swiping between pages is turned off, so the page only changes through tab selection.
            // That keeps TabSelectedListener's callback the single path for tab changes.
            isUserInputEnabled = false
            // Keeps every page off screen at once, so all tab fragments stay alive while the user
            // is on another tab.
            offscreenPageLimit = adapter.itemCount
            ViewCompat.setNestedScrollingEnabled(this, true)
        }
        setupTabBar(adapter)
    }

    /**
     * Reads the normal and selected fonts from two text appearance styles, using index 0 of the
     * fontPath attribute. It then builds the tabs and wires the selection listener and the
     * TabLayoutMediator. The colors and the 16 sp size passed here are what TabSelectedListener
     * applies on each selection change.
     */
    private fun setupTabBar(pagerAdapter: ViewPagerAdapter) {
        stubActiveBinding?.let { activeBinding ->
            with(obtainStyledAttributes(com.melranor.walkon.R.style.TextAppearance_WalkOn_Challenge_Tab, intArrayOf(R.attr.fontPath))) {
                mNormalFont = FontManager.getInstance(this@ProgramActivity).getFont(getString(0))
                recycle()
            }

            with(obtainStyledAttributes(com.melranor.walkon.R.style.TextAppearance_WalkOn_Challenge_Seleted_Tab, intArrayOf(R.attr.fontPath))) {
                mSelectedFont = FontManager.getInstance(this@ProgramActivity).getFont(getString(0))
                recycle()
            }

            val selectedTextColor = resources.getColor(com.melranor.walkon.R.color.black, null)
            val unSelectedTextColor = resources.getColor(com.melranor.walkon.R.color.warm_grey, null)

            var defaultTab: TabLayout.Tab = activeBinding.tabs.newTab()
            var boardTab: TabLayout.Tab = activeBinding.tabs.newTab()

            activeBinding.tabs.removeAllTabs()
            activeBinding.tabs.addTab(defaultTab)
            activeBinding.tabs.addTab(boardTab)

            // useRank is read again from the current programInfo state, so the tab count matches
            // the page count built in setupTabs.
            val rankData = viewModel.programInfo.value.data?.info?.useRank
            val hasRank = rankData == 1
            if (hasRank) {
                val rankTab: TabLayout.Tab? = activeBinding.tabs.newTab()
                activeBinding.tabs.addTab(rankTab!!)
            }

            // The callback stores the selected index in the view model. It shows the rank sheet
            // only for index 2, which exists only when ranking is enabled.
            activeBinding.tabs.addOnTabSelectedListener(
                TabSelectedListener(
                    pagerAdapter,
                    mSelectedFont,
                    mNormalFont,
                    selectedTextColor,
                    unSelectedTextColor,
                    16f
                ) { tabIndex ->
                    viewModel.updateSelectedTabIndex(tabIndex)
                    showRankBottomSheet(tabIndex == 2)
                }
            )

            // Each tab gets its own custom view. Position 1 uses CustomTab so it can carry the
            // new-post badge, whose initial visibility comes from newPost's current value.
            // Position 2 gets a label only when ranking is on.
            TabLayoutMediator(activeBinding.tabs, activeBinding.tabViewPager) { tab, position ->
                when(position) {
                    0 -> {
                        val textView = TextView(this@ProgramActivity).apply {
                            text = "커리큘럼"
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                            textSize = 16f
                            typeface = mNormalFont
                        }
                        tab.customView = textView
                    }
                    1 -> {
                        val customTab = CustomTab(this@ProgramActivity).apply {
                            badgeText.text = "게시판"
                            badgeText.typeface = mNormalFont
                            badgeText.textSize = 16f
                            notiBadge.visibility = if (viewModel.newPost.value == true) View.VISIBLE else View.GONE
                        }
                        tab.customView = customTab
                    }
                    2 -> {
                        if (hasRank) {
                            val rankTextView = TextView(this@ProgramActivity).apply {
                                text = "랭킹"
                                textAlignment = View.TEXT_ALIGNMENT_CENTER
                                textSize = 16f
                                typeface = mNormalFont
                            }
                            tab.customView = rankTextView
                        }
                    }
                }
            }.attach()
        }
    }

    /**
     * Opens the notice list for this program with a count of 0, under request code 10.
     */
    private fun showNoticePages() {
        val intent = Intent(this, ProgramNoticeActivity::class.java)
        intent.putExtra("program_id", viewModel.programId)
        intent.putExtra("count", 0)
        startActivityForResult(intent, 10)
    }

    /**
     * Fills the info section of whichever layout is current. The approved page shows the notice
     * title, or hides the notice row when there is no notice or its title is empty, and shows only
     * the applicant count. The pre page shows "applicants / participants 명" with the applicant
     * number highlighted. Both pages show "없음" when the preps list is empty.
     */
    private fun setInfoData(data: ProgramInfoData) {
        if (programActivated) {
            stubActiveBinding?.let { activeBinding ->
                data.programNotice?.let { notice ->
                    if (notice.title.isNullOrEmpty()) {
                        activeBinding.noticeLayout.visibility = View.GONE
                    } else {
                        activeBinding.noticeTitle.text = notice.title
                    }
                } ?: run {
                    activeBinding.noticeLayout.visibility = View.GONE
                }
                activeBinding.communityName.text = data.info.creatorName
                activeBinding.programName.text = data.info.programName
                activeBinding.valueParticipants.text = "${data.info.applicantCount} 명"
                activeBinding.valuePeriod.text = getPeriodText(data.info.startTime, data.info.endTime)
                activeBinding.valuePrep.text = if (data.info.preps.isNotEmpty()) getPrepsText(data.info.preps) else "없음"
            }
        } else {
            stubBinding?.let { binding ->
                binding.appbarIncluded.popTitle?.let {
                    it.text = data.info.programName
                    it.ellipsize = TextUtils.TruncateAt.END
                }
                binding.communityName.text = data.info.creatorName
                binding.programName.text = data.info.programName

                val highlightColor = ResourcesCompat.getColor(resources, com.melranor.walkon.R.color.clear_blue, null)
                // For example, applicantCount 12 and participantCount 30 give "12 / 30 명". The
                // span below then colors characters 0 to 2, which is the "12".
                val stringParticipants = SpannableString("${data.info.applicantCount} / ${data.info.participantCount} 명")

                stringParticipants.setSpan(
                    ForegroundColorSpan(highlightColor),
                    0,
                    "${data.info.applicantCount}".length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding.valueParticipants.text = stringParticipants

                binding.valuePeriod.text = getPeriodText(data.info.startTime, data.info.endTime)
                binding.valuePrep.text =
                    if (data.info.preps.isNotEmpty()) getPrepsText(data.info.preps) else "없음"
            }
        }
    }

    /**
     * Joins the converted start and end times with the program_period_dash string, for example
     * start text, dash, end text.
     */
    private fun getPeriodText(start: Long, end: Long): String {
        return "${WalkOnV2Util.convertDatePeriod(start)}${getString(R.string.program_period_dash)}${WalkOnV2Util.convertDatePeriod(end)}"
    }

    /**
     * For example, ["water", "shoes"] becomes "water, shoes". The empty case never reaches this
     * method, because callers substitute "없음" first.
     */
    private fun getPrepsText(preps: List<String>): String {
        return preps.joinToString(", ")
    }

    fun getProgramData(fromMission: Boolean) {
        // This makes sure only one collector is started on programInfo. The flag is never cleared
        // in this class, so repeated calls return here.
        // Each call asks the server again; the collector below is started once.
        requestProgramInfo(this)
        if (requestingData)
            return
        requestingData = true
        // This collector only keeps the view model's programTypes and programId and this
        // activity's attend status in step with the data. All view updates for the same states
        // happen in the collector started by initCollectors.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.programInfo.collectLatest { programInfoState ->
                    when (programInfoState) {
                        is ApiState.Success -> {
                            val statusCode = programInfoState.data?.statusCode
                            when (statusCode) {
                                WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode -> {
                                    val programInfoData = programInfoState.data!!
                                    val info = programInfoData.info
                                    viewModel.programTypes = info.programTypes
                                    viewModel.programId = info.programId
                                    val attendStatus = programInfoData.userStatus.userStatus
                                    // A null server status keeps the status already held, for
                                    // example the one taken from the intent extra.
                                    programAttendStatus = attendStatus ?: programAttendStatus

                                    // The sign-up dialog reopens once after a started sign-up; the
                                    // flag is cleared afterwards. Deep-link community returns are
                                    // handled in initCollectors.
                                    if (viewModel.signUpStart) {
                                        CheckStatistics()
                                        viewModel.signUpStart = false
                                    }
                                }

                                // A dissolved program gets a dialog whose confirm closes the
                                // screen; cancelling leaves it open.
                                WalkOnApiService.ApiResponseCode.ProgramCode.DISSOLVED.responseCode -> {
                                    alertDialog("이미 종료된 프로그램 입니다.", false, object : WalkOnDialogListener {
                                        override fun onCancel() { }
                                        override fun onConfirm() { finish() }
                                    })
                                }
                            }
                        }
                        is ApiState.Error -> {
                            loadErrorDialog(programInfoState.message?.message)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Falls back to the generic API error string when the message is null or empty. Confirming the
     * dialog closes the screen.
     */
    fun loadErrorDialog(msg: String?) {
        val dialogMsg = if (msg.isNullOrEmpty()) getString(R.string.alert_dialog_api_error) else msg
        alertDialog(dialogMsg, false, object : WalkOnDialogListener {
            override fun onCancel() { }
            override fun onConfirm() { finish() }
        })
    }

    /**
     * Does nothing until programInfo holds info. The dialog receives ranking and privacy flags
     * under challenge-style keys. The listener reloads program data whenever the ranking status
     * changes inside the settings dialog.
     */
    private fun loadSettingsFragment() {
        viewModel.programInfo.value.data?.info?.let { data ->
            val listener = object : ChallengeListener {
                override fun onShowHistory() { }
                override fun onRankingStatusChanged() {
                    getProgramData(true)
                }
            }
            val bundle = Bundle().apply {
                putString("challenge_id", viewModel.programId)
                putInt("challenge_rank", data.useRank)
                putInt("private", data.userIsPrivate)
                putInt("is_official", data.programIsPrivate)
                putInt("type", WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_PROGRAM)
            }
            ProgramSettingFragment(listener).apply {
                arguments = bundle
                isCancelable = false
                show(supportFragmentManager, "programSettings")
            }
        }
    }

    /**
     * Runs only for the approved page. It fills the report card with the week counter, capped
     * score, goal and achievement percentage, and toggles the new-report badge from the view
     * model.
     */
    private fun setReportData(data: ProgramInfoData) {
        if (programActivated) {
            stubActiveBinding?.let { activeBinding ->
                activeBinding.reportCardView.apply {
                    progressBar.isEnabled = false

                    val report = data.userReport
                    // A negative currentWeek is shown as the last week. For example, currentWeek
                    // -1 and totalWeek 8 produce "8주 / 8주".
                    val currentWeekValue = if (report.currentWeek < 0) report.totalWeek else report.currentWeek
                    weekCurrent.text = "${currentWeekValue}주"
                    weekTotal.text = " / ${report.totalWeek}주"
                    myScore.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
                    // The score is capped at the goal. For example, progress 6200 and goal 5000
                    // show 5,000 if numberFormat adds grouping.
                    myScore.text = "${WalkOnUtils.numberFormat(Math.min(report.progress, report.goal))}"
                    myGoal.text = " / ${WalkOnUtils.numberFormat(report.goal)}"

                    // The percentage is capped at 100. For example, 3500 / 5000 gives 70%, and
                    // 6000 / 5000 gives 100%. With goal 0 and progress 0 the division is NaN, and
                    // NaN.toInt() prints 0%.
                    val achievement = Math.min((report.progress.toFloat() / report.goal) * 100f, 100f)
                    progressBar.setProgress(0f, achievement)
                    myAchievement.text = "${achievement.toInt()}%"

                    if (viewModel.showReportBadge()) {
                        reportNewView.visibility = View.VISIBLE
                    } else {
                        reportNewView.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Acts only for a discharged user with a non-empty cause. Notifications are cancelled first.
     * No dialog follows when hasRemovedUserPreference returns true; otherwise confirming the
     * dialog closes the screen.
     */
    private fun loadAlertDialog(userStatus: ProgramUserStatus) {
        if (userStatus.isUserDischarged && !userStatus.dischargedCause.isNullOrEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.cancelNotifications()

                if (viewModel.hasRemovedUserPreference())
                    return@launch

                alertDialog(userStatus.dischargedCause, false, object : WalkOnDialogListener {
                    override fun onCancel() { }
                    override fun onConfirm() { finish() }
                })
            }
        }
    }

    /**
     * Runs on the main dispatcher because checkProgramFilter calls it from Dispatchers.Default.
     * Cancel closes the screen; confirm opens the community search under request 82.
     */
    private fun loadFilterDialog(code: Int, message: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            val dialogMsg = if (message.isNullOrEmpty()) getString(R.string.alert_dialog_api_error) else message
            alertDialog(dialogMsg, false, object : WalkOnDialogListener {
                override fun onCancel() { finish() }
                override fun onConfirm() { showCommunities() }
            })
        }
    }

    /**
     * Builds the terms dialog arguments: type 1 when the terms are already checked and 2
     * otherwise, a statistics flag, and the program's terms text. Confirm starts signUp. Cancel
     * releases signupInProgress and closes the screen unless the screen was opened from a deep
     * link.
     */
    private fun loadSignUpDialog(isStats: Boolean) {
        val args = Bundle().apply {
            putInt("type", if (viewModel.programInfo.value.data?.userStatus?.termsChecked == true) 1 else 2)
            putBoolean("is_satistics", isStats)
            putString("desc", viewModel.programInfo.value.data?.info?.termsText)
        }

        WalkOnTermsScrollableFragment().apply {
            isCancelable = false
            setListener(object : WalkOnDialogListener {
                override fun onCancel() {
                    signupInProgress = false
                    if (!fromDeepLink) {
                        finish()
                    }
                }

                override fun onConfirm() {
                    signUp()
                }
            })
            arguments = args
            show(supportFragmentManager, "signupDialog")
        }
    }

    /**
     * setUIBinding calls this on every successful load. Because setOnClickListener replaces the
     * previous listener, repeated calls do not stack handlers.
     */
    private fun setListeners() {
        if (programActivated) {
            stubActiveBinding?.let { activeBinding ->
                activeBinding.noticeLayout.setOnClickListener {
                    showNoticePages()
                }

                activeBinding.reportCardView.apply {
                    cardRewardButtonLayout.setOnClickListener {
                        showRewards()
                    }

                    cardReportButtonLayout.setOnClickListener {
                        showReport()
                    }

                    showHistoryLayout.setOnClickListener {
                        showScoreBoard()
                    }
                }
            }
        } else {
            stubBinding?.let { binding ->
                binding.rewardButtonLayout.setOnClickListener {
                    showRewards()
                }

                // The click only proceeds while no sign-up is in progress, so quick double taps
                // open one dialog.
                binding.buttonConfirm.setOnClickListener {
                    if (!signupInProgress) {
                        signupInProgress = true
                        CheckStatistics()
                    }
                }
            }
        }
    }

    /**
     * Uses regular weight for labels, medium for values, and bold for the score figures. Only the
     * binding of the current layout is styled.
     */
    private fun setTypefaces() {
        val spoqaMedium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val spoqaNormal = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        val spoqaBold = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)

        if (programActivated) {
            stubActiveBinding?.let { binding ->
                binding.textParticipants.typeface = spoqaNormal
                binding.valueParticipants.typeface = spoqaMedium
                binding.textPeriod.typeface = spoqaNormal
                binding.valuePeriod.typeface = spoqaMedium
                binding.textPrep.typeface = spoqaNormal
                binding.valuePrep.typeface = spoqaMedium
                binding.reportCardView.apply {
                    weekCurrent.typeface = spoqaMedium
                    weekTotal.typeface = spoqaMedium
                    myScore.typeface = spoqaBold
                    myGoal.typeface = spoqaBold
                    myAchievement.typeface = spoqaBold
                }
                binding.myRank.apply {
                    count.typeface = spoqaMedium
                    rank.typeface = spoqaMedium
                }
            }
        } else {
            stubBinding?.let { binding ->
                binding.textParticipants.typeface = spoqaNormal
                binding.valueParticipants.typeface = spoqaMedium
                binding.textPeriod.typeface = spoqaNormal
                binding.valuePeriod.typeface = spoqaMedium
                binding.textPrep.typeface = spoqaNormal
                binding.valuePrep.typeface = spoqaMedium
            }
        }
    }

    /**
     * Hides the rank card when there is no rank or its name is null or empty. Otherwise it shows
     * the formatted rank and "N점" score, loads the profile image once, and shows the private icon
     * when isPrivate equals 1. It requires the approved layout to be inflated.
     */
    fun setMyRank(rank: WalkOnNet.Response.Parser.ChallengeRank?) {
        if (rank == null || rank.name.isNullOrEmpty()) {
            stubActiveBinding!!.myRankCard.visibility = View.GONE
        } else {
            stubActiveBinding!!.let { challengeBinding ->
                val rankBinding = challengeBinding.myRank
                challengeBinding.myRankCard.visibility = View.VISIBLE
                rankBinding.root.visibility = View.VISIBLE
                rankBinding.myRankLayout.visibility = View.VISIBLE
                rankBinding.rank.text = WalkOnV2Util.formatNumberString(rank.progressRank)
                rankBinding.name.text = rank.name
                rankBinding.count.text = "${WalkOnV2Util.formatNumberString(rank.progressCount)}점"
                if (!profileImageLoaded) {
                    WalkOnV2Util.loadMyProfileImage(
                        this@ProgramActivity,
                        rankBinding.profileImage,
                        16f
                    )
                    profileImageLoaded = true
                }

                rankBinding.icnPrivate.visibility = if (rank.isPrivate == 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Maps status to the pre page's button. ACTIVE gives an enabled apply button. PENDING gives a
     * disabled pending label. REJECTED gives a disabled apply label. APPROVED leaves the button as
     * it is, since that layout is hidden then. Any other value, null included, gives an enabled
     * apply button.
     */
    private fun setButtonStatus(status: Int?) {
        stubBinding?.let { binding ->
            when (status) {
                ProgramStatus.ACTIVE.statusCode -> {
                    binding.buttonConfirm.apply {
                        isEnabled = true
                        text = getString(R.string.program_sign_up_button_apply)
                    }
                }
                ProgramStatus.PENDING.statusCode -> {
                    binding.buttonConfirm.apply {
                        isEnabled = false
                        text = getString(R.string.program_sign_up_button_pending)
                    }
                }
                ProgramStatus.APPROVED.statusCode -> {

                }
                ProgramStatus.REJECTED.statusCode -> {
                    binding.buttonConfirm.apply {
                        isEnabled = false
                        text = getString(R.string.program_sign_up_button_apply)
                    }
                }
                else -> {
                    binding.buttonConfirm.apply {
                        isEnabled = true
                        text = getString(R.string.program_sign_up_button_apply)
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter from the view model's current curriculum list on every call, with an
     * empty click handler, and attaches it to the pre page's list.
     */
    private fun setCurriculumData() {
        curriculumAdapter = CurriculumAdapter(
            viewModel.getCurriculumListItems(),
            {},
            mContext
        )
        val layoutManager = LinearLayoutManager(mContext)
        stubBinding?.let { binding ->
            binding.curriculumRecyclerView.apply {
                this.layoutManager = layoutManager
                adapter = curriculumAdapter
            }
        }
    }

    /**
     * Fills the info section first, then branches on programActivated. The approved page gets
     * report data, a pending jump to the board, and removal of the removed-user preference. The
     * pre page gets the curriculum list. Both end by setting the button state and checking for a
     * discharge dialog.
     */
    fun setData(data: ProgramInfoData) {
        setInfoData(data)

        if (programActivated) {
            setReportData(data)
            if (goToBoard)
                switchToBoard()
            viewModel.deleteRemovedUserPreference()
        } else {
            setCurriculumData()
        }
        val attendStatus = data.userStatus.userStatus
        setButtonStatus(attendStatus)
        loadAlertDialog(data.userStatus)
    }

    /**
     * Selects the board tab at index 1. goToBoard is cleared only when the approved binding
     * exists, so the request waits until it does.
     */
    private fun switchToBoard() {
        stubActiveBinding?.let { activeBinding ->
            val tab = activeBinding.tabs.getTabAt(1)
            tab?.select()
            goToBoard = false
        }
    }

    /**
     * Scans the curriculum data items off the main thread. If any item has the statistics type,
     * the sign-up dialog opens with is_satistics true.
     */
    fun CheckStatistics()
    {
        CoroutineScope(Dispatchers.Default).launch {
            var isStats = false
            val items = viewModel.getCurriculumDataItems()

            if(items.any{it.itemType == CurriculumDataItem.typeStatistics})
                isStats = true

            loadSignUpDialog(isStats)
        }
    }

    /**
     * Fires the sign-up request, then collects attendStatus. The repeatOnLifecycle call resolves
     * to this activity, so collection follows the activity's lifecycle even though it is launched
     * in viewModelScope. Loading, error and success drive the progress bar; only a RESULT_OK
     * success changes state.
     */
    private fun signUp() {
        viewModel.signUpProgram()
        viewModel.viewModelScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.attendStatus.collectLatest { state ->
                    when (state) {
                        is ApiState.Success -> {
                            showProgressBar(false)
                            val statusCode = state.data?.statusCode
                            when (statusCode) {
                                WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode -> {
                                    attendStatusChanged = true
                                    // Takes the status the server assigned after sign-up, which
                                    // signUpResult uses to pick the message.
                                    programAttendStatus = state.data?.attendStatus!!
                                    // The pre-sign-up page is inflated once (see setUIBinding).
                                    if (binding.viewStub.parent != null) binding.viewStub.inflate()
                                    stubBinding?.let { binding ->
                                        binding.buttonConfirm.isEnabled = false
                                    }

                                    signUpResult(programAttendStatus)
                                }
                            }
                        }
                        is ApiState.Error -> {
                            showProgressBar(false)
                        }
                        is ApiState.Loading -> {
                            showProgressBar(true)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * PENDING, APPROVED and REJECTED each get a dialog; any other status shows none. Confirming on
     * APPROVED reloads, which lets the collector switch to the approved layout; the other dialogs
     * close the screen. The auto-mission preference is set for every status except REJECTED, even
     * when no dialog appears.
     */
    fun signUpResult(attendStatus: Int) {
        val msg = when (attendStatus) {
            ProgramStatus.PENDING.statusCode -> getString(R.string.program_alert_dialog_signup_pending)
            ProgramStatus.APPROVED.statusCode -> getString(R.string.program_alert_dialog_signup_approved)
            ProgramStatus.REJECTED.statusCode -> {
                getString(R.string.program_alert_dialog_signup_rejected)
            }
            else -> ""
        }
        if (msg.isNotBlank()) {
            alertDialog(msg, false, object : WalkOnDialogListener {
                override fun onCancel() { }
                override fun onConfirm() {
                    if (attendStatus == ProgramStatus.APPROVED.statusCode)
                        getProgramData(false)
                    else
                        finish()
                }
            })
        }

        if (attendStatus != ProgramStatus.REJECTED.statusCode) {
            // 유저가 프로그램에 신청. 자동미션 설정하기 위한 변수 true 설정
            PrefManager.getInstance().putBoolean("auto_mission_enable", true)
        }
    }

    /**
     * Starts the collectors that drive the UI. The programInfo collector reacts to every state:
     * Loading shows the progress bar, Error shows a dialog that closes the screen, and a RESULT_OK
     * success picks the layout and fills it. Because getProgramData can run many times, this
     * collector repeats setUIBinding and setData on each new state.
     */
    private fun initCollectors() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.programInfo.collectLatest { state ->
                    when (state) {
                        is ApiState.Success -> {
                            showProgressBar(false)
                            val statusCode = state.data?.statusCode
                            when (statusCode) {
                                WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode -> {
                                    val info = state.data?.info!!
                                    programId = info.programId
                                    viewModel.programTypes = info.programTypes

                                    // For example, a null server status after an intent status of
                                    // PENDING stays PENDING. That selects the pre page with a
                                    // disabled pending button.
                                    val status = state.data?.userStatus?.userStatus ?: programAttendStatus
                                    programAttendStatus = status
                                    programActivated = status == ProgramStatus.APPROVED.statusCode
                                    setUIBinding(status)
                                    setData(state.data!!)

                                    // On the deep-link community return, only a user who has not
                                    // yet applied (ACTIVE) gets the sign-up dialog opened
                                    // automatically. The flag is cleared whatever the status is.
                                    if (fromDeepLinkCommunity) {
                                        when (programAttendStatus) {
                                            ProgramStatus.PENDING.statusCode,
                                            ProgramStatus.APPROVED.statusCode,
                                            ProgramStatus.REJECTED.statusCode -> Unit
                                            ProgramStatus.ACTIVE.statusCode -> {
                                                signupInProgress = true
                                                CheckStatistics()
                                            }
                                        }
                                        fromDeepLinkCommunity = false
                                    }
                                }

                                WalkOnApiService.ApiResponseCode.ProgramCode.DISSOLVED.responseCode -> {
                                    alertDialog("이미 종료된 프로그램 입니다.", false, object : WalkOnDialogListener {
                                        override fun onCancel() { }
                                        override fun onConfirm() { finish() }
                                    })
                                }
                            }
                        }

                        is ApiState.Error -> {
                            showProgressBar(false)
                            loadErrorDialog(state.message?.message)
                        }

                        is ApiState.Loading -> {
                            showProgressBar(true)
                        }

                        else -> Unit
                    }
                }
            }
        }

        // This collector is cancelled when the activity is destroyed. A successful response opens
        // the bonus dialog only when data.possible is true.
        lifecycleScope.launch(Dispatchers.Default) {
            viewModel.bonusScoreState.collectLatest {
                when (it) {
                    is ApiState.Success -> {
                        showProgressBar(false)
                        // The inner data is force-unwrapped. The dialog shows the bonus score and
                        // its deadline only when possible is true.
                        val data = it.data?.data!!
                        if (data.possible) {
                            BonusPointDialogShow(data.score, data.deadline)
                        }
                    }
                    is ApiState.Error -> {
                        showProgressBar(false)
                    }
                    is ApiState.Loading -> {
                        showProgressBar(true)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Collapses the app bar with animation; it requires the approved layout to be inflated.
     */
    fun scroll() {
        stubActiveBinding!!.appBarLayout.setExpanded(false, true)
    }

    /**
     * Makes exactly one of the two stubs visible. ViewStub removes itself from its parent when
     * inflated, so the parent check inflates each stub once. Later visibility calls on the stub
     * are passed on to the layout it inflated. The inflate listener is set before inflate() so the
     * binding is captured when inflation happens.
     */
    fun setUIBinding(programStatus: Int) {
        programActivated = programStatus == ProgramStatus.APPROVED.statusCode
        when (programStatus) {
            ProgramStatus.APPROVED.statusCode -> {
                binding.viewStubActivated.apply {
                    setOnInflateListener { viewStub, inflated ->
                        stubActiveBinding = ActivityProgramActiveBinding.bind(inflated)
                    }
                    if (parent != null)
                        inflate()
                    visibility = View.VISIBLE
                }
                binding.viewStub.visibility = View.GONE

                // The pager and toolbar are built only on the first approved result, for example
                // after sign-up is approved and the data reloads.
                if (!tabsSet) {
                    setupTabs()
                    setupToolbar()
                    tabsSet = true
                }
            }

            else -> {
                binding.viewStub.apply {
                    setOnInflateListener { viewStub, inflated ->
                        stubBinding = ActivityProgramPreBinding.bind(inflated)
                    }
                    if (parent != null) inflate()
                    visibility = View.VISIBLE
                }
                binding.viewStubActivated.visibility = View.GONE

                // The pre page's toolbar becomes the action bar; this relies on the inflate
                // listener having just set stubBinding.
                setSupportActionBar(stubBinding!!.appbarIncluded.toolbar)
            }
        }

        setTypefaces()
        setListeners()

        // Each layout change also asks for the bonus score. The answer arrives through the
        // bonusScoreState collector in initCollectors.
        CoroutineScope(Dispatchers.Default).launch {
            viewModel.getBonusScore()
        }

        if (programTutorialComplete) {
            // Posting to the app bar delays the scroll event until after the pending layout pass,
            // when the approved views have sizes.
            stubActiveBinding!!.appBarLayout.post {
                viewModel.scrollEvent.postValue(true)
            }
        }
    }

    /**
     * Sets the title from the intent's "title" extra, installs the toolbar and the offset
     * listener, and wires two overlaid back buttons starting at alpha 1 and 0. The settings menu
     * buttons appear only when ranking is enabled.
     */
    private fun setupToolbar() {
        stubActiveBinding?.let { activeBinding ->
            activeBinding.appbarIncluded.popTitle?.let {
                it.text = programTitle
                it.ellipsize = TextUtils.TruncateAt.END
            }

            setSupportActionBar(activeBinding.appbarIncluded.toolbar)
            offsetChangedListener = OffsetChangedListener(activeBinding, viewModel, activity = this)
            activeBinding.appBarLayout.addOnOffsetChangedListener(offsetChangedListener)

            activeBinding.toolbarLayout.apply {
                backButtonBlack.apply {
                    setOnClickListener { onBackPressed() }
                    visibility = View.VISIBLE
                    alpha = 1f
                }

                backButton.apply {
                    setOnClickListener { onBackPressed() }
                    visibility = View.VISIBLE
                    alpha = 0f
                }

                val hasRank = viewModel.programInfo.value.data?.info?.useRank == 1
                if (hasRank) {
                    menuButtonBlack.apply {
                        setOnClickListener { loadSettingsFragment() }
                        visibility = View.VISIBLE
                        alpha = 1f
                    }

                    menuButton.apply {
                        setOnClickListener { loadSettingsFragment() }
                        visibility = View.VISIBLE
                        alpha = 0f
                    }
                } else {
                    menuButton.visibility = View.GONE
                    menuButtonBlack.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every exit through finish() reports RESULT_OK with the update flag, the latest sign-up
     * status (if a sign-up response exists) and the caller's list position.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra("is_update", attendStatusChanged)
            putExtra(
                "program_status",
                viewModel.attendStatus.value.data?.attendStatus
            )
            putExtra("position", programPosition)
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Shows a toast and stops when the report is not ready. Opening the report clears the badge
     * preference. Request 81 refreshes the badge when the user comes back.
     */
    private fun showReport() {
        val data = viewModel.programInfo.value.data

        if (!viewModel.isReportReady()) {
            WalkOnToast.show(this, getString(R.string.program_alert_toast_report_not_ready))
            return
        }

        if (viewModel.showReportBadge()) {
            viewModel.setReportBadgePreference()
        }

        val intent = Intent(mContext, ProgramWebViewActivity::class.java).apply {
            // The web view takes a zero-based week. For example, currentWeek 3 gives position 2,
            // and missing report data gives (2 - 1) = 1.
            val currentWeek = (data?.userReport?.currentWeek ?: 2) - 1

            putExtra("mission_type", viewModel.programTypes)
            putExtra("type", ProgramRepository.WebViewType.USER_REPORT_PROGRAM)
            putExtra("program_id", programId)
            putExtra("position", currentWeek)
        }

        startActivityForResult(intent, 81)
    }

    private fun showRewards() {
        val rewardItems = viewModel.getRewardItems()

        val fragment = ProgramRewardFragment()
        val bundle = Bundle()
        bundle.putString("program_id", programId)
        bundle.putSerializable("reward", rewardItems as Serializable)

        // The tag check keeps repeated taps from stacking a second reward dialog.
        if (supportFragmentManager.findFragmentByTag("reward") == null) {
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "reward")
        }
    }

    /**
     * Chooses which week the score board opens on. currentWeek -1 becomes totalWeek, for example
     * 8. Week 0 becomes 1. Any other value is used as it is.
     */
    private fun showScoreBoard() {
        val intent = Intent(mContext, ProgramScoreBoardActivity::class.java)
        val data = viewModel.programInfo.value.data
        var position = data?.userReport?.currentWeek

        when (position) {
            -1 -> {
                position = viewModel.programInfo.value.data?.userReport?.totalWeek
            }
            0 -> {
                position = 1
            }
            else -> {
                position = viewModel.programInfo.value.data?.userReport?.currentWeek
            }
        }

        intent.putExtra("program_id", viewModel.programId)
        intent.putExtra("item", viewModel.getCurriculumItems() as Serializable)
        intent.putExtra("position", position)

        startActivity(intent)
    }

    /**
     * Shows a "+N점" celebration toast and plays the celebration animation on the approved page,
     * posted to the main thread.
     */
    private fun showConfetti(point: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val toast = CelebrationToast.createToast(this@ProgramActivity, "+${point}점")
            toast?.show()

            stubActiveBinding?.let { activeBinding ->
                activeBinding.animatedCelebration.apply {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            }
        }
    }

    /**
     * Only the approved page has the pager. Page 0 is cast to the curriculum fragment, whose
     * missions are reloaded.
     */
    fun resetMissions() {
        pagerAdapter?.let {
            if (programActivated) {
                val fragment = it.getItem(0) as ProgramCurriculumFragment
                fragment.reloadMissions()
            }
        }
    }

    /**
     * Marks the board as the tab to show, then reloads. setData in the collector performs the
     * switch once new data arrives.
     */
    fun notifyPostDeleted() 
    {
        goToBoard = true
        getProgramData(true)
    }

    /**
     * Shows the bonus point dialog with its score and deadline; confirming opens the score board.
     */
    fun BonusPointDialogShow(point: Int, time: Long) {
        val dialog = ProgramPointDialog(point, time, object : WalkOnDialogListener{
            override fun onCancel() { }
            override fun onConfirm() {
                showScoreBoard()
            }
        })
        dialog.show(supportFragmentManager, "BonusPoint")
    }

    /**
     * Clears the curriculum fragment's videoCalled flag after a video result returns.
     */
    private fun resetVideoStatus() {
        pagerAdapter?.let {
            val fragment = it.getItem(0) as ProgramCurriculumFragment
            fragment.videoCalled = false
        }
    }

    private fun referToFragments(requestCode: Int, resultCode: Int, data: Intent?, toCurriculum: Boolean) {
        pagerAdapter?.let {
            // toCurriculum true sends the result to the curriculum page (0); false sends it to
            // the board page (1).
            val id = if (toCurriculum) 0 else 1
            val fragment = it.getItem(id)
            when (id) {
                0 -> (fragment as ProgramCurriculumFragment).onActivityResult(requestCode, resultCode, data)
                1 -> (fragment as ProgramBoardFragment).onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Page 1 is cast to the board fragment and refreshed so new scores or posts appear.
     */
    private fun resetBoard() {
        pagerAdapter?.let {
            val id = 1
            val fragment = it.getItem(id) as ProgramBoardFragment
            fragment.refreshBoard()
        }
    }

    /**
     * Opens the community search under request code 82, whose result handling depends on
     * fromDeepLink.
     */
    fun showCommunities() {
        val intent = Intent(this, CommunitySearchResultActivity::class.java)
        intent.putExtra("program_id", programId)
        startActivityForResult(intent, 82)
    }

    /**
     * Feeds a video result into the request-100 branch as if a child activity had returned
     * RESULT_OK.
     */
    fun videoResultSet(intent: Intent) { onActivityResult(100, RESULT_OK, intent) }

    /**
     * Stores the score that request code 201 later celebrates.
     */
    fun setScoreExternalMagazine(scoreExternalMagazine: Int) {
        this.scoreExternalMagazine = scoreExternalMagazine
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Child screens report changes through "is_update". A missing intent counts as no change.
        val flag = when {
            data != null -> data.getBooleanExtra("is_update", false)
            else -> false
        }

        when (requestCode) {
            100 -> {
                // For example, is_update true and reward 30 show "+30점", reload the data and
                // refresh the board. Reward 0 or a missing reward only resets the video flag.
                val reward = data?.getIntExtra("reward", -1) ?: -1
                if (flag && reward > 0) {
                    showConfetti(reward)
                    getProgramData(true)
                    resetBoard()
                }
                resetVideoStatus()
            }
            // Request 80 goes to the curriculum page; 2000 to 2002 below go to the board page.
            80  -> referToFragments(requestCode, resultCode, data, true)
            81  -> {
                if (programActivated) {
                    stubActiveBinding?.let { activeBinding ->
                        activeBinding.reportCardView.reportNewView.visibility =
                            if (viewModel.showReportBadge()) View.VISIBLE else View.GONE
                    }
                }
            }
            82  -> {
                // 커뮤니티 검색 화면
                if (resultCode != RESULT_OK) {
                    finish()
                }
                else {
                    if (data != null) {
                        val update = data.getBooleanExtra("community_join_msg", false)
                        if (update)
                        {
                            // After joining, a deep-link entry reloads the data; otherwise sign-up
                            // starts at once.
                            if(fromDeepLink)
                                getProgramData(false)
                            else
                                CheckStatistics()
                        }
                        else {
                            // Without a join, a deep-link entry reloads with fromDeepLinkCommunity
                            // set, so the collector may open sign-up. Otherwise the filter is
                            // checked again.
                            if(fromDeepLink) {
                                fromDeepLinkCommunity = true
                                getProgramData(false)
                            }
                            else
                                checkProgramFilter()
                        }
                    }
                }
            }
            //게시판 작성글 업데이트
            2000,
            2001,
            2002 -> referToFragments(requestCode, resultCode, data, false)
            // Codes 300 and 200, 400, 500 reload the data and refresh the board only when the
            // child screen reported a change.
            300 -> {
                if (flag) {
                    getProgramData(true)
                    resetBoard()
                }
            }

            400,
            500,
            200 -> {
                if (flag) {
                    getProgramData(true)
                    resetBoard()
                }
            }
            201->{
                // Shows confetti only when a score of 0 or more has been set; the stored value is
                // not reset afterwards.
                if(scoreExternalMagazine >= 0){
                    showConfetti(scoreExternalMagazine)
                    getProgramData(true)
                    resetBoard()
                }
            }
        }
    }

    /**
     * Acts only when the new intent carries "is_update". Its value decides whether the board tab
     * is selected after reload. The "goal" extra is shown as confetti, so a missing goal shows
     * "+0점".
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent?.let {
            if (it.hasExtra("is_update")) {
                goToBoard = it.getBooleanExtra("is_update", false)
                showConfetti(it.getIntExtra("goal", 0))
                resetBoard()
                getProgramData(true)
            }
        }
    }

    /**
     * The rank sheet is visible only when the ranking tab is selected and the view model's
     * showRankSheet is true; every other case hides it.
     */
    private fun showRankBottomSheet(show: Boolean) {
        stubActiveBinding?.let { activeBinding ->
            if (show && viewModel.showRankSheet) {
                activeBinding.myRank.root.visibility = View.VISIBLE
                activeBinding.myRank.myRankLayout.visibility = View.VISIBLE
            } else {
                activeBinding.myRank.root.visibility = View.GONE
                activeBinding.myRank.myRankLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Queries the filter off the main thread. A null result does nothing, and a null status code
     * counts as 0. OK and COMMUNITY_WAIT load the program; any other code shows the filter dialog
     * with the server message.
     */
    private fun checkProgramFilter() {
        CoroutineScope(Dispatchers.Default).launch {
            viewModel.checkProgramFilter()?.let {
                val code = it.statusCode ?: 0
                when (code) {
                    WalkOnApiService.ApiResponseCode.ProgramFilterCode.COMMUNITY_WAIT.responseCode,
                    WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode -> getProgramData(false)
                    else -> loadFilterDialog(code, it.message)
                }
            }
        }
    }

    /**
     * Posts to the main dispatcher so callers on Dispatchers.Default, such as the bonus collector,
     * can toggle the view.
     */
    fun showProgressBar(flag: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.walkonProgressbar.visibility = if (flag) View.VISIBLE else View.GONE
            binding.walkonProgressbar.visibility = if (flag) View.VISIBLE else View.GONE
        }
    }

    /**
     * Fades the pre-scroll title, the black back button and the toolbar title as the approved
     * page's app bar collapses. It also decides from the collapse distance whether the rank sheet
     * shows. scrollRange and appBarLayoutPadding are taken once, on the first callback, using -1
     * and 0 as unset markers.
     */
    class OffsetChangedListener(
        private val binding: ActivityProgramActiveBinding,
        private val viewModel: ProgramViewModel,
        private val activity: ProgramActivity
    ) : AppBarLayout.OnOffsetChangedListener {
        private var titleOffset = 0f
        private var scrollRange = -1
        private var appBarLayoutPadding = 0
        private var showBottomSheet = false

        override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
            appBarLayout?.let {
                if (scrollRange == -1)
                    scrollRange = it.totalScrollRange

                if (appBarLayoutPadding == 0)
                    appBarLayoutPadding = binding.infoLayout.height

                binding.toolbarLayout.apply {
                    toolbarTitle.apply {
                        setTextColor(Color.BLACK)
                        text = viewModel.programInfo.value.data?.info?.programName
                        ellipsize = TextUtils.TruncateAt.END
                    }
                }

                // The fade is measured against the collapsible height, app bar minus toolbar. Note
                // that showInfoLayout / 2 is integer division.
                val showInfoLayout = binding.appBar.height - binding.toolbar.height
                // Example with an app bar of 600 and a toolbar of 200, so showInfoLayout is 400.
                // An offset of -300 gives visibleTitle 0.75 and visible 300/200 - 1 = 0.5. The pop
                // title is then half opaque, the title background stays transparent, and the
                // toolbar title stays hidden.
                val visible = abs(offset.toFloat() / (showInfoLayout / 2)) - 1f
                val visibleTitle = abs(offset.toFloat() / showInfoLayout).toDouble()

                if (visibleTitle > 0.5) {
                    binding.appbarIncluded.popTitle.alpha = visible

                    binding.toolbarLayout.apply {
                        backButtonBlack.visibility = View.VISIBLE

                        // The title strip turns solid white once visible reaches 1, which is a
                        // collapse of twice half the info height.
                        if (visible >= 1) {
                            titleLayout.setBackgroundColor(Color.WHITE)
                        } else {
                            titleLayout.setBackgroundColor(Color.TRANSPARENT)
                        }

                        // The toolbar title fades in only when visible is at least 1.7.
                        // titleOffset records the offset where that first happened, and resets to
                        // 0 when the title hides again.
                        if ((visible - 1f) >= 0.7f) {
                            toolbarTitle.alpha = visible - 1.7f
                            if (titleOffset == 0f) {
                                titleOffset = abs(offset).toFloat()
                            }
                            val tempOffset =
                                abs(offset).toDouble() - titleOffset - (toolbarTitle.height * 0.7)
                            // tempOffset is the distance past that point, minus 70% of the title
                            // height, and the title is shifted by a quarter of it upward. The
                            // shift is applied only while the result is 0 or more, which means
                            // tempOffset is 0 or less.
                            val titleTranslationY = ((tempOffset) / 4) * -1

                            if (abs(offset) > titleOffset && titleTranslationY >= 0) {
                                toolbarTitle.translationY = titleTranslationY.toFloat()
                            }
                        } else {
                            toolbarTitle.alpha = 0f
                            titleOffset = 0f
                        }
                    }
                } else {
                    binding.appbarIncluded.popTitle.alpha = 0f

                    binding.toolbarLayout.apply {
                        backButtonBlack.visibility = View.INVISIBLE
                        toolbarTitle.alpha = 0f
                        titleLayout.setBackgroundColor(Color.TRANSPARENT)
                    }
                }

                // The rank sheet is requested once the app bar has moved more than 400 px. The
                // view model is updated only when that answer changes, and visibility follows
                // viewModel.showBottomSheet().
                showBottomSheet = Math.abs(offset) > 400
                if (viewModel.showRankSheet != showBottomSheet) {
                    viewModel.updateBottomSheetVisibility(showBottomSheet)
                }
                binding.myRank.root.visibility = if (viewModel.showBottomSheet()) View.VISIBLE
                else View.GONE
            }
        }
    }
    /**
     * Styles tabs on selection changes, applying the selected or normal font and color at the
     * given sp size. It reports each selected position to the activity through tabChangedListener.
     */
    class TabSelectedListener(private val adapter: ViewPagerAdapter,
                              private val mSelectedFont: Typeface,
                              private val mNormalFont: Typeface,
                              private val selectedColor: Int,
                              private val normalColor: Int,
                              private val size: Float,
                              private val tabChangedListener: (Int) -> Unit
    ) : TabLayout.OnTabSelectedListener {
        /**
         * Reselecting a tab scrolls its page to the top and clears the badge. Any exception, for
         * example a page that is not a WalkonFragment, is caught and ignored.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            try {
                val tabPosition = tab?.position ?: 0
                val fragment = adapter.getItem(tabPosition) as WalkonFragment
                fragment.scrollUp()

                if (tab?.customView is CustomTab) {
                    (tab.customView as CustomTab).notiBadge.visibility = View.GONE
                }
            } catch (ex: Exception) {

            }
        }
        override fun onTabSelected(tab: TabLayout.Tab?) {


            when (val selectedTabView = tab?.customView) {
                is TextView -> {
                    selectedTabView.apply {
                        typeface = mSelectedFont
                        setTextColor(selectedColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                    }
                }
                is CustomTab -> {
                    selectedTabView.badgeText.apply {
                        typeface = mSelectedFont
                        setTextColor(selectedColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                    }
                    // Selecting the board tab counts as seeing the new post, so its badge is
                    // hidden.
                    if (selectedTabView.notiBadge.visibility == View.VISIBLE) {
                        selectedTabView.notiBadge.visibility = View.GONE
                    }
                }
            }
            // A null tab is reported as position 0.
            tabChangedListener.invoke(tab?.position ?: 0)
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            when (val unselectedTabView =tab?.customView) {
                is TextView -> {
                    unselectedTabView.apply {
                        typeface = mNormalFont
                        setTextColor(normalColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                    }
                }
                is CustomTab -> {
                    unselectedTabView.badgeText.apply {
                        typeface = mNormalFont
                        setTextColor(normalColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                    }
                }
            }
        }
    }

    companion object
}
