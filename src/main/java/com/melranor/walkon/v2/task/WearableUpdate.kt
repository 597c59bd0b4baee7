/*
 * Runs one-shot connections to the registered wearable. Both sync() and wearablePermissionCheck()
 * get the device from WearableManager, clear its listeners for types 3 and 4, attach a new
 * WalkonWearableListener, then call init() and connect() on an IO coroutine. In sync() the
 * callbacks form a chain: a connection requests today's total, todaySteps passes the count to the
 * application and to a log, and for types 3 and 4 it asks for history starting at the stored sync
 * date. Most callbacks end by disconnecting and removing their own listener, so one listener
 * serves one connection attempt. The companion's syncTime is shared by all instances and throttles
 * sync().
 */
package com.melranor.walkon.v2.task

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.google.gson.GsonBuilder
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableLogData
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.engine.wearable.googlefitness.GoogleFitnessManager
import com.melranor.walkon.engine.wearable.samsunghealth.SamsungHealthManager
import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the application only to reach its context, app status, current activity and step sink. The
 * throttle state lives in the companion object, not in the instance.
 */
class WearableUpdate(private val mApplication: WalkONApplication) {
    /**
     * Builds a tag of the form WearableUpdate@calledFrom and serializes steps, message, device
     * name and type to JSON with Gson. The result goes to the walkon service. If
     * getWalkonService() returns null, the safe call drops the entry without an error.
     */
    fun logWearableStepsData(logType: Int, calledFrom: String, steps: Int, message: String?) {
        val logTag = WearableUpdate::class.java.simpleName + "@" + calledFrom
        val type = WearableManager.getWearableType(mApplication.applicationContext)
        var deviceName: String? = null
        // The device name is looked up only for types 1 and 2. For any other type the name stays
        // null, and this default Gson instance leaves null fields out of the JSON.
        if (type == 1 || type == 2) {
            deviceName = WearableManager.getWearableDeviceName(mApplication.applicationContext)
        }
        val wearableLogData = WearableLogData(steps, message, deviceName, type)
        val logData = GsonBuilder().create().toJson(wearableLogData)
        WalkonManager.getWalkonService()?.saveWearableLogs(logType, logTag, logData)
    }


    fun sync() {
        val now = System.currentTimeMillis()
        // A call that comes within 1000 ms of the last accepted call returns at once. For example,
        // calls at t=5000 and t=5600 run only the first, while a call at t=6000 runs because 1000
        // is not below 1000. syncTime changes only when a call is accepted.
        if (now - syncTime < 1000) {
            return
        }
        syncTime = now

        // 웨어러블이 등록되었는지 확인
        if (WearableManager.isWearableRegistered(mApplication.applicationContext)) {
            val wearableDevice = WearableManager.getWearableDevice(mApplication.applicationContext)
            if (wearableDevice != null) {
                // Listeners left from earlier calls are removed only for types 3 and 4. Other
                // types skip this clearing step before the new listener is added.
                if (WearableManager.getWearableType(mApplication.applicationContext) == 3) // 삼성 헬스
                {
                    wearableDevice.removeAllListener()
                } else if (WearableManager.getWearableType(mApplication.applicationContext) == 4) // 구글 핏
                {
                    wearableDevice.removeAllListener()
                }
                val listener: WalkonWearableListener = object : WalkonWearableListener {
                    override fun onConnected() {
                        // A successful connect leads here. The day's total comes back later
                        // through todaySteps, which continues the chain.
                        wearableDevice.getTodayTotalWalkData()
                    }

                    override fun onConnectionFailed(message: String) {
                        // For type 4 a failed connection also removes the stored device through
                        // WearableManager. Other types keep their registration and only drop this
                        // connection and listener.
                        if (WearableManager.getWearableType(mApplication.applicationContext) == 4) {
                            wearableDevice.disconnect()
                            wearableDevice.removeListener(this)
                            WearableManager.removeWearableDevice(mApplication.applicationContext)
                        } else {
                            wearableDevice.disconnect()
                            wearableDevice.removeListener(this)
                        }
                        val bundle_param = Bundle()
                        bundle_param.putString("onConnectionFailed", message)
                        FirebaseLog.addLog(mApplication.applicationContext, bundle_param)
                    }

                    // Nothing is done here. Detaching is left to the callback that ends each path.
                    override fun onDisconnected() {}

                    // 권한 없음
                    override fun notPermissionAcquired() {
                        // Missing permission only ends the attempt and logs the device type.
                        // Unlike in wearablePermissionCheck, no permission request is made here.
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                        val bundle_param = Bundle()
                        bundle_param.putString(
                            "notPermissionAcquired",
                            WearableManager.getWearableType(
                                mApplication.applicationContext
                            ).toString()
                        )
                        FirebaseLog.addLog(mApplication.applicationContext, bundle_param)
                    }

                    override fun todaySteps(stepCount: Int) {
                        // The count goes to the application first. It is then logged with log type
                        // 22 under the tag WearableUpdate@todayStep, with no message.
                        mApplication.wearableStepUpdate(stepCount)
                        logWearableStepsData(
                            22,
                            "todayStep",
                            stepCount,
                            null
                        )
                        // Types 3 and 4 keep the connection open because a history request
                        // follows. Its result returns through stepHistory or stepHistoryNoData,
                        // and both of those detach. Any other type disconnects here.
                        when (WearableManager.getWearableType(mApplication.applicationContext)) {
                            4 -> {
                                // ------------------ 구글피트니스 이력 호출 시작 --------------------------
                                // 다음 걸음이력 가져오기
                                val syncDate =
                                    WearableManager.getSyncDate(mApplication.applicationContext)
                                (wearableDevice as GoogleFitnessManager).getWalkHistory(
                                    syncDate
                                )
                                // ------------------ 구글피트니스 이력 호출 끝 --------------------------
                            }

                            // Any exception from reading the sync date, the cast or the Samsung
                            // history request ends the attempt. The logging has its own try, so a
                            // failure while logging cannot escape the callback.
                            3 -> {
                                // ------------------ 삼성헬스 이력 호출 시작 --------------------------
                                try {
                                    // 다음 걸음이력 가져오기
                                    val syncDate =
                                        WearableManager.getSyncDate(mApplication.applicationContext)
                                    (wearableDevice as SamsungHealthManager).getStepAllHistory(
                                        syncDate
                                    )
                                } catch (e: Exception) {
                                    wearableDevice.disconnect()
                                    wearableDevice.removeListener(this)
                                    try {
                                        val bundle_param = Bundle()
                                        bundle_param.putString(
                                            "getStepAllHistoryERROR",
                                            e.message
                                        )
                                        FirebaseLog.addLog(
                                            mApplication.applicationContext,
                                            bundle_param
                                        )
                                    } catch (n: Exception) {
                                    }
                                }
                                // ------------------ 삼성헬스 이력 호출 끝 --------------------------
                            }

                            else -> {
                                wearableDevice.disconnect()
                                wearableDevice.removeListener(this)
                            }
                        }
                    }

                    // The listener detaches before saving. The pairs become a map, and toMap keeps
                    // the last value for a repeated key. For example, [("a",5),("a",8)] saves 8
                    // for "a".
                    override fun stepHistory(historyList: List<Pair<String, Int>>) {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                        WearableManager.saveStepHistory(
                            mApplication.applicationContext,
                            historyList.toMap()
                        )
                    }

                    override fun stepHistoryNoData() {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                        // The logged value is today's date formatted as yyyyMMdd. It records when
                        // the empty answer arrived, not which range was requested.
                        val receiveHistoryTime = DateUtils.getDateformat(
                            System.currentTimeMillis(),
                            "yyyyMMdd"
                        )
                        val bundle_param = Bundle()
                        bundle_param.putString("stepHistoryNoData", receiveHistoryTime)
                        FirebaseLog.addLog(mApplication.applicationContext, bundle_param)
                    }

                    // The device is released before the toast, which says that all permissions
                    // must be accepted. The device type is then logged.
                    override fun showPermissionAlarmDialog() {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                        // Toast 호출
                        WalkOnToast.show(mApplication.applicationContext,
                            "권한을 모두 수락하셔야 사용이 가능합니다.",
                            Toast.LENGTH_SHORT
                        )
                        val bundle_param = Bundle()
                        bundle_param.putString(
                            "showPermissionAlarmDialog",
                            WearableManager.getWearableType(
                                mApplication.applicationContext
                            ).toString()
                        )
                        FirebaseLog.addLog(mApplication.applicationContext, bundle_param)
                    }

                    override fun callResolution() {
                        // Types 1 and 3 are handled through a SamsungHealthManager cast. For other
                        // types this callback does nothing.
                        if (WearableManager.getWearableType(mApplication.applicationContext) == 1
                            || WearableManager.getWearableType(
                                mApplication.applicationContext
                            ) == 3
                        ) {
                            // 앱이 백그라운드이거나, 액티비티가 없는경우는 다시한번 사용자가 접근하여 권한설정을 할 수 있도록 패스
                            if (!(wearableDevice as SamsungHealthManager).isPermission()) {
                                // The resolution UI starts only when the app is not in the
                                // background and a current activity exists. Otherwise it is
                                // skipped, and permission can be granted on a later attempt.
                                // Either way, the event is logged and the device is released.
                                if (mApplication.appStatus !== WalkONApplication.AppStatus.BACKGROUND && mApplication.currentActivity != null) {
                                    (wearableDevice as SamsungHealthManager).callResolve(
                                        mApplication.currentActivity
                                    )
                                }
                            }
                            val bundle_param = Bundle()
                            bundle_param.putString(
                                "callResolution",
                                WearableManager.getWearableType(
                                    mApplication.applicationContext
                                ).toString()
                            )
                            FirebaseLog.addLog(mApplication.applicationContext, bundle_param)
                            (wearableDevice as SamsungHealthManager).disconnect()
                            (wearableDevice as SamsungHealthManager).removeListener(this)
                        }
                    }

                    // The sync flow does not use slice data.
                    override fun stepSliceData(stepData: List<StepSliceData>) {
                    }
                }

                // 리스너 추가
                wearableDevice.initListener(listener)
                // sync() returns before the connection is made, and every result arrives only
                // through the listener. That listener is attached before connect() so that no
                // callback comes without a receiver.
                CoroutineScope(Dispatchers.IO).launch {
                    // 초기화 및 connect 처리 --> connect 성공하면 리스너에서 todaySteps호출하게됨.
                    wearableDevice.init(mApplication.applicationContext)
                    wearableDevice.connect()
                }
            }
        }
    }



    /**
     * Uses the same connect flow as sync() but only reacts to permission results: onConnected
     * requests no data and releases the device, and no steps or history are saved. There is no
     * 1000 ms throttle here.
     */
    fun wearablePermissionCheck(activity: Activity) {
        // 1. 연결된 디바이스가 있는지 확인
        if (WearableManager.isWearableRegistered(activity)) {

            // 2. 등록된 디바이스 가져오기
            val wearableDevice = WearableManager.getWearableDevice(activity)
            // If no device is found, nothing happens, and no listener or coroutine is created.
            if (wearableDevice != null) {
                if (WearableManager.getWearableType(activity) == 3) {
                    // 삼성 헬스
                    wearableDevice.removeAllListener()
                } else if (WearableManager.getWearableType(activity) == 4) {
                    // 구글 핏
                    wearableDevice.removeAllListener()
                }
                val listener: WalkonWearableListener = object : WalkonWearableListener {
                    // A successful connection needs nothing more here, so it is closed at once
                    // without asking for steps.
                    override fun onConnected() {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                    }

                    override fun onConnectionFailed(message: String) {
                        if (WearableManager.getWearableType(activity) == 4) {
                            wearableDevice.disconnect()
                            wearableDevice.removeListener(this)
                            WearableManager.removeWearableDevice(activity)
                        } else {
                            wearableDevice.disconnect()
                            wearableDevice.removeListener(this)
                        }
                    }

                    override fun onDisconnected() {}

                    // 권한 없음
                    override fun notPermissionAcquired() {
                        // Only type 3 gets an explicit permission request, using the given
                        // activity and true. The device is released right after the request is
                        // made.
                        if (WearableManager.getWearableType(activity) == 3) {
                            (wearableDevice as SamsungHealthManager).requestPermission(activity, true)
                        }
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                    }

                    // Steps or history that still arrive are thrown away. These callbacks only end
                    // the attempt.
                    override fun todaySteps(stepCount: Int) {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                    }

                    override fun stepHistory(historyList: List<Pair<String, Int>>) {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                    }

                    override fun stepHistoryNoData() {
                        wearableDevice.disconnect()
                        wearableDevice.removeListener(this)
                    }

                    // Unlike in sync(), this callback shows no toast, writes no log and leaves the
                    // listener attached.
                    override fun showPermissionAlarmDialog() {}
                    override fun callResolution() {
                        if (WearableManager.getWearableType(activity) == 1
                            || WearableManager.getWearableType(activity) == 3
                        ) {
                            // Unlike in sync(), no check of app status or current activity is made
                            // here. The activity passed in is used directly for the resolution.
                            if (!(wearableDevice as SamsungHealthManager).isPermission()) {
                                (wearableDevice as SamsungHealthManager).callResolve(activity)
                            }
                            (wearableDevice as SamsungHealthManager).disconnect()
                            (wearableDevice as SamsungHealthManager).removeListener(this)
                        }
                    }

                    override fun stepSliceData(stepData: List<StepSliceData>) {

                    }
                }

                // 리스너 추가
                wearableDevice.initListener(listener)
                // The activity serves as the context for init, while sync() uses the application
                // context.
                CoroutineScope(Dispatchers.IO).launch {
                    // 초기화 및 connect 처리
                    wearableDevice.init(activity)
                    wearableDevice.connect()
                }
            }
        }
    }

    companion object {
        /**
         * Shared by all WearableUpdate instances, it holds the wall-clock time of the last
         * accepted sync(). It starts at 0, so the first call always passes the throttle.
         */
        private var syncTime: Long = 0

    }



}
