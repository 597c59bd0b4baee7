/*
 * Runs the settings screen where a user links or unlinks Samsung Health as the step source.
 * onCreate fills the static texts, builds a SamsungHealthManager, attaches a
 * WalkonWearableListener to it and then sets the toggle from the stored wearable record through
 * initViews. Tapping the toggle either removes the link at once or starts a connection through
 * initSamsungHealth. The listener's onConnected then stores the device as type 3, marks a baseline
 * step count and refreshes the toggle. The flags isShowDevice and isInitStepCount carry state from
 * the tap to onConnected and on to the later todaySteps callback, and onDestroy syncs whenever any
 * wearable is registered.
 */
package com.melranor.walkon.v2.page.setting

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivitySamgungHealthBinding
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.engine.wearable.samsunghealth.SamsungHealthManager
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
import java.util.TimeZone

class SamsungHealthActivity : WalkonBaseActivity() {

    private lateinit var mActivity: Activity

    lateinit var binding: WalkonActivitySamgungHealthBinding
    private lateinit var samsungHealthManager: SamsungHealthManager
    /**
     * True only from a toggle tap that starts a new link until registration finishes in
     * onConnected, so connection callbacks with other causes do not register the device.
     */
    private var isShowDevice = false
    /**
     * Set just before the device is registered so that the next todaySteps callback stores its
     * total in "wearable_earning_count"; it is cleared after that single use.
     */
    private var isInitStepCount = false
    /**
     * Mirrors the toggle image: setToggle draws on or off from this value, and the click handler
     * branches on it to unlink or to link.
     */
    private var isSamsungHealthUse = false

    /**** lifecycle ************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        binding = WalkonActivitySamgungHealthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.appbarIncluded.popTitle.text = getString(R.string.setting_go_samsung_health)

        setSupportActionBar(binding.appbarIncluded.toolbar)

        setUIData()

        samsungHealthManager = SamsungHealthManager()

        // The listener must be on the manager before initViews runs, because initViews may call
        // samsungHealthManager.init and so start callbacks.
        initListener()
        // isRegistered is true only for a stored wearable of type 1; in every other case initViews
        // reads the stored record itself and treats type 3 as linked.
        initViews(isRegistered())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from the check or the sync is sent as an error report and swallowed, so
        // the profile event below is still posted.
        try {
            WearableManager.run {
                if (isWearableRegistered(this@SamsungHealthActivity)) {
                    // The sync time is stored as 0 before the sync runs, and this happens for any
                    // registered wearable type, not only Samsung Health.
                    PrefManager.getInstance().putLong("wearable_sync_time", 0L)
                    WearableUpdate(walkonApplication).sync()
                }
            }
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(mContext, "${this@SamsungHealthActivity::class.java.simpleName}@disconnectSamsungHealthManager", e.message ?: "")
        }
        // Posted on every destroy, whether or not a sync ran.
        EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
    }

    override fun onResume() {
        super.onResume()
        WalkOnGoogleAnalytics.setScreenName(SamsungHealthActivity::class.java.simpleName)
    }

    /**** function *************************************************************/
    private fun isRegistered(): Boolean {
        // Returns true only when a wearable is stored and its type is 1. No stored record, or any
        // other type including 3, gives false.
        WearableManager.run {
            if (isWearableRegistered(mActivity)) {
                if (getWearableType(mActivity) == 1) {
                    return true
                }
            }
        }
        return false
    }

    private fun isKoreanTimeZone(): Boolean {
        val timeZone = TimeZone.getDefault()
        // rawOffset is in milliseconds and ignores daylight saving, so only a standard offset of
        // exactly UTC+9 passes (9 × 3,600,000 = 32,400,000). A device set to UTC+8 or UTC+9:30
        // fails the check.
        return timeZone.rawOffset == 32400000
    }

    /**
     * Called from onCreate, after an unlink and after registration. Each call replaces the
     * toggle's click listener and recomputes isSamsungHealthUse before redrawing the toggle.
     */
    private fun initViews(isRegisterWearableDevice: Boolean) {
        // The action depends on the current state: if linked, unlink now; if not linked, check the
        // time zone and then start a connection.
        binding.checkbox.setOnClickListener {
            if (isSamsungHealthUse) {
                samsungHealthManager.disconnect()
                WearableManager.removeWearableDevice(mActivity)
                // 삼성 헬스 연동 해제
                saveConnectionLog(false)
                // Runs after removeWearableDevice, so with no stored record left, the false branch
                // below sets the toggle off.
                initViews(false)
                isSamsungHealthUse = false
                WalkOnToast.show(mContext, "삼성헬스 연동이 해제되었습니다.", 0)
                walkonApplication.wearableProfileUpdate()

                FirebaseLog.addLog(mActivity, Bundle().apply {
                    putString("removeWearableDevice", "samsungHealth")
                })
            } else {
                ///--- 시간대에 맞지 않는 경우. ---/
                if (!isKoreanTimeZone()) { //한국시간이 아니면.
                    // The dialog has empty callbacks. Returning from the click lambda leaves
                    // isShowDevice false, and no connection is started.
                    alertDialog(getString(R.string.is_not_korean_timezone), false, getString(R.string.confirm), object : WalkOnDialogListener {
                        override fun onConfirm() {
                        }

                        override fun onCancel() {
                        }
                    })
                    return@setOnClickListener
                }
                ///--- 신규 연동 등록. ---/
                isShowDevice = true
                // isShowDevice is set just above, so the onConnected that follows this call goes
                // on to register the device.
                initSamsungHealth()
            }
        }

        // With a false argument the stored record decides: the link counts as in use only if a
        // wearable is registered and its type is 3. For example, a stored type 1 device leaves the
        // toggle off.
        if (!isRegisterWearableDevice) {    // 저장된 연동 기기 정보 확인
            if (!WearableManager.isWearableRegistered(mActivity)) {
                isSamsungHealthUse = false
                setToggle()
                return
            }
            val type = WearableManager.getWearableType(mActivity)
            if (type != 3) {    // 삼성 헬스가 아닌 경우
                isSamsungHealthUse = false
                setToggle()
                return
            }
        } else {
            if (!isRegisterWearableDevice) {
                isSamsungHealthUse = false
                setToggle()
                return
            }
        }
        // Reached with a true argument or a stored type 3 record. init on the manager is called
        // only on this path.
        isSamsungHealthUse = true
        samsungHealthManager.init(mActivity)
        setToggle()
    }

    private fun initSamsungHealth() {
        // With a stored type 1 record, permissions are requested directly and the delayed init
        // below is skipped.
        if (isRegistered()) {
            samsungHealthManager.requestPermission(mActivity, true)
            return
        }
        // The progress bar stays visible until the delayed block hides it, or until
        // onConnectionFailed does.
        showProgressbar(binding.walkonProgressbar)

        // The one-second delay runs on the main thread without blocking it. async followed at once
        // by await just runs the block in order, so the listener check, init and hiding the
        // progress bar happen one after another.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            val job = CoroutineScope(Dispatchers.Main).async(Dispatchers.Main) {
                // onConnected and onConnectionFailed remove the listener from the manager, so a
                // retry attaches it again here when CheckListener reports none.
                if (!samsungHealthManager.CheckListener()) {
                    initListener()
                }
                samsungHealthManager.init(mActivity)
                hideProgressbar(binding.walkonProgressbar)
            }
            job.await()
        }
    }

    private fun setToggle() {
        if (isSamsungHealthUse) {
            binding.checkbox.setImageResource(R.drawable.walkon_toggle_on)
        } else {
            binding.checkbox.setImageResource(R.drawable.walkon_toggle_off)
        }
    }

    private fun setUIData() {
        val name = getString(R.string.setting_go_samsung_health)
        /** Header **/
        binding.headerTitle.text = getString(R.string.setting_wearable_header_title_single_line, name)
        binding.headerDescription.text = getString(R.string.setting_wearable_header_description, name, name)
        binding.headerDevices.text = getString(R.string.setting_wearable_header_devices_samsung)
        val drawable: Drawable? = AppCompatResources.getDrawable(this, R.drawable.walkon_wearable_setting_header)
        binding.headerImage.setImageDrawable(drawable)
        binding.infoBoxText.text = getString(R.string.setting_wearable_header_info, name)
        /** Body title */
        binding.bodyTitle.text = getString(R.string.setting_wearable_body_title_samsung)
        binding.bodyDescription.visibility = View.GONE
        val bodyDrawable: Drawable? = AppCompatResources.getDrawable(this, R.drawable.walkon_wearable_setting_body)
        binding.bodyImage.setImageDrawable(bodyDrawable)
        /** Body note */
        binding.cautionTimeTitle.text = getString(R.string.setting_wearable_notice_time_title, name)
        binding.cautionTimeDescription.text = getString(R.string.setting_wearable_notice_time_description)
        binding.cautionDataTitle.text = getString(R.string.setting_wearable_notice_data_title, name)
        binding.cautionDataDescription.text = getString(R.string.setting_wearable_notice_data_description, name)
        binding.cautionNoteTitle.text = getString(R.string.setting_wearable_notice_note_title, name)
    }

    /**** WalkonWearableListener ***********************************************/
    fun initListener() {

        // Every callback uses binding and mActivity, so this must be called after onCreate has set
        // them.
        samsungHealthManager.initListener(object : WalkonWearableListener {
            override fun showPermissionAlarmDialog() {         //  권한이 선택되지 않았음.
                WalkOnToast.show(mContext, "권한을 모두 수락하셔야 사용이 가능합니다.", 0)

                FirebaseLog.addLog(mActivity, Bundle().apply {
                    putString("showPermissionAlarmDialog", "samsungHealth")
                })
            }

            override fun notPermissionAcquired() {     //  권한이 모두 허락되지 않음.
                samsungHealthManager.requestPermission(mActivity, true)

                FirebaseLog.addLog(mActivity, Bundle().apply {
                    putString("notPermissionAcquired", "samsungHealth")
                })
            }

            override fun callResolution() {
                samsungHealthManager.callResolve(mActivity)

                FirebaseLog.addLog(mActivity, Bundle().apply {
                    putString("callResolution", "samsungHealth")
                })
            }

            // Closes the connection and detaches this listener; a later tap attaches it again
            // through initSamsungHealth.
            override fun onConnectionFailed(errorMessage: String) {
                samsungHealthManager.disconnect()
                samsungHealthManager.removeListener(this)
                // Hiding is posted to the main dispatcher, so it runs after this callback returns
                // rather than inline like the toast below.
                CoroutineScope(Dispatchers.Main).launch {
                    hideProgressbar(binding.walkonProgressbar)
                }
                WalkOnToast.show(mContext, errorMessage, 0)
                WalkOnMaintenanceUtils.sendErrorReport(mActivity, "${this::class.java.simpleName}@onConnectionFailed", errorMessage)

                FirebaseLog.addLog(mActivity, Bundle().apply {
                    putString("onConnectionFailed", errorMessage)
                })
            }

            override fun onConnected() {
                // Connections not started by a toggle tap stop here, so opening the screen on an
                // already linked account does not register the device again.
                if (!isShowDevice) return
                // Without permission the manager asks again, and the flow waits for the next
                // onConnected.
                if (!samsungHealthManager.isPermission()) { // 권한이 선택되지 않았음.
                    samsungHealthManager.requestPermission(mActivity, true)
                    return
                }
                // Once permission is confirmed, the connection and this listener are dropped
                // before the device record is written.
                samsungHealthManager.disconnect()
                samsungHealthManager.removeListener(this)
                showProgressbar(binding.walkonProgressbar)

                // Marks in preferences that a starting step count is to be taken; the count itself
                // is stored later by todaySteps.
                PrefManager.getInstance().putBoolean("wearable_init_earning_count", true)

                // This second delay matches the one in initSamsungHealth. isInitStepCount is
                // raised inside it, before initViews(true) calls init on the manager again.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    val job = CoroutineScope(Dispatchers.Main).async(Dispatchers.Main) {
                        isInitStepCount = true
                        //삼성 헬스 연동 로그 추가
                        saveConnectionLog(true)
                        // Stores the device with type 3 and "all", the type that initViews and
                        // saveConnectionLog treat as Samsung Health.
                        WearableManager.registerWearableDevice(mActivity, getString(R.string.setting_go_samsung_health_v2), 3, "all")

                        initViews(true)
                        isShowDevice = false

                        //프로그래스 바 숨김
                        hideProgressbar(binding.walkonProgressbar)

                        isSamsungHealthUse = true
                        setToggle()
                        WalkOnToast.show(mContext, getString(R.string.setting_wearable_connected, getString(R.string.setting_go_samsung_health_v2)), 0)
                        walkonApplication.wearableProfileUpdate()

                        FirebaseLog.addLog(mActivity, Bundle().apply {
                            putString("registerWearableDevice", "samsungHealth")
                        })
                    }
                    job.await()
                }
            }

            override fun onDisconnected() {
            }

            override fun stepHistoryNoData() {
            }

            override fun stepHistory(list: List<Pair<String, Int>>) {
            }

            // Only the first total after registration is kept; later calls change nothing while
            // isInitStepCount is false. For example, totals of 1200 and then 1250 store 1200.
            override fun todaySteps(totalStep: Int) {
                if (isInitStepCount) {
                    PrefManager.getInstance().putInt("wearable_earning_count", totalStep)
                    isInitStepCount = false
                }
            }

            override fun stepSliceData(list: List<StepSliceData>) {
            }
        })
    }

    private fun saveConnectionLog(isRegist: Boolean) {
        // Registration writes header 20 with "connected", and unlinking writes header 23 with
        // "disconnected". Both carry wearable type 3 and today's step count from WalkOnData.
        val header = if (isRegist) 20 else 23
        val connection = if (isRegist) "connected" else "disconnected"
        val todayStepCount = WalkOnData.getInstance().todayStepCount
        val data = WearableLogData(3, todayStepCount, null, null)
        WalkOnMaintenanceUtils.saveWearableLogToDB(this, data, "${SamsungHealthActivity::class.java.simpleName}@$connection", header)
    }

}
