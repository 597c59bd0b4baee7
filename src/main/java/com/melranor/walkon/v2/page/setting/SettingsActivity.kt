/*
 * Builds the settings screen and ties each row to a sub-screen, a terms viewer or a server update.
 * At creation it asks the server for the terms list and the sensitive-data consent state, and both
 * answers update fields that later clicks read. Privacy switches flip at once and send the change,
 * while the stored preference is written only when the server reply succeeds. Sign-out stops
 * audio, refreshes auto missions and forces a walk-data upload. Only after EventBusReceiver then
 * sees a WalkDataSync event with isLogout set does the screen clear the account and restart at the
 * landing screen.
 */
package com.melranor.walkon.v2.page.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivitySettingsBinding
import com.melranor.walkon.engine.test.TestManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.AudioViewModel
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.test.TestLogActivity
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.task.ProgramMissionManager
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnTermsScrollableFragment
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.UpdateUser
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivitySettingsBinding
    /**
     * Set only by signOut. It lets EventBusReceiver tell a sync caused by sign-out apart from any
     * other WalkDataSync that arrives while this screen is resumed.
     */
    private var isLogout: Boolean = false
    /**
     * Local copy of the server's consent state. It chooses which dialog loadSensitiveTermsDialog
     * opens, and it changes only after a successful GET or PUT.
     */
    private var sensitiveTermsChecked = false
    /**
     * Stays null until getTermsList gets its reply, and showTerms ignores clicks until then.
     */
    private var termsList: List<String>? = null

    /**
     * One instance is kept so that onPause detaches the same object that onResume attached.
     */
    private val eventBusReceiver = EventBusReceiver()
    private lateinit var audioViewModel :AudioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_settings)
        binding = WalkonActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both requests are asynchronous, and their replies write to binding, so binding must
        // already be inflated above.
        this.getTermsList()
        this.getSensitiveTermsStatus()
        val walkOnApplication = application as WalkONApplication
        val viewModelFactory = ChallengeViewModelFactory(walkOnApplication.challengeRepository)
        // Kept so that signOut can stop playback; the factory supplies the application's challenge
        // repository.
        audioViewModel = ViewModelProvider(this, viewModelFactory).get(AudioViewModel::class.java)

        // The mode row is shown only when the package-manager check passes and a default
        // step-counter sensor exists; otherwise its visibility is left as the layout sets it.
        if (Utils.isStepCounterSensor(packageManager)) {
            val sensorManager:SensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            if(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
                binding.settingSelectModeArea.visibility = View.VISIBLE
            }
        }

        binding.settingSelectModeArea.setOnClickListener {
            val intent = Intent(mContext, PedoModeSettingsActivity::class.java)
            startActivity(intent)
        }

        binding.settingLocationPrivacy.setOnClickListener {
            val intent = Intent(mContext, GeoModeSettingsActivity::class.java)
            startActivity(intent)
        }

        // These indexes are positions in termsList, except 10, which showTerms serves without the
        // list.
        binding.settingCsServiceTerm.setOnClickListener {
            showTerms(0)
        }

        binding.settingCsPrivacy.setOnClickListener {
            showTerms(10)
        }

        binding.settingCsLocationTerm.setOnClickListener {
            showTerms(4)
        }

        binding.settingCsLicense.setOnClickListener {
            showTerms(2)
        }

        // Sign-out runs only after the user confirms; cancelling does nothing.
        binding.settingSignOut.setOnClickListener {
            val message = getString(R.string.alert_sign_out)
            alertDialog(message, true, object : WalkOnDialogListener {
                override fun onConfirm() {
                    signOut()
                }

                override fun onCancel() {

                }
            })
        }

        binding.settingDeleteAccount.setOnClickListener {
            val intent = Intent(mContext, DeleteAccountActivity::class.java)
            startActivity(intent)
        }

        this.setVersion()
        val joined = intent.getLongExtra("joined", 0L)
        setJoinDate(joined)

        // With no stored value the switch starts on.
        binding.settingManageStepPrivacy.isChecked = PrefManager.getInstance().getBoolean("setting_step_privacy", true)
        binding.settingManageStepPrivacy.setOnClickListener {
            // The result of toggle() is used as the new state for both the request and the toast.
            val checked = binding.settingManageStepPrivacy.toggle()
            val myInfo = UpdateUser.MyInfo()

            // The server field is the inverse of the switch; for example, turning the switch on
            // sends hide 0.
            val hide = if (checked) 0 else 1
            myInfo.setHideStep(hide)

            // The preference is written only when the reply message has what 0, and any other
            // message leaves the stored value as it was.
            val handler = object: Handler() {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 0) {
                        PrefManager.getInstance().putBoolean("setting_step_privacy", checked)
                    }
                }
            }

            UpdateUser(mContext, handler, myInfo, false).execute(false)
            // The toast is shown before the reply arrives, so it reflects the switch and not the
            // server result.
            if (checked) {
                WalkOnToast.show(mContext, R.string.setting_on_alert)
            } else {
                WalkOnToast.show(mContext, R.string.setting_off_alert)
            }
        }

        binding.settingManageProfilePrivacy.isChecked = PrefManager.getInstance().getBoolean("setting_profile_privacy", true)
        binding.settingManageProfilePrivacy.setOnClickListener {
            // Same pattern as the step switch, but the preference is written in
            // postPrivacyStatus's success callback.
            val isChecked = binding.settingManageProfilePrivacy.toggle()
            postPrivacyStatus(isChecked)
        }

        binding.settingManageNotification.setOnClickListener {
            val isXiaomi = "xiaomi".equals(android.os.Build.MANUFACTURER, ignoreCase = true)
            var intent: Intent = Intent()
            // Xiaomi devices use the in-app notification settings screen
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !isXiaomi) {
                // On Android O and later this opens the system notification page for this package.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            } else {
                intent = Intent(mContext, NotificationSettingsActivity::class.java)
            }
            startActivity(intent)
        }

        binding.settingLog.setOnClickListener {
            val intent = Intent(mContext, TestLogActivity::class.java)
            startActivity(intent)
        }

        binding.settingCsSensitive.apply {
            // Volley delivers replies on the main thread, so the GET from getSensitiveTermsStatus
            // cannot land before this reset, and its reply sets the real state afterwards.
            isChecked = false
            setOnClickListener {
                // A click opens the consent dialog instead of changing the state directly; the
                // switch follows only a successful PUT.
                loadSensitiveTermsDialog()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // WalkDataSync events that arrive while the screen is paused are not handled here.
        EventBusManager.getEventBus().detach(eventBusReceiver)
    }

    override fun onResume() {
        super.onResume()
        EventBusManager.getEventBus().attach(eventBusReceiver)
        WalkOnGoogleAnalytics.setScreenName(SettingsActivity::class.java.simpleName)
    }

    /**
     * Collects the program flow on IO and mirrors whether any next missions exist into
     * "auto_mission_enable". Every emission rewrites the flag, and any exception is only logged
     * through TestManager.
     */
    private fun checkAutoMission() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val programList = ProgramRepository().attendProgramAutoCertificate()
                programList.collect { nextMissions ->
                    if (nextMissions.isEmpty()) {
                        PrefManager.getInstance().putBoolean("auto_mission_enable", false)
                    } else {
                        PrefManager.getInstance().putBoolean("auto_mission_enable", true)
                        // The next missions are passed on only when the list is non-empty; the
                        // completion callback is empty.
                        ProgramMissionManager().updateMissionStep(nextMissions, mContext) {}
                    }
                }
            } catch (ex: Exception) {
                // A null exception message is logged as an empty string.
                TestManager.addLog(mContext, ex.message.orEmpty())
            }
        }
    }

    private fun getSensitiveTermsStatus() {
        // A null reply leaves both the flag and the switch unchanged.
        val request = object : AuthRequest<WalkOnNet.Response.Parser.SenesitiveDataStatusData>(mContext, WalkOnNet.Url.USER_TERMS_SENSITIVE_HYPHEN_DATA, Request.Method.GET) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.SenesitiveDataStatusData?) {
                super.deliverResponse(response)
                if(response != null) {
                    sensitiveTermsChecked = response.sensitiveDataApprovalStatus
                    binding.settingCsSensitive.isChecked = sensitiveTermsChecked
                }
            }
        }
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun getTermsList() {
        // The Gson parser is set to AppTerms so that deliverResponse receives a parsed object with
        // its terms list.
        val request = object : AuthRequest<WalkOnNet.Response.Parser.AppTerms>(mContext, WalkOnNet.Url.APP_TERMS) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.AppTerms) {
                this@SettingsActivity.termsList = response.terms
            }
        }.setGsonParser(WalkOnNet.Response.Parser.AppTerms::class.java)

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun loadSensitiveTermsDialog() {
        // The dialog offers the opposite of the current state. For example, with
        // sensitiveTermsChecked false it opens type 3, and confirming sends 1.
        val isConfirming = !sensitiveTermsChecked
        val type = if (isConfirming) 3 else 4

        val fragment = WalkOnTermsScrollableFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        // With isCancelable set to false, back and outside taps do not dismiss it, so the listener
        // buttons close it.
        fragment.isCancelable = false

        fragment.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                updateSensitiveTermsStatus(isConfirming)
            }

            override fun onCancel() {
            }
        })

        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "termsDialog")
    }

    /**
     * Sends the new consent state as a PUT. On success it updates the flag, the switch and a
     * toast, and clears stored program notifications when consent is withdrawn. On error it hides
     * the progress bar and defers to the base handler.
     */
    private fun updateSensitiveTermsStatus(isConfirming: Boolean) {
        showProgressbar(binding.walkonProgressbar)
        val request = object : AuthRequest<Any>(mContext, WalkOnNet.Url.USER_TERMS_SENSITIVE_HYPHEN_DATA, Request.Method.PUT) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                sensitiveTermsChecked = isConfirming
                binding.settingCsSensitive.isChecked = sensitiveTermsChecked

                val message = if (isConfirming) getString(R.string.toast_sensitive_data_confirmed) else getString(R.string.toast_sensitive_data_withdrawn)
                hideProgressbar(binding.walkonProgressbar)
                WalkOnToast.show(mContext, message)
                // Notifications are removed only on withdrawal and only after the server accepted
                // it.
                if (!isConfirming) {
                    removeProgramNotifications()
                }
            }

            override fun deliverError(error: VolleyError?) {
                hideProgressbar(binding.walkonProgressbar)
                super.deliverError(error)
            }
        }
        // The body carries 1 for consent and 0 for withdrawal.
        request.setBodyArgs(if (isConfirming) 1 else 0)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun postPrivacyStatus(isChecked: Boolean) {
        val request = object : AuthRequest<Any>(mContext, WalkOnNet.Url.MYPAGE_PROFILE) {
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
                // The stored value changes only when the request succeeds.
                PrefManager.getInstance().putBoolean("setting_profile_privacy", isChecked)
            }
        }

        val post = JsonObject()
        // The server field is inverted from the switch: a checked switch sends isPrivate 0.
        post.addProperty("isPrivate", if (isChecked) 0 else 1)
        request.setBody(post)
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun removeProgramNotifications() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // The database call runs on the IO dispatcher.
            walkonDatabase.removeNotifications()
        }
    }

    inner class EventBusReceiver {

        // After sign-out has flushed the walk data, clear the account and return to the landing screen
        @Subscriber
        fun WalkDataSync(event: EventBusManager.WalkDataSync) {
            // Syncs that signOut did not start are ignored.
            if (!isLogout) {
                return
            }

            // hideProgressbar is posted to the main dispatcher, so clearing the data and starting
            // the landing screen do not wait for it.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                hideProgressbar()
            }
            WalkOnAccountDataUtils(mContext).clearData(false)
            val intent = Intent(mContext, LandingActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes the existing task, so Back cannot return to
            // settings after sign-out.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    private fun setJoinDate(joined: Long) {
        // A missing extra reads as 0, and the label is then left as the layout sets it.
        if (joined > 0L) {
            binding.dateJoined.text = WalkOnV2Util.convertDatePeriodDefault(joined)
            binding.dateJoined.typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)
        }
    }

    private fun setVersion() {
        val latestVersion = PrefManager.getInstance().getString("setting_latest_version")
        // Without an application context the method returns, and the version label is never set.
        val context:Context = WalkONApplication.getContext() ?: return
        var currentVersion = ""
        try {
            // A null versionName or a missing package leaves an empty string. For example, "1.2.0"
            // shows as "v1.2.0", and failure shows just "v".
            currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
        }
        binding.currentVersion.text = "v$currentVersion"
        binding.currentVersion.typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)
    }

    private fun showTerms(index: Int) {
        val terms = termsList
        // Clicks are ignored until getTermsList has answered, and whenever the index is past the
        // list. Index 10 sends fullPrivacyTerms and does not need the list.
        if (index != 10 && (terms == null || terms.size <= index)) {
            return
        }

        val intent = Intent(mContext, PolicyWebViewActivity::class.java)
        // The viewer receives the index itself together with the matching terms entry.
        intent.putExtra("extra_data", index)
        if(index == 10) {
            intent.putExtra("extra_data2", WalkOnNet.Response.Parser.AppTerms.fullPrivacyTerms)
        }
        else {
            // The guard above has already returned for a null list or one too short, so terms is
            // non-null here.
            intent.putExtra("extra_data2", terms!![index])
        }

        startActivity(intent)
    }

    /**
     * The order matters. isLogout is set before the upload starts so that the resulting
     * WalkDataSync is acted on. The mission check and the upload run concurrently, and neither is
     * awaited.
     */
    fun signOut() {
        showProgressbar(binding.walkonProgressbar)
        isLogout = true
        audioViewModel.stopAudio()
        this.checkAutoMission()

        // The account is cleared only later, when EventBusReceiver receives a WalkDataSync while
        // isLogout is true.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            (application as WalkONApplication).forceUploadWalkData("", true, 1L)
        }
    }
}
