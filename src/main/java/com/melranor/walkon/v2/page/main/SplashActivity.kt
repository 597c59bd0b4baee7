/*
 * Runs the app's launch screen: it checks Google Play services, steps through runtime permissions,
 * signs in to Firebase anonymously when possible, and then picks the next screen from the stored
 * login state. onStart records the time and starts the flow, which runs through
 * askForOtherPermissions, doOnCreate and nextActivity. Location checks run only after a return
 * from the app settings screen. Every screen change goes through moveOn, which keeps the splash
 * visible for at least 1500 ms. It also uses the shared mHandler and the mStartedActivity flag so
 * that only one navigation happens. Before opening the main screen, stored timeline entries are
 * uploaded, with a wait of up to about ten seconds.
 */
package com.melranor.walkon.v2.page.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.account.TermsCheckActivity
import com.melranor.walkon.v2.task.TimelineManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.walkon_interface.StartTimeRecorder
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_notification.WalkonTimeLineNotification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : WalkonBaseActivity() {

    private var backgroundLocationPermitted = false
    /**
     * Uptime taken in onStart, used as the baseline for moveOn's minimum display time.
     */
    private var mStartTime: Long = 0
    /**
     * Set once moveOn runs a runnable, and never cleared, so any later moveOn calls on this
     * instance return at once.
     */
    private var mStartedActivity = false
    private var mIsGoogleApiAvailable = false
    /**
     * Holds moveOn's delayed retries, which are all cleared in onStop.
     */
    private val mHandler = Handler()
    /**
     * Set just before the settings screen opens, so that the next onStart skips the permission
     * check and onActivityResult restarts the flow instead.
     */
    private var mReturningFromSettings = false
    /**
     * Lets the first background-location request through even though the system shows no rationale
     * before anything has been asked.
     */
    private var backgroundLocationAsked = false
    /**
     * Non-null once a timeline upload has started, which keeps uploadTimeLine from starting a
     * second one; it is cancelled in onDestroy.
     */
    private var uploadJob: Job? = null
    private lateinit var that: SplashActivity
    /**
     * When opened from a notification this only closes the splash; otherwise it opens
     * LandingActivity with no animation and finishes.
     */
    private val startAuthActivity = Runnable {
        if (isFbNoti) finish() else {
            startActivity(
                Intent(
                    applicationContext, LandingActivity::class.java
                )
            )
            overridePendingTransition(0, 0)
            finish()
        }
    }
    /**
     * Works like startAuthActivity, but opens TermsCheckActivity.
     */
    private val startFirstProfileActivity = Runnable {
        if (isFbNoti) finish() else {
            startActivity(
                Intent(
                    applicationContext, TermsCheckActivity::class.java
                )
            )
            overridePendingTransition(0, 0)
            finish()
        }
    }
    /**
     * Unlike the other two runnables, this always opens MainActivity and passes the notification
     * flag on as a boolean extra.
     */
    private val startExploreActivity = Runnable {
        val intent = Intent(applicationContext, MainActivity::class.java)
        if (isFbNoti) intent.putExtra("key_is_fb_noti", true)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onStop() {
        // Dropping the pending moveOn retries means that no screen opens while the splash is
        // stopped; a later onStart runs the checks again.
        mHandler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onDestroy() {
        uploadJob?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        mStartTime = SystemClock.uptimeMillis()
        val app = applicationContext as StartTimeRecorder
        // The time since app start comes from the application's StartTimeRecorder. A fade is used
        // only after more than a second, e.g. 1200 ms fades in, while 400 ms does not.
        val elapsedRealtime = SystemClock.elapsedRealtime() - app.startTime
        if (elapsedRealtime > 1000) {
            overridePendingTransition(R.anim.walkon_fade_in, 0)
        }
        super.onStart()
        // Sets mIsGoogleApiAvailable, which doOnCreate reads later to decide whether to use
        // Firebase.
        checkGoogleApiAvailability()
        // On a return from settings, onActivityResult drives the flow, so the check here is
        // skipped once and the flag is cleared.
        if (mReturningFromSettings) mReturningFromSettings = false else checkWalkOnLocationPermissions()
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(SplashActivity::class.java.simpleName)
    }

    private fun checkGoogleApiAvailability() {
        val availability = GoogleApiAvailability.getInstance()
        // A failure only shows a toast; the flow goes on and doOnCreate skips Firebase.
        if (availability.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) mIsGoogleApiAvailable =
            true else WalkOnToast.show(mContext, R.string.need_google_play_service)
    }

    private fun checkWalkOnLocationPermissions() {
        // Until the stored flag is set, the permissions screen opens and this activity stays open,
        // so the next onStart repeats this check.
        if (PrefManager.getInstance().getBoolean("flag_asked_permission")) askForOtherPermissions() else {
            startActivity(
                Intent(applicationContext, PermissionsActivity::class.java)
            )
            overridePendingTransition(0, 0)
        }
    }

    private fun askForOtherPermissions() {
        // The channel is created before any request because POST_NOTIFICATIONS may be among the
        // permissions asked for.
        WalkonTimeLineNotification.createNotificationChannel(mContext)

        val deniedPermissions = getDeniedPermissionsList().toTypedArray()
        if (deniedPermissions.isNotEmpty()) {

            // The optional subset is POST_NOTIFICATIONS on API 33 and above, and empty below it.
            val optionalPermissions =
                getDeniedPermissionsList()
                    .filter { element ->
                        optionalPermissionsList().contains(element)
                    }
                    .toTypedArray()

            // The lists match only in the same order. For example, denied [POST_NOTIFICATIONS]
            // equals optional [POST_NOTIFICATIONS], so the flow goes on without asking; denied
            // [ACTIVITY_RECOGNITION, POST_NOTIFICATIONS] requests both.
            val containOnlyOptionalPermissions = (deniedPermissions.size == optionalPermissions.size
                    && deniedPermissions.contentEquals(optionalPermissions))

            if (containOnlyOptionalPermissions) {
                if (shouldRequestBackgroundLocation) doOnCreate()
                else doOnCreate()
            } else {
                // The answer comes back to onRequestPermissionsResult under
                // REQUEST_CODE_OTHER_PERMISSION.
                ActivityCompat.requestPermissions(
                    mContext as Activity, deniedPermissions, REQUEST_CODE_OTHER_PERMISSION
                )
            }
        } else {
            doOnCreate()
        }
    }

    private fun doOnCreate() {
        val firebaseAuth = if (mIsGoogleApiAvailable) FirebaseAuth.getInstance() else null
        // The next step waits for the anonymous sign-in to finish, but it ignores the result, so a
        // failed sign-in still moves on.
        if (firebaseAuth != null && firebaseAuth.currentUser == null) firebaseAuth.signInAnonymously()
            .addOnCompleteListener(this) { task -> nextActivity() } else nextActivity()
    }

    private fun nextActivity() {
        val token = WalkOnAccountUtils.getWalkOnToken(mContext)
        val nickName = WalkOnAccountUtils.getActiveNickname(mContext)
        val refreshToken =
            PrefManager.getInstance().getString("walkon_refresh_token")
        // With neither an access token nor a refresh token the landing screen opens. With a token
        // but no nickname the terms screen opens. Otherwise the timeline is uploaded before the
        // main screen opens.
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(refreshToken)) moveOn(
            startAuthActivity
        )
        else {
            if (TextUtils.isEmpty(nickName)) moveOn(startFirstProfileActivity) else startExploreActivity()
        }
    }

    private val isFbNoti: Boolean
        get() {
            val bundle = intent.extras
            // True only when the launch extras hold a non-empty string under this key.
            return bundle != null && !TextUtils.isEmpty(bundle.getString("key_is_fb_noti"))
        }

    /**
     * Keeps the splash up for at least 1500 ms after onStart. For example, a call at 600 ms gives
     * remaining 900, which is raised to 1000, so the retry at about 1600 ms runs the runnable. A
     * retry that lands at exactly 1500 ms is not past the limit, so it waits another 1000 ms.
     */
    @Synchronized
    private fun moveOn(runnable: Runnable) {
        if (mStartedActivity) return
        val now = SystemClock.uptimeMillis()
        val remaining = 1500L - (now - mStartTime)
        var minRemaining = remaining
        if (minRemaining < 1000L) minRemaining = 1000L
        if (now - mStartTime > 1500L) {
            mStartedActivity = true
            runnable.run()
        } else {
            val handler = mHandler
            handler.postDelayed({ moveOn(runnable) }, minRemaining)
        }
    }

    /**
     * Either fine or coarse location is enough to move on to the background step; otherwise both
     * are requested together.
     */
    private fun askForLocationPermissions() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            askForBackgroundLocationPermissions()
        } else if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            askForBackgroundLocationPermissions()
        } else {
            ActivityCompat.requestPermissions(
                mContext as Activity, PERMISSION_LOCATION, REQUEST_CODE_LOCATION_PERMISSION
            )
        }
    }

    /**
     * On API 29 and above: if background location is granted, the flow continues; if it was not
     * yet asked here, or a rationale applies, it is requested once; otherwise it is skipped. Below
     * API 29 the step is skipped.
     */
    private fun askForBackgroundLocationPermissions() {
        if (shouldRequestBackgroundLocation) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                backgroundLocationPermitted = true
                askForOtherPermissions()
            } else if (!backgroundLocationAsked || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                backgroundLocationAsked = true
                ActivityCompat.requestPermissions(
                    mContext as Activity,
                    arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION
                )
            } else {
                askForOtherPermissions()
            }
        } else {
            askForOtherPermissions()
        }
    }

    private val shouldRequestBackgroundLocation: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_OTHER_PERMISSION -> if (grantResults.isNotEmpty()) {
                // The count starts at the number of permissions and drops for each grant or
                // optional denial. For example, ACTIVITY_RECOGNITION granted, READ_PHONE_NUMBERS
                // denied and POST_NOTIFICATIONS denied leaves 3-1-1=1, which shows the dialog. An
                // empty result does nothing.
                var deniedPermissionCount = permissions.size
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_DENIED || optionalPermissionsList().contains(
                            permissions[i]
                        )
                    ) {
                        deniedPermissionCount--
                    }
                }
                if (deniedPermissionCount == 0) {
                    // Re-checking now finds only granted or optional permissions, so the flow goes
                    // on to doOnCreate.
                    askForOtherPermissions()
                } else {
                    var display_msg = """
                            ${getString(R.string.walkOnAskAllPermission)}
                            """.trimIndent()
                    display_msg += getString(R.string.walkOnMarshmallowMsg)
                    showPermissionsDialog(display_msg)
                }
            }
            REQUEST_CODE_LOCATION_PERMISSION -> if (grantResults.isNotEmpty()) {
                var grantedCount = 0
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) grantedCount++
                }
                // If at least one location permission is granted, the flow moves to the background
                // step; if none is, it skips straight to the other permissions.
                if (grantedCount >= 1) {
                    askForBackgroundLocationPermissions()
                    if (grantedCount == 1) getDeniedPermissionsList().add(Manifest.permission.ACCESS_FINE_LOCATION)
                } else {
                    askForOtherPermissions()
                    getDeniedPermissionsList().add(Manifest.permission.ACCESS_FINE_LOCATION)
                    getDeniedPermissionsList().add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
            }
            // The background-location answer is not checked; the flow always goes on.
            REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION -> askForOtherPermissions()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private val deniedPermissionsList: MutableList<String> = ArrayList()
    private fun optionalPermissionsList(): List<String> {
        val permissions: ArrayList<String> = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(
            Manifest.permission.POST_NOTIFICATIONS
        )
        return permissions
    }

    /**
     * The list is built fresh from the current grants each call, in a fixed order:
     * ACTIVITY_RECOGNITION on API 29 and above, READ_PHONE_NUMBERS on API 30 and above or
     * READ_PHONE_STATE below it, and POST_NOTIFICATIONS on API 33 and above. The ordered
     * comparison in askForOtherPermissions depends on this order.
     */
    private fun getDeniedPermissionsList(): MutableList<String> {
        val deniedPermissionsList: MutableList<String> =
            ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
            ) deniedPermissionsList.add(
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_PHONE_NUMBERS
                ) != PackageManager.PERMISSION_GRANTED
            ) deniedPermissionsList.add(
                Manifest.permission.READ_PHONE_NUMBERS
            )
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_PHONE_STATE
                )
                != PackageManager.PERMISSION_GRANTED
            ) deniedPermissionsList.add(
                Manifest.permission.READ_PHONE_STATE
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) deniedPermissionsList.add(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }
        return deniedPermissionsList
    }

    /**
     * The dialog cannot be dismissed by outside touch or back. Confirm opens the app settings;
     * cancel closes the splash.
     */
    private fun showPermissionsDialog(title: String) {
        val args = Bundle()
        args.putSerializable("title", title)
        args.putBoolean("cancel", true)
        val dialogFragment = WalkOnDialogFragment()
        dialogFragment.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                dialogFragment.dismiss()
                onCallAppSettingActivity()
            }

            override fun onCancel() {
                finish()
            }
        })
        dialogFragment.arguments = args
        dialogFragment.setCancelable(false)
        dialogFragment.show(supportFragmentManager, "")
    }

    internal fun onCallAppSettingActivity() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + mContext.packageName)
        // Set before the launch so that the returning onStart does not start a second permission
        // check alongside onActivityResult.
        mReturningFromSettings = true
        startActivityForResult(intent, REQUEST_CODE_APP_SETTING)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_APP_SETTING) {
            // After settings the flow restarts at the location check, not at the other
            // permissions.
            askForLocationPermissions()
        }
    }

    @SuppressLint("HandlerLeak")
    private fun startExploreActivity() {
        // When offline, the upload is skipped and the main screen opens after a toast.
        if (Utils.isOnline(mContext)) {
            if (mContext == null) return
            uploadTimeLine()
        } else {
            if (mContext != null) WalkOnToast.show(mContext, R.string.network_error)
            moveOn(startExploreActivity)
        }
    }

    // Uploads stored timeline entries in the background and waits up to about 10 seconds before moving on
    private fun uploadTimeLine() {
        val job = uploadJob
        // A running job returns here, because it calls moveOn itself when it ends; a finished one
        // moves on directly.
        if (job != null) {
            if (job.isCompleted) moveOn(startExploreActivity)
            return
        }
        // The coroutine runs on the main thread, so moveOn and any toasts stay on it, while the
        // database read and upload run on IO.
        uploadJob = CoroutineScope(Dispatchers.Main).launch {
            async(Dispatchers.IO) {
                val walkOnApplication = application as WalkONApplication
                val timeLineList = walkOnApplication.walkonDatabase.getTimeLineList()
                // With no stored entries the wait is skipped and navigation follows at once.
                if (timeLineList.isNullOrEmpty()) return@async
                val size = timeLineList.size
                val timelineManager = TimelineManager()
                timelineManager.uploadTimeLines(timeLineList, walkOnApplication)

                var i = 0
                // The loop checks the upload count once a second and stops when all entries are
                // counted or after 10 waits. For example, 5 entries with only 3 counted after ten
                // seconds still move on.
                while (true) {
                    if (size > timelineManager.uploadCount) {
                        if (i >= 10) break
                        delay(1000)
                        i++
                    } else {
                        break
                    }
                }
            }.await()

            // This runs whether the upload finished or the wait ran out.
            moveOn(startExploreActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current wall-clock time is stored under this key every time the splash is created.
        PrefManager.getInstance().putLong("last_sync_time_line", System.currentTimeMillis())
        that = this
    }

    companion object {
        /**
         * These codes route results in onRequestPermissionsResult and onActivityResult.
         */
        private const val REQUEST_CODE_OTHER_PERMISSION = 100
        private const val REQUEST_CODE_LOCATION_PERMISSION = 101
        private const val REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION = 102
        private const val REQUEST_CODE_APP_SETTING = 999
        private val PERMISSION_WALKON = arrayOf(
            Manifest.permission.READ_CONTACTS
        )
        private val PERMISSION_LOCATION = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
