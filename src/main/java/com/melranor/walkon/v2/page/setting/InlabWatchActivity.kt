/*
 * Lets the user connect a watch through InlabWatchManager, pick one found device and register it,
 * show its name and today's step count, and remove it again. onStart recreates the manager and,
 * once every Bluetooth permission is granted, calls initListener and then initViews with the
 * result of isRegistered. initViews wires the action and delete buttons and, for a registered
 * device, connects straight away. The listener's onConnected hides the progress bar, asks for
 * today's walk data when a device is registered, detaches itself, and fills the device list only
 * after the action button was pressed. Tapping a listed device opens the confirmation sheet, and
 * its confirm callback registers the device after one second and rebuilds the listener and views.
 */
package com.melranor.walkon.v2.page.setting

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.LayoutWearableSelectBinding
import com.melranor.walkon.databinding.WalkonActivityInlabWatchBinding
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableData
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.engine.wearable.inbody.InlabWatchManager
import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.WearableAdapter
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WearableLogData
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.RoundedBottomSheetFragment

class InlabWatchActivity : WalkonBaseActivity() {

    lateinit var mActivity: Activity
    lateinit var binding: WalkonActivityInlabWatchBinding
    /**
     * Request code shared by the runtime permission request and the app-settings activity launch,
     * so both results are routed by the same comparison.
     */
    private val bluetoothPermissionsCode = 599
    /**
     * API 31 and newer ask for the SCAN and CONNECT runtime permissions, and older levels ask for
     * BLUETOOTH plus fine location. The request and hasPermissions both read this array, so what
     * is asked for and what is checked stay the same.
     */
    private val bluetoothPermissions = if (android.os.Build.VERSION.SDK_INT >= 31) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * One sheet instance is reused for every item tap. The isAdded check in the click listener
     * keeps it from being shown a second time while it is open.
     */
    val bottomSheet = BottomSheetFragment()

    /**
     * Rebuilt on each onConnected while isShowDevice is true. The sheet's confirm callback looks
     * up the chosen device in this adapter by the index the sheet hands back.
     */
    lateinit var wearableAdapter: WearableAdapter

    /**
     * A new instance is created and initialised on every onStart.
     */
    private lateinit var inlabWatchManager: InlabWatchManager

    /**
     * Set only by the action button. A connection that initViews starts for an already registered
     * device therefore leaves the device list unfilled.
     */
    private var isShowDevice = false

    /**
     * Set just before registration. The next todaySteps call stores its count under
     * "wearable_earning_count" and clears the flag, so only the first count after registering is
     * saved.
     */
    var isInitStepCount = false

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy so that profile listeners refresh after a device was registered
        // or removed on this screen.
        EventBusManager.getEventBus().postAtMainThread(EventBusManager.MyProfileChanged())
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        binding = WalkonActivityInlabWatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbarIncluded.popTitle.text = getString(R.string.setting_go_inlab_watch)
        setSupportActionBar(binding.appbarIncluded.toolbar)
    }

    override fun onStart() {
        super.onStart()
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The manager is replaced on each onStart, and a listener is attached only in the branch
        // where the permissions are already granted.
        inlabWatchManager = InlabWatchManager()
        inlabWatchManager.init(this)

        // The listener and views are set up only once every Bluetooth permission is granted;
        // otherwise the permission result does it, or this again on return from app settings.
        if (!hasPermissions(mContext)) {
            requestPermissions(this.bluetoothPermissions, bluetoothPermissionsCode)
        } else {
            initListener()
            initViews(isRegistered())
        }
    }

    private fun initListener() {
        inlabWatchManager.initListener(object : WalkonWearableListener {

            // Steps arrive as a plain count. The label is rewritten on the main dispatcher; for
            // 1234 steps it shows the stored device name followed by " (1234)".
            override fun todaySteps(steps: Int) {
                if (isInitStepCount) {
                    PrefManager.getInstance().putInt("wearable_earning_count", steps)
                    isInitStepCount = false
                }

                CoroutineScope(Dispatchers.Main).launch {
                    binding.deviceName.text = WearableManager.getWearableDeviceName(mActivity) + " (" + steps + ")"
                }
            }

            // The order here is: hide the progress bar, request today's total only for a
            // registered device, then detach this listener. Later connections report to this
            // screen only if initListener attaches a new listener.
            override fun onConnected() {
                CoroutineScope(Dispatchers.Main).launch {
                    hideProgressbar(binding.walkonProgressbar)
                    binding.emptyLayout.visibility = View.GONE
                }
                if (isRegistered()) {
                    inlabWatchManager.getTodayTotalWalkData()
                }
                inlabWatchManager.removeListener(this)

                // Without a press of the action button, stop here so that a connection made just
                // to show the registered device does not list the other devices.
                if (!isShowDevice)
                    return

                val items = inlabWatchManager.getAllDevices()
                wearableAdapter = WearableAdapter(items)
                wearableAdapter.setOnItemClickListener { _, _, position ->

                    val item = wearableAdapter.data[position]
                    val question = "${item.deviceName} 를 등록할까요?"
                    // Taps are ignored while the sheet is attached, because showing a fragment
                    // that is already added fails.
                    if (bottomSheet.isAdded) return@setOnItemClickListener
                    bottomSheet.setMessage(question)
                    // The tapped position is stored in the sheet and returned as result to finish,
                    // which then fetches the device again from the adapter.
                    bottomSheet.setItemIndex(position)
                    bottomSheet.showNow(supportFragmentManager, "BottomSheetFragment")
                    bottomSheet.setDialogResult(object : BottomSheetFragment.OnMyDialogResult {
                        override fun finish(result: Int) {
                            showProgressbar(binding.walkonProgressbar)
                            // Both the stored preference flag and isInitStepCount are set before
                            // registration, so the first step count that follows counts as the
                            // initial one.
                            PrefManager.getInstance().putBoolean("wearable_init_earning_count", true)
                            CoroutineScope(Dispatchers.Main).launch {
                                // Registration runs one second after the confirmation. The nested
                                // async is awaited at once, so its block runs in sequence on the
                                // main dispatcher.
                                kotlinx.coroutines.delay(1000)
                                CoroutineScope(Dispatchers.Main).async(Dispatchers.Main) {

                                    val item: WearableData = wearableAdapter.data[result]
                                    isInitStepCount = true

                                    // The connection log is written before the device is stored.
                                    // The non-null assertions here and below require the chosen
                                    // item to carry both a name and a UUID, or the block throws.
                                    saveConnectionLog(true, item.deviceName!!)

                                    // 인랩 워치 디바이스 등록
                                    WearableManager.registerWearableDevice(
                                        mActivity,
                                        item.deviceName!!,
                                        2,
                                        item.deviceUuid!!
                                    )

                                    // A fresh listener replaces the one onConnected detached.
                                    // initViews(true) then connects again, and because
                                    // isShowDevice is still true that connection refills the list.
                                    initListener()
                                    initViews(true)
                                    hideProgressbar(binding.walkonProgressbar)

                                    WalkOnToast.show(
                                        mContext,
                                        "${wearableAdapter.data[position].deviceName} 등록에 성공하였습니다.",
                                        0
                                    )

                                    // 프로필 업데이트
                                    walkonApplication.wearableProfileUpdate()

                                    // 로그 분석
                                    val firebaseLogAnalytics = Bundle().apply {
                                        this.putString("registerWearableDevice", "INLAB_WATCH")
                                    }
                                    FirebaseLog.addLog(mActivity, firebaseLogAnalytics)
                                }.await()
                            }
                        }
                    })
                }

                // The adapter is attached on the UI thread, replacing any list from an earlier
                // connection.
                runOnUiThread {
                    binding.recyclerView.adapter = wearableAdapter
                }
            }

            override fun onDisconnected() {

            }

            // On failure the progress bar is hidden, the raw message is shown as a toast, and the
            // same message goes both to the error report and to a Firebase bundle under
            // "onConnectionFailed".
            override fun onConnectionFailed(errorMessage: String) {
                CoroutineScope(Dispatchers.Main).launch {
                    hideProgressbar(binding.walkonProgressbar)
                }
                WalkOnToast.show(mContext, errorMessage, 0)
                val method = this.javaClass.simpleName + "@onConnectionFailed"
                WalkOnMaintenanceUtils.sendErrorReport(mActivity, method, errorMessage)
                val bundle = Bundle().apply { this.putString("onConnectionFailed", errorMessage) }
                FirebaseLog.addLog(mActivity, bundle)
            }

            override fun callResolution() {

            }

            override fun showPermissionAlarmDialog() {
                WalkOnToast.show(mContext, "권한을 모두 수락하셔야 사용이 가능합니다.", 0)
            }

            override fun notPermissionAcquired() {

            }

            override fun stepHistory(list: List<Pair<String, Int>>) {
            }

            override fun stepHistoryNoData() {
            }

            override fun stepSliceData(list: List<StepSliceData>) {
            }
        })
    }

    /**
     * 등록 여부에 따른 화면 초기화
     */
    @SuppressLint("SetTextI18n", "ObsoleteSdkInt")
    fun initViews(done: Boolean) {

        // The button sets isShowDevice before connecting, so the onConnected that follows fills
        // the device list.
        binding.buttonAction.setOnClickListener {
            isShowDevice = true
            connectInlabWatch()
        }

        // For a registered device the label first shows the stored name alone. todaySteps later
        // rewrites it with the count appended.
        if (done) {
            binding.emptyLayout.visibility = View.GONE
            binding.selectedDevice.visibility = View.VISIBLE
            connectInlabWatch()
            val name = WearableManager.getWearableDeviceName(mActivity)
            binding.deviceName.text = name.toString()
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.selectedDevice.visibility = View.GONE
        }
        // The steps are ordered on purpose. The disconnection is logged while the name is still
        // stored, and only then is the device removed, the profile updated and the screen redrawn
        // unregistered.
        binding.delete.setOnClickListener {
            inlabWatchManager.watchDisconnect()

            saveConnectionLog(false, WearableManager.getWearableDeviceName(mActivity))

            // 기기 해제
            WearableManager.removeWearableDevice(mActivity)

            walkonApplication.wearableProfileUpdate()

            // Re-running initViews is how the screen switches state; it also rebinds both click
            // listeners.
            initViews(false)

            // 로그 분석
            val firebaseLogAnalytics = Bundle().apply {
                this.putString("removeWearableDevice", "INLAB_WATCH")
            }
            FirebaseLog.addLog(mActivity, firebaseLogAnalytics)
        }
    }

    /**
     * Confirmation sheet for one device. The message and index must be set before it is shown,
     * because onViewCreated reads the message once. Confirm passes the index to the callback and
     * then dismisses, while cancel only dismisses.
     */
    class BottomSheetFragment : RoundedBottomSheetFragment() {

        private var messageString: String = ""
        private var itemIndex = 0
        interface OnMyDialogResult {
            fun finish(result: Int)
        }

        /**
         * When no callback is set, confirm only dismisses. The activity sets the callback right
         * after showNow, which is still before any button can be pressed.
         */
        private var mDialogResult: OnMyDialogResult? = null

        private var _fragmentBinding: LayoutWearableSelectBinding? = null
        /**
         * Valid only after onCreateView has run; before that the non-null assertion throws.
         * Nothing here clears it, so it keeps the last inflated binding.
         */
        private val fragmentBinding get() = _fragmentBinding!!

        fun setMessage(message: String) {
            messageString = message
        }

        fun setItemIndex(itemIndex: Int) {
            this.itemIndex = itemIndex
        }

        fun setDialogResult(dialogResult: OnMyDialogResult) {
            mDialogResult = dialogResult
        }

        override fun getCornerRadius(): Float {
            return requireContext().resources.getDimension(R.dimen.sheet_rounded_corner)
        }

        override fun getPeekHeight(): Int {
            // Peek height is 150 dp converted to pixels for the current context.
            return WalkOnUtils.convertDpToPixel(150f, context).toInt()
        }

        @SuppressLint("MissingSuperCall")
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // The superclass result is discarded; the returned view comes from the binding,
            // inflated without attaching it to the container.
            super.onCreateView(inflater, container, savedInstanceState)
            _fragmentBinding = LayoutWearableSelectBinding.inflate(inflater, container, false)
            return fragmentBinding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            fragmentBinding.message.text = messageString

            fragmentBinding.buttonCancel.setOnClickListener {
                this@BottomSheetFragment.dismiss()

            }
            fragmentBinding.buttonConfirm.setOnClickListener {
                mDialogResult?.finish(itemIndex)
                this@BottomSheetFragment.dismiss()
            }
        }
    }

    /**
     * Counts as registered only when a wearable is stored and its type equals 2, the same value
     * that registration passes. A stored device of any other type counts as unregistered.
     */
    private fun isRegistered(): Boolean {
        return if (WearableManager.isWearableRegistered(mActivity)) WearableManager.getWearableType(
            mActivity
        ) == 2
        else false
    }

    /**
     * 앱 세팅 화면으로 전환
     * */
    private fun onCallAppSettingActivity() {
        // Opens this app's system details page. Its result comes back to onActivityResult under
        // the Bluetooth request code.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + mContext.packageName)
        startActivityForResult(intent, bluetoothPermissionsCode)
    }

    /**
     * 로그 저장
     */
    fun saveConnectionLog(connected: Boolean, deviceName: String) {
        // Log type 20 is used for connections and 23 for disconnections.
        val logType = if (connected) {
            20
        } else {
            23
        }

        val status = if (connected) "connected" else "disconnected"
        // The step count currently held in WalkOnData is recorded with each connect or disconnect
        // entry.
        val totalStep = WalkOnData.getInstance().todayStepCount

        val wearableLogData = WearableLogData(
            2,
            totalStep,
            null,
            deviceName
        )

        // The method tag ends with the status, for example "InlabWatchActivity@connected".
        val method = InlabWatchActivity::class.java.simpleName + "@$status"
        WalkOnMaintenanceUtils.saveWearableLogToDB(
            this, wearableLogData, method, logType
        )
    }

    /**
     * While Bluetooth is off this returns before showing the progress bar, so no connection
     * attempt starts.
     */
    private fun connectInlabWatch() {
        // 블루투스 on/off 체크
        if (!checkBleOpen()) return

        showProgressbar(binding.walkonProgressbar)
        inlabWatchManager.connect()
    }

    private fun checkBleOpen(): Boolean {
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            WalkOnToast.show(
                mContext,
                getString(R.string.setting_wearable_bluetooth_not_enabled),
                0
            )
            // The enable request is started without waiting for its result. The user has to retry
            // through the button, or the next onStart will retry for a registered device.
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivity(intent)
            return false
        }
        return true
    }

    /**
     * Returns false at the first permission not granted, so the result is true only when every
     * entry in the array is granted.
     */
    private fun hasPermissions(context: Context): Boolean {
        for (permission in this.bluetoothPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen's class name to analytics on every resume.
        WalkOnGoogleAnalytics.setScreenName(InlabWatchActivity::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the app-settings launch are handled here; any other request code is
        // ignored.
        if (requestCode == bluetoothPermissionsCode) {
            // When they are granted, onStart sets up the listener and views.
            if (!hasPermissions(mContext)) {
                WalkOnToast.show(
                    mContext,
                    getString(R.string.setting_wearable_bluetooth_permissions_required),
                    0
                )
                // If the user comes back from settings still missing a permission, a toast is
                // shown and the screen closes.
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The granted results are counted and compared with the number requested. For example,
        // SCAN granted but CONNECT denied gives 1 of 2 and leads to the dialog. An empty result
        // array changes nothing.
        if (requestCode == bluetoothPermissionsCode) {
            if (grantResults.isNotEmpty()) {
                var permissionCount = 0
                for (grantResult in grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        permissionCount++
                    }
                }
                if (permissionCount == permissions.size) {
                    initListener()
                    initViews(isRegistered())
                } else {
                    // Confirming opens the app settings page. Cancelling leaves the screen with no
                    // listener and no button handlers set up.
                    alertDialog(getString(R.string.setting_wearable_bluetooth_permissions_required),
                        true,
                        false,
                        getString(R.string.title_settings),
                        object : WalkOnDialogListener {
                            override fun onConfirm() {
                                onCallAppSettingActivity()
                            }

                            override fun onCancel() {}
                        })
                }
            }
        }
    }
}
