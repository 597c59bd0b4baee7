/*
 * Reads step counts from the Google Fit history API for a Google account and reports them through
 * a WalkonWearableListener. `init` must run first to set the context, and `initListener` must run
 * before any connect or read call, because callbacks use the lateinit listener. Each read builds a
 * request over the derived estimated_steps source, split into one-day buckets. It flattens buckets
 * into data points, drops manual and Fit-app entries, and sums the steps field. Today's total is
 * stored through WearableManager, while history is emitted as date/count pairs. Failures go to
 * `sendErrorReport` and, for connect and disconnect, to the listener.
 */
package com.melranor.walkon.engine.wearable.googlefitness

import android.app.Activity
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.gson.GsonBuilder
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.wearable.WalkonWearableDevice
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableLogData
import com.melranor.walkon.engine.wearable.WearableManager
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class GoogleFitnessManager : WalkonWearableDevice() {

    /**
     * Set only by `initListener`; every success or failure callback below dereferences it, so it
     * must be assigned before any request is made.
     */
    lateinit var wearableListener: WalkonWearableListener
    /**
     * Assigned in `init`; the account lookup, package check and Fitness clients all need it.
     */
    private lateinit var context: Context
    private val tagForLog = "GoogleFitnessManager"

    val googleFitPackageName = "com.google.android.apps.fitness"

    companion object {

        /**
         * Shared instance created when the companion is first accessed.
         */
        val instance = GoogleFitnessManager()

        /**
         * Read-only access to three step data types, used for the account fallback, the permission
         * check and the permission request.
         */
        private val fitnessOptions: FitnessOptions =
            FitnessOptions.builder()
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_STEP_COUNT_CADENCE, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build()
    }

    /**
     * 1. AccountManager의 최신 계정 가져옴
     * 2. 최신 계정이 없으면 계정을 불러옴
     */
    private fun getAccount(): GoogleSignInAccount {

        // An existing sign-in is reused only while it is not expired; otherwise
        // `getAccountForExtension` supplies an account object tied to fitnessOptions.
        val lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(context)
        return if (lastSignedInAccount != null) {

            if (lastSignedInAccount.isExpired) {

                GoogleSignIn.getAccountForExtension(context, fitnessOptions)

            } else {

                lastSignedInAccount
            }

        } else {

            GoogleSignIn.getAccountForExtension(context, fitnessOptions)
        }
    }

    /**
     * 오늘 날짜 시작 시간을 반환한다.
     * 00:00:00 00.000
     */
    private fun getBeginningOfDayTime() = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply {

        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)

    }.timeInMillis

    /**
     * One-day buckets are measured from startTime, so a range starting two days before today's
     * midnight yields about three buckets, while today-only yields one.
     */
    private fun getDataReadRequest(startTime: Long, endTime: Long): DataReadRequest {

        return DataReadRequest.Builder()
            .read(getDataSource())
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * The derived estimated_steps stream from Google Play services, i.e. the merged step estimate
     * rather than a single raw sensor.
     */
    private fun getDataSource(): DataSource {

        return DataSource.Builder()
            .setAppPackageName("com.google.android.gms")
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .setType(DataSource.TYPE_DERIVED)
            .setStreamName("estimated_steps")
            .build()
    }

    /**
     * 워치 Steps Log를 남긴다.
     *
     * @param code  로그 코드
     * @param methodName 함수명
     * @param logData 저장할 데이터
     */
    private fun saveWearableStepsLog(code: Int, methodName: String, logData: String) {

        // Any failure while building or saving the log is swallowed, so logging cannot stop the
        // Fit request that follows it.
        try {

            // Example tag: "GoogleFitnessManager@getWalkHistory".
            val tag = "${GoogleFitnessManager::class.java.simpleName}@$methodName"
            val logForJson = WearableLogData(null, logData, null, 4)
            val data = GsonBuilder().create().toJson(logForJson)
            WalkonManager.walkonService?.saveWearableLogs(code, tag, data)

        } catch (innerEx: Exception) {
        }
    }

    private fun sendErrorReport(method: String, message: String) {

        WalkonManager.walkonService?.sendReport(method, message)
    }

    /**
     * Google Fit Package 설치여부 확인
     */
    fun checkIfFitAppInstalled(): Boolean {

        return try {

            // `getPackageInfo` throws when the package is not installed, which the catch turns
            // into false.
            context.applicationContext.packageManager.getPackageInfo(googleFitPackageName, 0)
            true

        } catch (e: Exception) {

            false
        }
    }

    /**
     * 계정정보를 삭제한다.
     */
    fun clearAccount() {

        // Revokes access for the default sign-in client; the returned task is not observed, so
        // success or failure is not reported.
        val signInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN)
        signInClient.revokeAccess()
    }

    override fun init(context: Context) {

        this.context = context
    }

    override fun initListener(walkonWearableListener: WalkonWearableListener) {

        this.wearableListener = walkonWearableListener
    }

    override fun removeAllListener() {
    }

    override fun removeListener(walkonWearableListener: WalkonWearableListener) {
    }

    override fun connect() {

        // Uses a daily-total read as a probe: success means the account can read history, and the
        // returned values are ignored.
        val account = getAccount()
        Fitness.getHistoryClient(context, account).readDailyTotal(DataType.AGGREGATE_STEP_COUNT_DELTA)
            .addOnSuccessListener {

                wearableListener.onConnected()
            }.addOnFailureListener {

                val message = it.toString()
                sendErrorReport("readDailyTotal", message)
                wearableListener.onConnectionFailed(message)
            }
    }

    override fun disconnect() {
    }

    /**
     * Disables Fit for the account; a failure is reported through `onConnectionFailed`, the same
     * callback used by `connect`.
     */
    fun disconnectSet() {

        Fitness.getConfigClient(
            context,
            getAccount()
        ).disableFit()
            .addOnSuccessListener {

                wearableListener.onDisconnected()

            }.addOnFailureListener {

                val message = it.toString()
                sendErrorReport("disableFit", message)
                wearableListener.onConnectionFailed(message)
            }
    }

    fun getGoogleFitData() {

        getTodayTotalWalkData()
    }

    override fun getTodayTotalWalkData() {

        val currentTime = System.currentTimeMillis()
        var beginTime = getBeginningOfDayTime()
        // A zero or future start would give an invalid range, so the start falls back to one
        // second before now to keep start before end.
        if (beginTime == 0L || beginTime > currentTime) {

            beginTime = currentTime - 1000
        }

        val dataReadRequest = getDataReadRequest(beginTime, currentTime)

        // The request is logged before it is sent, so the log exists even if the read fails.
        saveWearableStepsLog(0x15, "getTodayTotalWalkData", dataReadRequest.toString())

        val account = getAccount()
        Fitness.getHistoryClient(context, account).readData(dataReadRequest)
            .addOnSuccessListener { response ->

                // data from the response
                val bucketList = ArrayList<DataSet>()
                // Flattens every bucket's data sets, then every set's data points, into one list,
                // since today's range is summed as a whole.
                response.buckets.forEach {

                    bucketList.addAll(it.dataSets)
                }

                val dpList = ArrayList<DataPoint>()
                bucketList.forEach {

                    dpList.addAll(it.dataPoints)
                }

                // user_input 제외
                val excludeList = ArrayList<DataPoint>()
                dpList.forEach {

                    // Keeps a point only when its original stream is not user_input, its source is
                    // Google Play services and its original app is not the Fit app. Manual entries
                    // and Fit-app entries are therefore left out of the sum.
                    if (it.originalDataSource.streamName != "user_input" &&
                        it.dataSource.appPackageName == "com.google.android.gms" &&
                        it.originalDataSource.appPackageName != "com.google.android.apps.fitness") {

                        excludeList.add(it)
                    }
                }

                var todaySteps = 0
                excludeList.forEach {

                    // Steps are read as int, so with no kept points the total stays 0 and 0 is
                    // still stored and reported.
                    todaySteps += it.getValue(Field.FIELD_STEPS).asInt()
                }

                // The count is stored before the listener is told; the update time recorded is
                // when the request was built, not when the response arrived.
                WearableManager.setStepCount(context, todaySteps)
                wearableListener.todaySteps(todaySteps)

                // 업데이트 시간 설정
                WearableManager.setWearableUpdateTime(context, currentTime)

            }.addOnFailureListener {

                sendErrorReport("getTodayTotalWalkData", it.toString())
            }
    }

    override fun getWalkHistory() {

        val beginTime = getBeginningOfDayTime()
        // 172800000 ms is 48 hours, giving midnight two days ago. If the wearable was registered
        // later than that, history starts at the registration time instead. Example: registered
        // yesterday at 10:00 gives buckets starting at yesterday 10:00.
        val subTime = beginTime - 172800000L
        val registerDate = WearableManager.getWearableRegisterDate(context)
        getWalkHistory(if (subTime < registerDate) registerDate else subTime)
    }

    fun getWalkHistory(beginTime: Long) {

        // Insertion-ordered map from formatted date to steps; if two buckets format to the same
        // date, the later bucket's count replaces the earlier one.
        val stepHistory = mutableMapOf<String, Int>()   // Pair<날짜, 걸음수>
        val currentTime = System.currentTimeMillis()
        val dateFormat = DateTimeUtils.getDateFormatKorea()

        var startTime = beginTime
        // Same guard as in today's read: a zero or future start becomes one second before now.
        if (startTime == 0L || startTime > currentTime) {

            startTime = currentTime - 1000
        }

        val dataReadRequest = getDataReadRequest(startTime, currentTime)

        saveWearableStepsLog(0x16, "getWalkHistory", dataReadRequest.toString())

        val account = getAccount()
        Fitness.getHistoryClient(context, account).readData(dataReadRequest)
            .addOnSuccessListener { response ->

                // data from the response
                for (bucket in response.buckets) {

                    // Buckets start at startTime plus whole days, so the key is the date on which
                    // each bucket begins.
                    val bucketStart = bucket.getStartTime(TimeUnit.MILLISECONDS)

                    ///////////////////////////////////////
                    // 1. 해당 버킷의 데이터셋 추출
                    val bucketDataSetList = ArrayList<DataSet>()
                    bucket.dataSets.forEach {

                        // Each data set is added on its own, one per call.
                        bucketDataSetList.addAll(listOf(it))
                    }

                    // 2. 해당 버킷의 데이터포인트 추출
                    val dpList = ArrayList<DataPoint>()
                    bucketDataSetList.forEach { // 버킷셋을 순회한다.

                        dpList.addAll(it.dataPoints)
                    }

                    // 3. user_input 제외

                    val excludeList = ArrayList<DataPoint>()
                    dpList.forEach {

                        // Same filter as today's total: drops user_input points and entries
                        // originating from the Fit app.
                        if (it.originalDataSource.streamName != "user_input" &&
                            it.dataSource.appPackageName == "com.google.android.gms" &&
                            it.originalDataSource.appPackageName != "com.google.android.apps.fitness") {

                            excludeList.add(it)
                        }
                    }

                    var stepCount = 0
                    excludeList.forEach {

                        stepCount += it.getValue(Field.FIELD_STEPS).asInt()
                    }

                    // A bucket with no kept points is still recorded, with 0 steps.
                    stepHistory[dateFormat.format(bucketStart)] = stepCount
                    ///////////////////////////////////////
                }
                // Pairs follow bucket order, because the map keeps insertion order.
                val historyList = stepHistory.toList()
                wearableListener.stepHistory(historyList)

            }.addOnFailureListener {

                sendErrorReport("getWalkHistory", it.toString())
            }
    }

    fun hasPermissions(): Boolean {

        // True only when the account already holds every scope in fitnessOptions.
        return GoogleSignIn.hasPermissions(getAccount(), fitnessOptions)
    }

    /**
     * Shows the consent flow; the outcome is delivered to the activity's result callback under the
     * given `resultCode`.
     */
    fun getPermissions(activity: Activity, resultCode: Int) {

        GoogleSignIn.requestPermissions(
                activity,
                resultCode,
                getAccount(),
                fitnessOptions)
    }
}
