/*
 * Runs the settings screen that switches Google Fit on or off as the app's step source, reusing a
 * layout binding filled with Google Fit text. A connect request passes several checks in order:
 * the Fit app must be installed, replacing another wearable must be confirmed, the Google account
 * must be confirmed, and ACTIVITY_RECOGNITION must be granted on API 29 and up. After that, Google
 * Fit permission and connection follow. The listener's onConnected callback then starts
 * syncWhenConnected, which registers the device as wearable type 4, logs the connection and
 * fetches data. The fields isGoogleFitInUse and isInitStepCount are shared between the toggle, the
 * listener callbacks and the sync routine.
 */
package com.melranor.walkon.v2.page.setting

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivitySamgungHealthBinding
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.engine.wearable.googlefitness.GoogleFitnessManager
import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.WearableUpdate
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WearableLogData
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GoogleFitnessActivity : WalkonBaseActivity() {
    lateinit var binding : WalkonActivitySamgungHealthBinding
    lateinit var mActivity : Activity
    lateinit var googleFitnessManager : GoogleFitnessManager
    /**
     * Drives the toggle image and which branch a click takes. onConnected only registers the
     * device while this is false, so a connection to an already active Fit source does not
     * register it again.
     */
    private var isGoogleFitInUse = false
    /**
     * Set just before getGoogleFitData so that the first todaySteps callback after a new
     * connection is stored as "wearable_earning_count". That callback resets it, so later step
     * callbacks are not stored.
     */
    private var isInitStepCount = false
    /**
     * Request codes keep the two permission flows apart: 12 returns through
     * onRequestPermissionsResult and 23 through onActivityResult.
     */
    private val androidPermissionRequestCode = 12
    private val googleFitRequestCode = 23

    /**
     * Returns true whenever no runtime prompt is needed: always below API 29, and on 29+ only if
     * ACTIVITY_RECOGNITION is already granted. Otherwise it starts the request and returns false,
     * and the flow resumes in onRequestPermissionsResult.
     */
    private fun checkForAndroidPermission() : Boolean {
        var hasPermission = true
        if (Build.VERSION.SDK_INT >= 29) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), androidPermissionRequestCode)
                hasPermission = false
            }
        }
        return hasPermission
    }

    /**
     * Connect to Google Fitness
     */
    private fun connectGoogleFitness() {
        // Without the Fit app, nothing is connected; the user gets a toast and is sent to the
        // store listing instead.
        if (!googleFitnessManager.checkIfFitAppInstalled()) {
            val msg = getString(R.string.setting_wearable_install_google_fitness)
            WalkOnToast.show(mActivity, msg , Toast.LENGTH_SHORT)

            installGoogleFitnessApp()
            return
        }
        // Any registered wearable triggers the replace prompt here, not only Google Fit.
        // Cancelling leaves the current device untouched.
        if (WearableManager.isWearableRegistered(mActivity)) {
            val dialogMessage = getString(R.string.setting_change_wearable_device, getString(R.string.setting_go_google_fitness))
            alertDialog(dialogMessage, true, object: WalkOnDialogListener {
                override fun onConfirm() {
                    loadConfirmAccountDialog()
                }

                override fun onCancel() {
                }
            })
        } else {
            loadConfirmAccountDialog()
        }
    }

    /**
     * Disable Google Fitness
     */
    private fun disableGoogleFitness() {
        // Disconnects the manager, removes the registration, logs the disconnect with today's step
        // count, then resets the toggle to off.
        googleFitnessManager.disconnectSet()
        WearableManager.removeWearableDevice(mActivity)
        saveConnectionLog(false)
        initViews(false)
        isGoogleFitInUse = false

        val msg = getString(R.string.setting_wearable_removed, getString(R.string.setting_go_google_fitness))
        WalkOnToast.show(mActivity, msg, Toast.LENGTH_SHORT)
        walkonApplication.wearableProfileUpdate()
    }

    /**
     * Init Google Fit
     */
    private fun initGoogleFitness() {
        // Without Fit permissions, the grant is requested with code 23 and onActivityResult calls
        // connect on success. Either path ends in the listener's onConnected.
        if (!googleFitnessManager.hasPermissions()) {
            googleFitnessManager.getPermissions(this, googleFitRequestCode)
        } else {
            googleFitnessManager.connect()
        }
    }

    /**
     * Replaces the click listener on each call, so repeated calls do not stack handlers. The click
     * reads the field this.isGoogleFitInUse at click time, not this parameter. A true argument
     * also requests a connection before the flag and toggle image are updated.
     */
    fun initViews(isGoogleFitInUse: Boolean) {
        binding.checkbox.setOnClickListener {
            if (this.isGoogleFitInUse) {
                disableGoogleFitness()
            } else {
                connectGoogleFitness()
            }
        }
        if (isGoogleFitInUse) googleFitnessManager.connect()

        this.isGoogleFitInUse = isGoogleFitInUse
        setToggle()
    }

    /**
     * Initialize Google Fit and set listener
     */
    private fun initWearableManager() {
        // A new manager is created for each activity instance, and its callbacks route through the
        // listener below.
        googleFitnessManager = GoogleFitnessManager()
        googleFitnessManager.init(this)
        googleFitnessManager.initListener(object : WalkonWearableListener {
            // Hides the progress bar through a Main-dispatcher coroutine, reports the error to
            // maintenance and Firebase logs, and clears the account so the next attempt starts
            // from account selection.
            override fun onConnectionFailed(errorMessage: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    hideProgressbar(binding.walkonProgressbar)
                }

                val tag = javaClass.simpleName + "@onConnectionFailed"
                WalkOnMaintenanceUtils.sendErrorReport(mActivity, tag, errorMessage)
                val bundle = Bundle()
                bundle.putString("onConnectionFailed", errorMessage)
                FirebaseLog.addLog(mActivity, bundle)

                googleFitnessManager.clearAccount()

                val message = getString(R.string.setting_wearable_connectedfail)
                WalkOnToast.show(mActivity , message, Toast.LENGTH_SHORT)
            }
            // Only a connection made while the source is not yet in use leads to registration and
            // the initial sync.
            override fun onConnected() {
                if (!isGoogleFitInUse) {
                    syncWhenConnected()
                }
            }

            override fun stepSliceData(list: List<StepSliceData>) {

            }

            // Consumes isInitStepCount once: the first count after registration is saved to
            // preferences and marks Fit as in use.
            override fun todaySteps(count: Int) {
                if (isInitStepCount) {
                    PrefManager.getInstance().putInt("wearable_earning_count", count)
                    isInitStepCount = false
                    isGoogleFitInUse = true
                }
            }

            override fun stepHistory(list: List<kotlin.Pair<String, Int>>) {

            }

            override fun stepHistoryNoData() {

            }

            override fun callResolution() {

            }

            // Both disconnect and a missing permission clear the stored account, so the next
            // connect asks for one again.
            override fun onDisconnected() {
                googleFitnessManager.clearAccount()
            }

            override fun notPermissionAcquired() {
                googleFitnessManager.clearAccount()
            }

            override fun showPermissionAlarmDialog() {

            }

        })
    }

    private fun installGoogleFitnessApp() {
        try {
            val packageUri = Uri.parse("market://details?id=${googleFitnessManager.googleFitPackageName}")
            startActivity(Intent(Intent.ACTION_VIEW, packageUri))
        } catch (e: ActivityNotFoundException) {
            val packageUri = Uri.parse("https://play.google.com/store/apps/details?id=${googleFitnessManager.googleFitPackageName}")
            startActivity(Intent(Intent.ACTION_VIEW, packageUri))
        }
    }

    /**
     * True only when a wearable is registered and its type is 4. A registered device of another
     * type yields false, so the toggle starts off.
     */
    private fun isRegistered(): Boolean {
        if (WearableManager.isWearableRegistered(mActivity)) {
            // 4: Google Fitness wearable type
            if (WearableManager.getWearableType(mActivity) == 4) {
                return true
            }
        }
        return false
    }

    /**
     * Show dialog to confirm the Google account.
     */
    private fun loadConfirmAccountDialog() {
        // Confirming runs the permission check. When that check starts a runtime request,
        // initGoogleFitness runs later from onRequestPermissionsResult.
        val message = getString(R.string.setting_wearable_confirm_google_account)

        alertDialog(message, true, object: WalkOnDialogListener {
            override fun onConfirm() {
                if (checkForAndroidPermission()) {
                    initGoogleFitness()
                }
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Save connect/disconnect log
     * @param isActive true: connected, false: disconnected
     */
    private fun saveConnectionLog(isActive: Boolean) {
        // Connected logs use code 20 and disconnected logs code 23; the tag becomes for example
        // "GoogleFitnessActivity@disconnected". The log data always carries wearable type 4 and
        // today's step count from WalkOnData.
        val code : Int
        val type : String
        if (isActive) {
            code = 20
            type = "connected"
        } else {
            code = 23
            type = "disconnected"
        }
        val earningCount = WalkOnData.getInstance().getTodayStepCount()
        val data = WearableLogData(4, earningCount, null, null)
        val tag = GoogleFitnessActivity::class.java.simpleName + "@$type"
        WalkOnMaintenanceUtils.saveWearableLogToDB(this, data, tag, code)
    }

    /**
     * The image follows the field, so callers update isGoogleFitInUse before calling this.
     */
    private fun setToggle() {
        if (isGoogleFitInUse) {
            binding.checkbox.setImageResource(R.drawable.toggle_active)
        } else {
            binding.checkbox.setImageResource(R.drawable.toggle_default)
        }
    }

    /**
     * Fills the shared wearable layout with Google Fit strings and images, and makes the body
     * description visible.
     */
    private fun setUIData() {
        val wearableName = getString(R.string.setting_go_google_fitness)
        // header section
        binding.headerTitle.text = getString(R.string.setting_wearable_header_title, wearableName)
        binding.headerDescription.text = getString(R.string.setting_wearable_header_description, wearableName, wearableName)
        binding.headerDevices.text = getString(R.string.setting_wearable_header_devices_google)
        val googleLogo = AppCompatResources.getDrawable(this, R.drawable.google_fit_header)
        binding.headerImage.setImageDrawable(googleLogo)
        binding.infoBoxText.text = getString(R.string.setting_wearable_header_info, wearableName)

        // body section
        binding.bodyTitle.text = getString(R.string.setting_wearable_body_title_google)
        binding.bodyDescription.text = getString(R.string.setting_wearable_body_description_google)
        binding.bodyDescription.visibility = View.VISIBLE
        val bodyImage = AppCompatResources.getDrawable(this, R.drawable.wearable_image_google)
        binding.bodyImage.setImageDrawable(bodyImage)

        // cautions section
        binding.cautionTimeTitle.text = getString(R.string.setting_wearable_notice_time_title, wearableName)
        binding.cautionTimeDescription.text = getString(R.string.setting_wearable_notice_time_description)

        binding.cautionDataTitle.text = getString(R.string.setting_wearable_notice_data_title, wearableName)
        binding.cautionDataDescription.text = getString(R.string.setting_wearable_notice_data_description, wearableName)

        binding.cautionNoteTitle.text = getString(R.string.setting_wearable_notice_note_title, wearableName)
    }

    private fun syncWhenConnected() {
        // The progress bar stays visible through the one-second delay until the registration block
        // hides it. The preference flag is set before the delay.
        showProgressbar(binding.walkonProgressbar)
        PrefManager.getInstance().putBoolean("wearable_init_earning_count", true)
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)

            // The async block is awaited at once, so its steps run in sequence on the main thread.
            // isInitStepCount must be true before getGoogleFitData so the resulting todaySteps
            // callback stores the initial count.
            val init = CoroutineScope(Dispatchers.Main).async(Dispatchers.Main) {
                isInitStepCount = true
                saveConnectionLog(true)
                val type = getString(R.string.setting_go_google_fitness)
                WearableManager.registerWearableDevice(mActivity, type, 4, "all")
                initViews(true)
                googleFitnessManager.getGoogleFitData()
                isGoogleFitInUse = true
                hideProgressbar(binding.walkonProgressbar)
                val message = getString(R.string.setting_wearable_connected, getString(R.string.setting_go_google_fitness))
                WalkOnToast.show(mActivity, message, Toast.LENGTH_SHORT)
                walkonApplication.wearableProfileUpdate()

                // analytics event --- registered wearable device
                val bundle = Bundle()
                bundle.putString("registerWearableDevice", "google_fitness")
                FirebaseLog.addLog(mActivity, bundle)
            }
            init.await()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, whatever its request code, shows the account-access alert. An OK
        // result only acts for googleFitRequestCode, where it connects and leads to onConnected.
        if (resultCode == RESULT_OK) {
            if (requestCode == googleFitRequestCode) {
                googleFitnessManager.connect()
            }
        } else {
            val message = getString(R.string.setting_wearable_requires_google_account_access)
            alertDialog(message, false, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mActivity must be set first, because the dialogs, toasts and WearableManager calls below
        // use it.
        mActivity = this

        binding = WalkonActivitySamgungHealthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val pageTitle = getString(R.string.setting_go_google_fitness)
        binding.appbarIncluded.popTitle.text = pageTitle

        setSupportActionBar(binding.appbarIncluded.toolbar)
        setUIData()

        // The manager must exist before initViews, which may call connect when Google Fit is
        // already registered.
        initWearableManager()
        initViews(isRegistered())
    }

    override fun onDestroy() {
        super.onDestroy()

        // If any wearable is registered, resetting the sync time to 0 before calling sync makes
        // the stored time start from zero. Exceptions from this block are swallowed, so the
        // profile-changed event is always posted.
        try {
            if (WearableManager.isWearableRegistered(this)) {
                PrefManager.getInstance().putLong("wearable_sync_time", 0)
                WearableUpdate(walkonApplication).sync()
            }
        } catch (e: Exception) {}

        EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == androidPermissionRequestCode) {
            // Only an explicit denial of the first permission shows the settings prompt. An empty
            // result array also takes the else branch and continues to initGoogleFitness.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val message = getString(R.string.setting_wearable_requires_activity_recognition)
                alertDialog(message, true, object : WalkOnDialogListener {
                    override fun onConfirm() {
                        try {
                            // Opens this app's details page in system settings. If that screen is
                            // missing, it falls back to the general settings screen.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + packageName))
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent(Settings.ACTION_SETTINGS))
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }
            else {
                initGoogleFitness()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's class name to analytics on each resume.
        WalkOnGoogleAnalytics.setScreenName(GoogleFitnessActivity::class.java.simpleName)
    }
}
