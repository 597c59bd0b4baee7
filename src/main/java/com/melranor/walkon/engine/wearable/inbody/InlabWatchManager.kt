/*
 * A singleton that links the watch SDK facade to the app's wearable listeners. It connects only
 * after Bluetooth permissions are granted and passes SDK state codes to listeners as connected or
 * failed events. Walk callbacks add each day's walk and run steps into a per-date map, which is
 * sent to listeners when the device finishes its update. Today's total is saved through
 * WearableManager and sent to listeners. init must run before connect or any callback, because
 * both read the lateinit context.
 */
package com.melranor.walkon.engine.wearable.inbody

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.DeadObjectException
import androidx.core.content.ContextCompat
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.wearable.WalkonWearableDevice
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableData
import com.melranor.walkon.engine.wearable.WearableManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ConfigCallback
import unnamed.SdkFacade
import unnamed.StateCallback
import unnamed.WalkDataCallback

class InlabWatchManager: WalkonWearableDevice() {
    companion object {
        /**
         * All callers share this one instance, so they also share the listener list and the walk
         * history map.
         */
        val instance = InlabWatchManager()
    }

    /**
     * Set only by init. connect and the today-total callback read it, so calling them before init
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Passed to every SDK connect call, including the delayed retry in getTodayTotalWalkData.
     */
    private val scanNames = arrayOf("InBodyWATCH", "InLabWATCH")
    private val walkonWearableListeners = ArrayList<WalkonWearableListener>()

    /**
     * Chosen once, at construction, by API level. On Android 12 and later the runtime scan and
     * connect permissions apply; on older versions the legacy BLUETOOTH permission and fine
     * location apply.
     */
    private val bluetoothPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    else
        arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Returns false at the first permission that is not granted, so the result is true only when
     * every listed permission is granted.
     */
    private fun hasBluetoothPermission(context: Context): Boolean {
        bluetoothPermissions.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Keys are "Year-Month-Day" strings built from the SDK's JSON fields. Values are the summed
     * walk plus run steps for that day.
     */
    private var walkHistoryMap = HashMap<String, Int>()
    private val formatter = SimpleDateFormat("yyyy-MM-dd")


    private fun isConnected(): Boolean {
        return SdkFacade.isConnected()
    }

    /**
     * Without permission, it forces an SDK disconnect and removes the stored wearable device. When
     * the SDK already reports a connection, listeners are told at once instead of starting another
     * connect.
     */
    override fun connect() {
        if (hasBluetoothPermission(context)) {
            if (!isConnected()) {
                SdkFacade.connectAndVibrate(scanNames)
            } else {
                onConnected()
            }
        } else {
            watchDisconnect()
            WearableManager.removeWearableDevice(context)
        }
    }

    override fun disconnect() {

    }

    /**
     * Reads only the first entry of the SDK device array, so the list holds at most one device and
     * is empty when the SDK reports none.
     */
    fun getAllDevices(): ArrayList<WearableData> {
        val arrayList = ArrayList<WearableData>()
        val jsonArray = SdkFacade.getDeviceInfo()

        if (jsonArray.length() > 0) {
            val device = WearableData()
            device.deviceName = jsonArray.getJSONObject(0).getString("DeviceName")
            device.deviceUuid = jsonArray.getJSONObject(0).getString("DeviceAddress")
            arrayList.add(device)
        }

        return arrayList
    }

    /**
     * The total is not returned here but delivered to the walk-data callback registered in init. A
     * dead remote object triggers a fake disconnect, a reconnect after 3000 ms on the Default
     * dispatcher, and an exception report to the service.
     */
    override fun getTodayTotalWalkData() {
        try {
            SdkFacade.getTotalWalkData()
        } catch (e: DeadObjectException) {
            watchDisconnect()

            GlobalScope.launch(Dispatchers.Default) {
                delay(3000)
                SdkFacade.connectAndVibrate(scanNames)
            }

            WalkonManager.walkonService?.sendException(e)
        }
    }

    override fun getWalkHistory() {
        // 데이터 초기화
        walkHistoryMap.clear()

        // Because the map was just cleared, listeners receive an empty list here.
        stepHistory(walkHistoryMap.toList())
    }

    override fun init(context: Context) {
        this.context = context
        SdkFacade.init(context.applicationContext)
        // The callback properties are initialized at construction, so they already exist when init
        // registers them.
        SdkFacade.setStateCallback(mCallbackBluetoothStatus)
        SdkFacade.setDataCallback(mCallbackUpdateWalk)
        SdkFacade.setWalkDataCallback(mCallbackUpdateTotalWalkData)
    }

    // 연결 상태 콜백
    private val mCallbackBluetoothStatus = StateCallback { state ->
        when (state) {
            // Codes 1003 and 1012 count as connected, and each listed failure code passes its own
            // message. Any other code is ignored.
            1013 -> {
                onConnectionFailed("BLUETOOTH_RECONNECT_FAIL_DISCONNECTED")
            }
            1003, 1012 -> {
                onConnected()
            }
            1008 -> {
                onConnectionFailed("기기를 찾을 수 없습니다.")
            }
            1007 -> {
                onConnectionFailed("BLUETOOTH_MULTIPLE_DEVICE")
            }
            1006 -> {
                onConnectionFailed("BLUETOOTH_MULTIPLE_BOUND_DEVICE")
            }
            1005 -> {
                onConnectionFailed("BLUETOOTH_NO_RESPONSE")
            }
            1004 -> {
                onConnectionFailed("BLUETOOTH_DISCONNECTED")
            }
            1002 -> {
                onConnectionFailed("BLUETOOTH_CONNECT_FAIL")
            }
        }
    }

    override fun initListener(walkonWearableListener: WalkonWearableListener) {
        walkonWearableListeners.add(walkonWearableListener)
    }

    fun onConnected() {
        (walkonWearableListeners.clone() as ArrayList<WalkonWearableListener>).forEach {
            it.onConnected()
        }
    }

    fun onConnectionFailed(message: String) {
        (walkonWearableListeners.clone() as ArrayList<WalkonWearableListener>).forEach {
            it.onConnectionFailed(message)
        }
    }

    override fun removeAllListener() {
    }

    override fun removeListener(walkonWearableListener: WalkonWearableListener) {
        walkonWearableListeners.remove(walkonWearableListener)
    }

    fun stepHistory(list: List<Pair<String, Int>>) {
        (walkonWearableListeners.clone() as ArrayList<WalkonWearableListener>).forEach {
            it.stepHistory(list)
        }
    }

    fun todaySteps(walkCount: Int) {
        (walkonWearableListeners.clone() as ArrayList<WalkonWearableListener>).forEach {
            it.todaySteps(walkCount)
        }
    }

    // 콜백 - 기기에서 걸음 정보가 발생할 경우 발생
    private val mCallbackUpdateWalk = object: ConfigCallback {

        override fun callbackUpdateWalkCount(data: JSONObject?, status: Int) {
            if(data != null){
                // Each call adds to the day's running total. For example, Walk 120 with RUN 30,
                // then Walk 50 with RUN 0, on the same day leaves 200.
                val tempDate = data.getString("Year")+"-"+data.getString("Month")+"-"+data.getString("Day")
                val tempCalen = Calendar.getInstance()
                // A date that does not fit the formatter's pattern throws ParseException, which
                // ends the callback before the map changes.
                tempCalen.time = formatter.parse(tempDate)

                val count = walkHistoryMap[tempDate]
                if(count == null){
                    // 해당 날짜의 걸음 수 최초 추가
                    walkHistoryMap[tempDate] = (data.getInt("Walk") + data.getInt("RUN"))
                }else{
                    // 해당 날짜의 걸음 수 업데이트
                    walkHistoryMap[tempDate] = (count + data.getInt("Walk") + data.getInt("RUN"))
                }
            }
        }

        /**
         * 기기에서 걸음데이터 갱신 완료 후 발생
         */
        override fun callbackUpdateWalkComplete(data: JSONObject?) {
            // Listeners hear nothing when no day was recorded.
            if(walkHistoryMap.size > 0) stepHistory(walkHistoryMap.toList())
        }
    }



    // 콜백 - 오늘 기록한 걸음 정보가 발생할 경우
    private val mCallbackUpdateTotalWalkData = object: WalkDataCallback {
        override fun callbackUpdateTotalWalkData(data: JSONObject?) {
            if(data != null){
                val now = Calendar.getInstance()
                val tempDate = data.getString("Year")+"-"+data.getString("Month")+"-"+data.getString("Day")

                // Only data whose date string equals today, formatted with the same pattern, is
                // used. Walk and RUN must both be present and non-null before the count is stored,
                // sent to listeners, and stamped with the current time in milliseconds.
                if( tempDate == formatter.format(now.time)) { // 현재 날짜 데이터 수신시
                    if (!data.isNull("Walk") && !data.isNull("RUN")) {
                        val stepCount = data.getInt("Walk") + data.getInt("RUN")

                        WearableManager.setStepCount(context, stepCount)
                        todaySteps(stepCount)
                        WearableManager.setWearableUpdateTime(context, System.currentTimeMillis())
                    }
                }
            }
        }

        // Failure codes are ignored, so listeners get no event when the total cannot be read.
        override fun callbackUpdateTotalWalkDataFail(errorCode: Int) {}

    }

    fun watchDisconnect(){
        // Called when permission is missing and when the remote object dies, before any reconnect.
        SdkFacade.sendFakeDisconnect()
    }
}
