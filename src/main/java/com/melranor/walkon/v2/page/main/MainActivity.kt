/*
 * Keeps one fragment per bottom navigation tab and switches between them by hiding and showing
 * them, so each tab keeps its state. currentMenuId and currentFragment track the shown tab, and
 * after recreation the fragment is found again by its tag. Switching tabs goes through
 * loadFragment, which moves the navigation selection; the navigation listener then calls
 * showFragment. Links from the launching intent, from later intents and from other screens pass
 * through redirectLink, which rewrites web links with toHomeLink and then switches tab or starts a
 * screen. initialize queues server requests and background jobs whose results are stored in prefs.
 */
package com.melranor.walkon.v2.page.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityMainBinding
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyAccountActivity
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.ChallengeHomeFragment
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.CommunityHomeFragment
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointDetailActivity
import com.melranor.walkon.v2.page.home.HomeFragment
import com.melranor.walkon.v2.page.place.PlaceFragment
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramReportActivity
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.qna.QnaActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsFragment
import com.melranor.walkon.v2.servey.common.CommonSurveyActivity
import com.melranor.walkon.v2.task.WearableUpdate
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnDeviceUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramInfoData
import com.melranor.walkon.v2.utils.api.ProgramType
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 메인 탭 화면. Hosts the tab fragments under the bottom navigation and routes walkon://home/<tab>
 * links (intent data, push links, in-app links) to a tab or a screen.
 */
class MainActivity : WalkonBaseActivity() {

    /**
     * This is set in onCreate only when there is no finish request. The location properties and
     * the tab methods read it, so they must not run before then.
     */
    lateinit var binding: WalkonActivityMainBinding

    /**
     * The app bar is expanded again this long after a tab is shown.
     */
    val delayWhenLoadingFragment = 300L

    /**
     * Set once the challenge sync at start has finished, whatever its result.
     */
    var isSyncStep = false

    /**
     * Holds the link of the launching or latest intent until clearDeepLink.
     */
    private var deepLink: Uri? = null
    /**
     * Menu id of the tab being shown. It is saved under "current_menu_id" and restored on
     * recreation.
     */
    private var currentMenuId = R.id.menu_home
    /**
     * Fragment of that tab. It is hidden when another tab is shown, and it receives reselect
     * scrolls and activity results.
     */
    private var currentFragment: WalkonFragment? = null
    /**
     * Guards wearablePermissionCheck so the check runs once per instance.
     */
    private var isWearableChecked = false

    /**
     * Screen y of the bottom edge of the app bar.
     */
    @get:JvmName("topLayoutLocationValue")
    val topLayoutLocation: Int
        get() = getTopLayoutLocation()

    /**
     * Screen y of the top edge of the bottom navigation.
     */
    val bottomLayoutLocation: Int
        get() {
            val location = IntArray(2)
            binding.bottomNavigation.getLocationOnScreen(location)
            // getLocationOnScreen fills x and then y, so index 1 is the screen y of the
            // navigation's top edge.
            return location[1]
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The finish request is checked before any layout is inflated, so a closing screen draws
        // nothing and initialize never runs.
        if (handleFinishRequest(intent)) {
            return
        }
        binding = WalkonActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning showFragment's result lets the navigation select an item only when a fragment
        // could be shown; createFragment knows five menu ids.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            showFragment(item.itemId)
        }
        // Tapping the tab that is already shown scrolls it up instead of rebuilding it.
        binding.bottomNavigation.setOnItemReselectedListener {
            currentFragment?.scrollUp()
        }
        binding.myPage.setOnClickListener {
            startActivity(Intent(mContext, MyAccountActivity::class.java))
        }

        if (savedInstanceState != null) {
            currentMenuId = savedInstanceState.getInt("current_menu_id", R.id.menu_home)
            // The fragment manager has re-added the tab fragments by now, so the shown one is
            // looked up by tag rather than created again. If the lookup fails, the result is null.
            currentFragment = supportFragmentManager.findFragmentByTag(tabTag(currentMenuId)) as? WalkonFragment
        }

        deepLink = intent.data
        // Links are routed only on a fresh start, so a recreation does not open the same screen a
        // second time.
        if (savedInstanceState == null) {
            val link = deepLink
            if (link != null) {
                // The home fragment is added before the link is routed, so a tab lies under
                // whatever screen the link opens.
                showFragment(R.id.menu_home)
                redirectLink(link)
            } else {
                loadFragment(R.id.menu_home)
            }
        }
        // This is logged on every creation, including recreations.
        logPushOpen(intent)
        initialize()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, for example in clearDeepLink, see this intent.
        setIntent(intent)
        if (handleFinishRequest(intent)) {
            return
        }
        logPushOpen(intent)
        // Only intents that carry data are routed; any other intent just brings the screen to the
        // front.
        intent.data?.let {
            deepLink = it
            redirectLink(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key is read back in onCreate to find the tab's fragment by its tag.
        outState.putInt("current_menu_id", currentMenuId)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back on another tab returns to home first.
        if (currentMenuId != R.id.menu_home) {
            // Selecting home runs the navigation listener, which shows home, and the activity
            // stays open.
            loadFragment(R.id.menu_home)
            return
        }
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11: weekly statistics were opened from the home briefing, so its badge is cleared.
        if (requestCode == 11) {
            PrefManager.getInstance().putLong("weekly_statistics_check_time", System.currentTimeMillis())
        }
        // Results of screens started through this activity (7, 11, 12) belong to the tab that
        // started them.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * "flag_finish" closes the main screen (after a failed re-login); "start_splash" starts over
     * from the splash screen.
     */
    private fun handleFinishRequest(intent: Intent): Boolean {
        // "start_splash" is honoured only together with "flag_finish".
        if (!intent.getBooleanExtra("flag_finish", false)) {
            return false
        }
        if (intent.getBooleanExtra("start_splash", false)) {
            startActivity(Intent(this, SplashActivity::class.java).apply {
                // Clearing the task leaves the splash screen as the only activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
        }
        finish()
        return true
    }

    private fun logPushOpen(intent: Intent) {
        val pushId = intent.getStringExtra("flag_pushid")
        // Only an intent with a non-empty "flag_pushid" is logged. The link is logged as text, or
        // as an empty string when the intent has none.
        if (!pushId.isNullOrEmpty()) {
            addSelectLogEvent(pushId, intent.data?.toString() ?: "", "push_open")
        }
    }

    /**
     * Jobs run once per main screen: device model exceptions, location auth, challenge sync, auto
     * missions, device and push token registration, the day-change alarm and the log check.
     */
    private fun initialize() {
        val app = walkonApplication
        // When no queue is available, the safe calls skip all three requests.
        val queue = NetworkManager.getInstance(mContext)?.queue

        // The three adds share one try, so an exception from any of them stops the later ones. For
        // example, if ExceptModelRequest throws, AppVersionRequest is never queued.
        try {
            queue?.add(ExceptModelRequest(mContext, this))
            queue?.add(SyncLocationRequest(this, mContext))
            queue?.add(AppVersionRequest())
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }

        // This runs on the IO dispatcher in lifecycleScope, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                syncChallengesBlock(ApiService.client, this@MainActivity)
            } catch (e: Exception) {
                // The flag is set here as well, so code that waits for it sees the sync as over
                // even after a failure.
                isSyncStep = true
                WalkOnUtils.logException(e)
            }
        }

        // Auto-certified missions are checked until a week after the last programme ends.
        val autoMissionCheckTime = PrefManager.getInstance().getLong("auto_mission_check_time")
        // A stored 0 means no end time is known yet, so the check runs. Otherwise it runs only
        // while now is before the stored time. For example, with a stored time T, a start at T
        // minus one day checks and a start at T does not.
        if (autoMissionCheckTime == 0L || System.currentTimeMillis() < autoMissionCheckTime) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    ProgramRepository().attendProgramAutoCertificate().collect(AutoMissionCollector(this@MainActivity))
                } catch (e: Exception) {
                    WalkOnUtils.logException(e)
                }
            }
        }

        // This update is sent at every start until the pref flag becomes true, and
        // RegisterDeviceHandler receives its result.
        if (!PrefManager.getInstance().getBoolean("initialized_register_device_id", false)) {
            UpdateUser(mContext, RegisterDeviceHandler(), WalkOnDeviceUtils.getDeviceId(mContext)).execute()
        }
        if (!PrefManager.getInstance().getBoolean("initialized_register_fcm", false)) {
            try {
                // The token arrives asynchronously; the update is sent from the success listener
                // with no handler, so its result is not processed here.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                    UpdateUser(mContext, null, token, false).execute()
                }
            } catch (e: Exception) {
                WalkOnUtils.logException(e)
            }
        }

        // The alarm is registered again at every main screen creation.
        app.registerDayChangeAlarm()
        WalkOnMaintenanceUtils.checkForUserLogs(mContext)
    }

    /**
     * APP_VERSION: the latest version, the storage host (walkon_s3) and the share-link block
     * message are kept in prefs.
     */
    private inner class AppVersionRequest :
        AuthRequest<WalkOnNet.Response.Parser.AppVersion?>(mContext, WalkOnNet.Url.APP_VERSION) {
        override fun deliverResponse(response: WalkOnNet.Response.Parser.AppVersion?) {
            // A null response leaves every stored value as it was.
            if (response == null) {
                return
            }
            val pref = PrefManager.getInstance()
            // A missing version keeps the version stored before.
            response.version?.let { pref.putString("setting_latest_version", it) }
            // Without a config, walkon_s3 and the message keep their old values. With a config,
            // the message is always rewritten, and it is empty whenever deep links are available.
            // An empty walkon_s3 is ignored.
            response.config?.let { config ->
                config.walkon_s3?.let { if (it.isNotEmpty()) pref.putString("walkon_s3", it) }
                // A message is kept only while deep links are unavailable, which blocks sharing.
                pref.putString(
                    "setting_deeplink_message",
                    if (config.available_deep_link) "" else (config.deep_link_message ?: "")
                )
            }
        }
    }

    /**
     * Tags are per menu id, so the same tag finds a tab's fragment after recreation and in
     * refreshDailyBriefing.
     */
    private fun tabTag(menuId: Int) = "main_tab_$menuId"

    /**
     * Unknown menu ids give null, and showFragment then reports failure.
     */
    private fun createFragment(menuId: Int): WalkonFragment? = when (menuId) {
        R.id.menu_home -> HomeFragment()
        R.id.menu_challenge -> ChallengeHomeFragment()
        R.id.menu_community -> CommunityHomeFragment()
        R.id.menu_place -> PlaceFragment()
        // Statistics always opens on the weekly range.
        R.id.menu_statistics -> MyStatisticsFragment().apply {
            arguments = Bundle().apply { putSerializable("range", MyStatisticsFragment.ORDER.WEEK) }
        }
        else -> null
    }

    /**
     * Selects the tab; the navigation listener then shows its fragment.
     */
    fun loadFragment(menuId: Int) {
        // When the tab is already selected, showFragment is called directly instead of setting the
        // same id again.
        if (binding.bottomNavigation.selectedItemId != menuId) {
            binding.bottomNavigation.selectedItemId = menuId
        } else {
            showFragment(menuId)
        }
    }

    /**
     * A tab's first display creates and adds its fragment under its tag; later displays hide the
     * old fragment, show the stored one and ask it to update. For example, with home shown, the
     * first tap on challenge hides HomeFragment and adds a ChallengeHomeFragment; a later tap on
     * home finds HomeFragment by tag and shows it again.
     */
    private fun showFragment(menuId: Int): Boolean {
        val fragmentManager = supportFragmentManager
        // If the tag is missing, the current fragment is reused, but only when it belongs to the
        // same menu id.
        var fragment = fragmentManager.findFragmentByTag(tabTag(menuId)) as? WalkonFragment
            ?: currentFragment?.takeIf { menuId == currentMenuId }
        // When this tab is already shown, nothing is committed and the method reports success.
        if (fragment != null && fragment === currentFragment && menuId == currentMenuId) {
            return true
        }
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let {
            // The old fragment is hidden unless it is the one being shown.
            if (it !== fragment) transaction.hide(it)
        }
        if (fragment == null) {
            // For an unknown id the transaction is never committed, so the hide is dropped and the
            // current tab and fragment stay as they were.
            fragment = createFragment(menuId) ?: return false
            transaction.add(binding.fragmentContainer.id, fragment, tabTag(menuId))
        } else {
            transaction.show(fragment)
            fragment.updateFragment()
        }
        // commitAllowingStateLoss lets this run after the state is saved, for example when
        // onNewIntent routes a link, instead of throwing.
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        // State is updated only after the commit, so the early return above compares with the tab
        // actually shown.
        currentMenuId = menuId
        // The app bar reset waits for the delay in lifecycleScope, so it is skipped if the
        // activity is destroyed first.
        lifecycleScope.launch {
            setAppbarAfterDelay(this@MainActivity, delayWhenLoadingFragment)
        }
        return true
    }

    /**
     * Opens a walkon://home/<tab> link (or its https://…/home/<tab> web form) in a tab or screen.
     * Other links go to whatever app handles them.
     */
    fun redirectLink(uri: Uri) {
        val link = toHomeLink(uri)
        // A link that is not a home link is given to whatever app handles it; when none does, the
        // error is logged and nothing else happens.
        if (link == null) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                WalkOnUtils.logException(e)
            }
            return
        }
        // A home link with no path opens the home tab.
        if (link.pathSegments.isEmpty()) {
            loadFragment(R.id.menu_home)
            return
        }
        // Tabs with no case of their own, and a null result, fall through to the home tab.
        when (WalkOnUtils.getDeepLinkTab(link)) {
            ExploreNavigationModel.Tab.CHALLENGE -> {
                // With a challenge id, the challenge screen opens and gets the whole link as its
                // data; without one, only the tab switches.
                if (link.getQueryParameter("challenge_id").isNullOrEmpty()) {
                    loadFragment(R.id.menu_challenge)
                } else {
                    startActivity(Intent(mContext, ChallengeActivity::class.java).apply {
                        putExtra("challenge_id", link.getQueryParameter("challenge_id"))
                        data = link
                    })
                }
            }
            ExploreNavigationModel.Tab.SPONSOR_LIST,
            ExploreNavigationModel.Tab.CHARITY -> loadFragment(R.id.menu_challenge)
            ExploreNavigationModel.Tab.MY_COMMUNITY,
            ExploreNavigationModel.Tab.COMMUNITY -> {
                // "id" is preferred over "community_id". For example, id=3 with community_id=5
                // opens community 3, and community_id=5 alone opens community 5.
                val communityId = link.getQueryParameter("id") ?: link.getQueryParameter("community_id")
                if (communityId.isNullOrEmpty()) {
                    loadFragment(R.id.menu_community)
                } else {
                    startActivity(Intent(mContext, CommunityActivity::class.java).apply {
                        putExtra("community_id", communityId)
                        // "idx" and "noticeId" are passed only when the link has them.
                        link.getQueryParameter("idx")?.let { putExtra("idx", it) }
                        link.getQueryParameter("noticeId")?.let { putExtra("noticeId", it) }
                        data = link
                    })
                }
            }
            ExploreNavigationModel.Tab.WALKWAY_RECOMMENDED,
            ExploreNavigationModel.Tab.AROUND -> loadFragment(R.id.menu_place)
            ExploreNavigationModel.Tab.STATISTIC -> loadFragment(R.id.menu_statistics)
            // The rewards screen always opens; "item_id" is added only when it is present.
            ExploreNavigationModel.Tab.REWARDS -> startActivity(Intent(mContext, GiftActivity::class.java).apply {
                link.getQueryParameter("item_id")?.let { putExtra("item_id", it) }
            })
            ExploreNavigationModel.Tab.BRANDPOINT -> {
                val brandPointId = link.getQueryParameter("item_id")
                if (brandPointId.isNullOrEmpty()) {
                    startActivity(Intent(mContext, BrandPointActivity::class.java))
                } else {
                    startActivity(Intent(mContext, BrandPointDetailActivity::class.java).apply {
                        putExtra("brand_point_id", brandPointId)
                    })
                }
            }
            // The path after "program" picks the report, the certificate or the program screen.
            ExploreNavigationModel.Tab.PROGRAM -> parseProgramUri(link)
            ExploreNavigationModel.Tab.QNA -> startActivity(Intent(mContext, QnaActivity::class.java).apply {
                putExtra("item_id", link.getQueryParameter("qnaId"))
            })
            // walkon://home/survey?surveyId=…: the survey's forms (SURVEY_CONTENT), then its screen
            ExploreNavigationModel.Tab.SURVEY -> NetworkManager.getInstance(mContext)?.queue?.add(object :
                AuthRequest<WalkOnNet.Response.Parser.SurveyForms>(mContext) {
                // The request body is the survey id. The survey screen opens only after its forms
                // have arrived, and it gets both the id and the forms.
                override fun deliverResponse(response: WalkOnNet.Response.Parser.SurveyForms) {
                    startActivity(Intent(mContext, CommonSurveyActivity::class.java)
                        .putExtra("survey_id", link.getQueryParameter("surveyId")).putExtra("survey_forms", response))
                }
            }.setBodyArgs(link.getQueryParameter("surveyId")))
            else -> loadFragment(R.id.menu_home)
        }
    }

    private fun toHomeLink(uri: Uri): Uri? {
        // A link without a scheme is never a home link.
        val scheme = uri.scheme ?: return null
        // Both the walkon and walkondev schemes are accepted, and the link is returned unchanged,
        // so its scheme is kept.
        if ((scheme == "walkon" || scheme == "walkondev") && uri.host == "home") {
            return uri
        }
        // https://…/home/<tab>?… is the web form of the same link.
        if ((scheme == "https" || scheme == "http") && uri.pathSegments.firstOrNull() == "home") {
            // A web link whose path starts with home is rebuilt with the walkon scheme. Its
            // remaining path and its query are kept, so a path of home/challenge with query
            // challenge_id=7 becomes a walkon home link with path challenge and the same query.
            val builder = Uri.Builder().scheme("walkon").authority("home")
            uri.pathSegments.drop(1).forEach { builder.appendPath(it) }
            // The query is copied in its encoded form, so escapes are not encoded twice; a link
            // with no query gets none.
            builder.encodedQuery(uri.encodedQuery)
            return builder.build()
        }
        return null
    }

    fun clearDeepLink() {
        deepLink = null
        // The intent's data is cleared as well, so code that reads it later does not route the
        // same link again.
        intent?.data = null
    }

    /**
     * walkon://home/program[/weekly-report|/report|/certificate]?programId=…[&week=…]
     */
    fun parseProgramUri(uri: Uri) {
        // A missing programId stays null. Only the fallback case below checks it.
        val programId = uri.getQueryParameter("programId")
        // The second path segment is read, because the first is the tab itself. For example,
        // home/program/report gives "report", and home/program gives an empty string.
        when (uri.pathSegments.getOrNull(1) ?: "") {
            // The reports are shown from a coroutine because showing them suspends.
            ProgramRepository.NotificationType.WEEKLY_REPORT.pathString -> lifecycleScope.launch {
                showWeeklyReport(this@MainActivity, programId, uri.getQueryParameter("week"))
            }
            ProgramRepository.NotificationType.FINAL_REPORT.pathString -> lifecycleScope.launch {
                showFinalReport(this@MainActivity, programId)
            }
            // The certificate screen opens whatever programId the link carries.
            ProgramRepository.NotificationType.CERTIFICATE.pathString -> {
                startActivity(Intent(mContext, ProgramReportActivity::class.java).apply {
                    putExtra("is_report", false)
                })
            }
            else -> {
                // With no sub-path and no program id, the link does nothing.
                if (!programId.isNullOrEmpty()) {
                    startActivity(Intent(mContext, ProgramActivity::class.java).apply {
                        putExtra("program_id", programId)
                        putExtra("from", true)
                    })
                }
            }
        }
    }

    /**
     * Suspends until fetchProgramInfo returns; null means no program info was obtained.
     */
    suspend fun getProgramInfo(programId: String): ProgramInfoData? = fetchProgramInfo(programId)

    /**
     * The programme's mission type codes joined by commas, as the report pages take them.
     */
    fun getTypeNames(programType: List<ProgramType>?): String? =
        programType?.joinToString(",") { it.programType.toString() }

    fun getTopLayoutLocation(): Int {
        val location = IntArray(2)
        binding.appbarLayout.getLocationOnScreen(location)
        // The app bar's top y plus its height gives its bottom edge. For example, a top of 80 and
        // a height of 168 give 248.
        return location[1] + binding.appbarLayout.height
    }

    fun showLoadProgress(isShow: Boolean) {
        if (isShow) showProgressbar() else hideProgressbar()
    }

    fun goGift() {
        startActivity(Intent(mContext, GiftActivity::class.java))
    }

    /**
     * The weekly statistics badge shows until the statistics are opened in the current week
     * (weeks start on Monday, Seoul time).
     */
    fun showWeeklyStatistics(): Boolean {
        // A stored 0 means the statistics were never opened, so the badge shows.
        val checkTime = PrefManager.getInstance().getLong("weekly_statistics_check_time")
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday gives this
        // week's Monday. On a Sunday that is six days back.
        val weekStart = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {
            firstDayOfWeek = Calendar.MONDAY
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The badge shows when the last check is earlier than Monday 00:00 Seoul time of the
        // current week.
        return checkTime < weekStart.timeInMillis
    }

    fun refreshDailyBriefing() {
        // Callers may be off the main thread. The call is skipped if the home tab has not been
        // created.
        runOnUiThread {
            (supportFragmentManager.findFragmentByTag(tabTag(R.id.menu_home)) as? HomeFragment)?.refreshDailyBriefing()
        }
    }

    /**
     * Re-authenticates a stored residence or activity location with the current position.
     */
    fun renewLocation() {
        val pref = PrefManager.getInstance()
        // Nothing is renewed unless a residence or office auth date has been stored.
        if (pref.getLong("location_auth_residence_date") <= 0L && pref.getLong("location_auth_office_date") <= 0L) {
            return
        }
        lifecycleScope.launch {
            // Without a location, or with one that fails the validity check, no request is sent.
            val location = WalkOnV2Util.getLocationFromProvider(mContext) ?: return@launch
            if (!WalkOnV2Util.isLocationValid(location)) {
                return@launch
            }
            // The current latitude and longitude go in the body of the automatic location auth
            // request.
            val request = RenewLocationRequest(mContext, WalkOnNet.Url.USER_LOCATION_HYPHEN_AUTH_AUTH_AUTO)
                .setBodyArgs(location.latitude, location.longitude)
            NetworkManager.getInstance(mContext)?.queue?.add(request)
        }
    }

    /**
     * Checked once per main screen, on the first tab shown.
     */
    fun wearablePermissionCheck() {
        if (isWearableChecked) {
            return
        }
        // The flag is set before the check, so the check is not repeated even when no wearable is
        // registered.
        isWearableChecked = true
        if (WearableManager.isWearableRegistered(mContext)) {
            WearableUpdate(walkonApplication).wearablePermissionCheck(this)
        }
    }

    fun wearableStepUpdate() {
        walkonApplication.syncStep()
    }
}
