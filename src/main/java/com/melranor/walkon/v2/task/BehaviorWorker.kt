/*
 * Counts phone steps, keeps them in a buffer that survives restarts, and writes them into the
 * shared WalkOnData store and the challenge database, while keeping the foreground step
 * notification up to date. Step events enter through updateSteps, which first runs checkDayChange:
 * a changed date pushes the buffer to the previous day and resets the notification. Otherwise the
 * steps are buffered until the app is bound or a sync is asked for, and then moved on by
 * processAddStepCount. syncTime, tempSteps and the "temp_step" preference are shared by these
 * paths, and writes to WalkOnData are posted to the main thread through mHandler. The challenge
 * list sits in the companion object; a LiveData observer keeps it filled once observeChallenge has
 * run.
 */
package com.melranor.walkon.v2.task

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.notification.WalkonNotification
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.utils.ChallengeListLogData
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.walkon_framework.di.WalkOnApplicationComponent
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import com.melranor.walkon.walkon_notification.NotificationControl
import com.melranor.walkon.walkon_notification.WalkonTimeLineNotification
import com.melranor.walkon.walkon_notification.type.LocationPushNoti
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds per-day step state for one application component; its step entry point, updateSteps, is
 * synchronized on the instance.
 */
class BehaviorWorker(val walkOnComponent: WalkOnApplicationComponent) {
    /**
     * Time of the last sync, loaded from the "last_step_db_update_time" preference; while it is 0,
     * checkDayChange never sees a new day.
     */
    private var syncTime: Long
    /**
     * Steps not yet added to WalkOnData, mirrored in the "temp_step" preference so a restart keeps
     * them.
     */
    @Volatile private var tempSteps: Int
    private var isStepUpdate = false
    @Volatile private var isChallengeObserving = false
    /**
     * Korea-time date formatter; two instants count as the same day when their formatted strings
     * match.
     */
    val dateFormat: SimpleDateFormat
    private val mHandler: Handler
    private var mWalkOnData: WalkOnData? = null

    /**
     * Order matters: checkDayChange(0) at the end reads syncTime, dateFormat and mHandler, so all
     * three must be assigned first.
     */
    init {
        this.tempSteps = PrefManager.getInstance().getInt("temp_step")

        mHandler = Handler(Looper.getMainLooper())

        syncTime = PrefManager.getInstance().getLong("last_step_db_update_time")

        dateFormat = DateTimeUtils.getDateFormatKorea()
        getWalkOnData()
        setTimeUnstable()
        checkDayChange(0)
    }

    /**
     * Shared by every instance: the last challenge list from the database and whether it has
     * arrived yet.
     */
    companion object {
        var isChallengeListUpdate: Boolean = false
        var challengeList: List<Challenge> = listOf()
    }

    /**
     * Returns true only when a real date change was handled; in that case stepCount has already
     * been added to the buffer and flushed, so the caller must not count it again.
     */
    private fun checkDayChange(stepCount: Int) : Boolean {
        // Example: syncTime at 23:58 on one day and now 00:03 on the next give different date
        // strings, so the buffer is flushed under the older day.
        if (syncTime > 0 && dateFormat.format(syncTime) != dateFormat.format(System.currentTimeMillis())) {
            // syncTime lies in the future, so the clock moved backwards. Only syncTime is reset
            // here. The buffer is kept, and false is returned, so the caller continues with its
            // normal step handling.
            if(syncTime > System.currentTimeMillis()) {
                syncTime = System.currentTimeMillis()
                mHandler.post {
                    WalkOnData.getInstance()
                        .updateHourStepData(walkOnComponent.application(), false, 0)
                }
                return false
            }

            //자정넘기는 걸음 이전날짜 저장

            tempSteps += stepCount
            // Passing syncTime makes processAddStepCount also report the steps against the date of
            // syncTime through syncChallengeStep.
            processAddStepCount(tempSteps, syncTime)
            tempSteps = 0
            PrefManager.getInstance().putInt("temp_step", 0)

            // Refreshes the hourly chart for the old day and writes the challenge list before
            // syncTime moves to the new day.
            syncSteps(syncTime)

            mHandler.post {
                WalkOnData.getInstance()
                    .updateHourStepData(walkOnComponent.application(), false, 0)
            }

            syncTime = System.currentTimeMillis()
            return true
        }

        return false
    }


    /**
     * The first call returns null, because the field is set only when the main looper runs the
     * posted block.
     */
    private fun getWalkOnData(): WalkOnData? {
        if (mWalkOnData == null) {
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                mWalkOnData = WalkOnData.getInstance()
            }
        }

        return mWalkOnData
    }

    /**
     * Adds the steps to WalkOnData and sends the new today total to stepObservable; the challenge
     * work below is skipped when a wearable is registered.
     */
    private fun processAddStepCount(stepCount: Int, beforeDateTime: Long) {
        WalkOnData.getInstance().addStepCount(stepCount)
        walkOnComponent.stepObservable().onNext(WalkOnData.getInstance().getTodayStepCount())
        if (WearableManager.isWearableRegistered(walkOnComponent.application().applicationContext))
            return

        // Starts the database observer just once; isChallengeObserving stops repeat launches
        // before the first list arrives.
        if (!isChallengeListUpdate && !isChallengeObserving) {
            isChallengeObserving = true
            observeChallenge()
        }

        // Today's challenge entry is updated only while the application is bound.
        if ((walkOnComponent.application() as WalkONApplication).isBind)
            syncChallengeStep(0)

        // A positive time means steps flushed across midnight, so the earlier day's entry is
        // updated as well.
        if (beforeDateTime > 0)
            syncChallengeStep(beforeDateTime)
    }

    /**
     * Linear search of the shared list; returns the first match, or null if none matches or the
     * list is still empty.
     */
    fun getChallenge(challengeId: String): Challenge? {
        for (challenge in challengeList) {
            if (challenge.challengeId == challengeId)
                return challenge
        }
        return null
    }

    /**
     * Calendar field 5 is DAY_OF_MONTH, so only the day-of-month numbers are compared; with
     * syncTime at 0 both calendars hold the current time and the result is false.
     */
    fun isCheckDayChange(): Boolean {
        val calNow = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        val calSync = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        if (syncTime > 0) {
            calSync.timeInMillis = syncTime
        }
        return calSync[5] != calNow[5]
    }


    /**
     * Without a wearable, the buffered tempSteps are added so the notification shows steps that
     * are not yet stored.
     */
    private val notificationStepCount: Int

        get() {
            if (WearableManager.isWearableRegistered(WalkONApplication.getApplication().applicationContext)) {
                return WearableManager.getStepCount(WalkONApplication.getApplication().applicationContext)
            } else {
                return WalkOnData.getInstance().getLocalTodayStepCount() + tempSteps
            }
        }

    fun observeChallenge() {
        // Runs on Main because LiveData.observeForever must be called on the main thread; the
        // observer is never removed.
        GlobalScope.launch(Dispatchers.Main) {
            (walkOnComponent.application() as WalkONApplication).walkonDatabase.getChallengeLiveData()?.observeForever { list ->
                challengeList = list
                // Until the first emission arrives, processAddStepCount calls this once more, on
                // its first step update.
                isChallengeListUpdate = true
                // Every emission replaces the shared list, then updates the location-challenge
                // flag and logs the new list.
                WalkonManager.setContainsLocationChallenge(walkOnComponent.application().applicationContext, containsLocationChallenge())
                saveChallengeLogData(challengeList, "challengeRefreshData", 6)
            }
        }
    }

    /**
     * Stores the challenge list and the wearable's last sync time as JSON in a UserLog row; any
     * failure is only printed.
     */
    internal fun saveChallengeLogData(challenges : List<Challenge>, message : String, type : Int){
        try {
            var serverTime = WearableManager.getLastSyncTime(walkOnComponent.application().applicationContext)
            var challengeListLogData = ChallengeListLogData(challenges, serverTime)
            var timeStamp = System.currentTimeMillis()
            var userLog = UserLog()

            userLog.type = type

            userLog.data = challengeListLogData.convertJSONObject().toString()
            userLog.timestamp = timeStamp
            userLog.sentFrom = message

            WalkOnMaintenanceUtils.saveLogsToDB(walkOnComponent.application().applicationContext, userLog)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    internal fun containsLocationChallenge():Boolean {
        var currentTimeMillis = System.currentTimeMillis()
        for(challenge in challengeList) {
            // Both bounds are strict, so a challenge that starts or ends exactly now does not
            // count as active.
            if(challenge.startTime.time < currentTimeMillis && challenge.endTime.time > currentTimeMillis) {
                if(ChallengeManager.ChallengeType.isLocationBased(challenge.type))
                    return true
            }
        }
        return false
    }

    /**
     * Stores "is_time_unstable" as the inverse of the automatic-time setting; if reading it
     * throws, the stored flag stays as it was.
     */
    private fun setTimeUnstable() {
        try {
            val autoTime = Settings.Global.getInt(
                walkOnComponent.application().contentResolver,
                Settings.Global.AUTO_TIME, 0
            ) == 1
            if (autoTime) {
                PrefManager.getInstance().putBoolean("is_time_unstable", false)
            } else {
                PrefManager.getInstance().putBoolean("is_time_unstable", true)
            }
        } catch (e: Exception) {

        }

    }

    private fun updateCharacterStatus() {
        ChallengeManager.updateChallengeCharacters(walkOnComponent)
    }

    /**
     * Acts only on a joined challenge (attendStatus 1); the ChallengeChanged event is posted for
     * every challenge type, but only type 9 updates the database first.
     */
    fun campaignComplete(campaign: Walkway) {
        val challenge = getChallenge(campaign.campaignId)
        if (challenge != null && challenge.attendStatus == 1) {
            GlobalScope.launch(Dispatchers.Default) {
                if (challenge.type == 9) {
                    run {
                        val walkwayCampaign = (walkOnComponent.application() as WalkONApplication).walkonDatabase.getWalkwayCampaign(challenge.challengeId)
                        if (walkwayCampaign != null) {
                            val walkwayCampaignPercent = (walkOnComponent.application() as WalkONApplication).walkonDatabase.getWalkwayCampaignPercent(
                                walkwayCampaign.id)
                            val instance = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                            val dateFormat = dateFormat
                            val format = dateFormat.format(instance.timeInMillis)
                            // Only the first info entry whose date equals today's Korea date
                            // string is changed; a state of 0 clears completion and sets
                            // completeTime to 0.
                            for (challengeInfo in challenge.info) {
                                if (challengeInfo.date == format) {
                                    challengeInfo.isComplete = walkwayCampaign.state > 0
                                    challengeInfo.completeTime =
                                        if (challengeInfo.isComplete) System.currentTimeMillis() else 0
                                    challengeInfo.step = walkwayCampaignPercent
                                    break
                                }
                            }
                            (walkOnComponent.application() as WalkONApplication).walkonDatabase.challengeUpdate(listOf(challenge))
                        }
                    }
                }

                var et = EventTableDTO()
                et.mEid = challenge.challengeId
                EventBusManager.getEventBus().postAtMainThread(EventBusManager.ChallengeChanged(et))
            }
        }
    }

    /**
     * A last sync time of 0 makes the gap larger than six hours, so the forced upload path is
     * taken.
     */
    fun challengeRefresh(stepRecordTime : Long) {
        val lastWearableSyncTime = WearableManager.getLastSyncTime(walkOnComponent.application().applicationContext)
        val timeGap = System.currentTimeMillis() - lastWearableSyncTime
        // wearable 에서 notification 을 받지 않은 지 6시간이 넘었을 경우 강제 업로드
        if(timeGap > TimeConstant.SIX_HOURS) {
            var logParams = Bundle()
            logParams.putString("ForceUpload", "challengeRefresh")
            FirebaseLog.addLog(walkOnComponent.application().applicationContext, logParams)
            (walkOnComponent.application() as WalkONApplication).uploadWalkData(true, true, stepRecordTime)
        } else{
            (walkOnComponent.application() as WalkONApplication).forceUploadWalkData("", false, stepRecordTime)
        }
    }

    fun inactiveEnd(behavior: Behavior) {}
    fun postItem(behavior: Behavior) {
        // Only behavior type 100 sends a request, with behavior.info as its body; other types do
        // nothing.
        if(behavior.type == 100) {
            var locationPushRequest = object :
                AuthRequest<WalkOnNet.Response.Parser.UserAppIotLocationPush>(walkOnComponent.application().applicationContext) {
                override fun deliverResponse(response: WalkOnNet.Response.Parser.UserAppIotLocationPush?) {
                    response?.push?.let { push ->
                            LocationPushNoti().apply {
                                this.title = push.title
                                this.body = push.txt
                                this.link = push.link
                                // Image is set only for a non-empty value; a null response or
                                // missing push shows no notification.
                                if (!TextUtils.isEmpty(push.img)) {
                                    this.img = push.img
                                }
                                this.pushId = push.pushId
                                NotificationControl.getInstance(walkOnComponent.application().applicationContext)
                                    .notify(this)
                            }
                    }
                }
            }.setBodyArgs(behavior.info)
            NetworkManager.getInstance(walkOnComponent.application().applicationContext).queue.add(locationPushRequest)
        }
    }

    fun sleepEnd(behavior: Behavior) {
        WalkonTimeLineNotification.showSleepNotification(walkOnComponent.application().applicationContext, behavior)
    }

    /**
     * With beforeTime 0, nothing is done once the stored last update time falls on an earlier
     * Korea date than today.
     */
    fun syncChallengeStep(beforeTime: Long) {
        var lastDbUpdateTime = PrefManager.getInstance().getLong("last_step_db_update_time")

        if (beforeTime == 0L) {
            if (DateUtils.getDateStringKorea(lastDbUpdateTime) != DateUtils.getDateStringKorea(System.currentTimeMillis())){
                // 자정을 넘어서면 처리하지 않는다.
                return
            }
        }

        // Both branches send WalkOnData's current todayStepCount; they differ only in the date it
        // is filed under.
        var stepDatas = if (beforeTime > 0) {
            //새벽걸음카운트 처리
             listOf<Pair<String, Int>>(Pair(DateUtils.getDateStringKorea(beforeTime), WalkOnData.getInstance().todayStepCount))
        } else {
            //현재걸음카운트 처리
             listOf<Pair<String, Int>>(Pair(DateUtils.getDateStringKorea(), WalkOnData.getInstance().todayStepCount))
        }

        ChallengeManager.updateChallengeDailySteps(walkOnComponent.application().applicationContext, stepDatas)
    }

    fun syncSteps() {
        // With isServiceSync true, updateSteps flushes the buffer instead of adding to it; the
        // re-entry is allowed because the lock is reentrant on the same thread.
        updateSteps(0, true)

        // The buffer is always flushed, but the chart refresh and challenge write run at most once
        // per minute.
        if (System.currentTimeMillis() - syncTime < TimeConstant.ONE_MIN) {
            return
        }

        //걸음 수 보기 화면  - Sync 돌때 차트 데이터 업데이트
        syncTime = System.currentTimeMillis()

        mHandler.post {
            val walkOnData = WalkOnData.getInstance()
            val stepCount = walkOnData.getLocalTodayStepCount()
            // The day data is refreshed only if syncTime and now still share a day of the month
            // when the main thread runs this.
            if (!isCheckDayChange()) {
                walkOnData.RefleshDayData(syncTime, stepCount)
            }

            walkOnData.updateHourStepData(walkOnComponent.application(), false, 0)
        }

        //챌린지에 직접 업데이트
        if (!WearableManager.isWearableRegistered(walkOnComponent.application())) {
            (walkOnComponent.application() as WalkONApplication).walkonDatabase.challengeUpdate(challengeList)
        }
    }

    // Steps kept for an earlier day go into that day's entry of the step-counting challenges.
    fun challengeUpdate(stepCount: Int, stepTime: Long) {
        val date = DateUtils.getDateStringKorea(stepTime)
        for (challenge in challengeList) {
            when (ChallengeManager.ChallengeType.getChallengeType(challenge.type)) {
                ChallengeManager.ChallengeType.STEPS,
                ChallengeManager.ChallengeType.DONATION,
                ChallengeManager.ChallengeType.POINT -> {
                    if (challenge.info != null)
                        ChallengeManager.calculateChallengeStep(date, stepCount, challenge)
                }
                else -> {}
            }
        }
        (walkOnComponent.application() as WalkONApplication).walkonDatabase.challengeUpdate(challengeList)
    }

    /**
     * Unlike the public syncSteps, this has no one-minute limit and does not flush the buffer; it
     * refreshes the hourly chart for beforeDateTime.
     */
    private fun syncSteps(beforeDateTime : Long) {

        //걸음 수 보기 화면  - Sync 돌때 차트 데이터 업데이트
        syncTime = System.currentTimeMillis()

        mHandler.post {
            WalkOnData.getInstance()
                .updateHourStepData(walkOnComponent.application(), false, beforeDateTime)
        }

        //챌린지에 직접 업데이트
        if (!WearableManager.isWearableRegistered(walkOnComponent.application())) {
            (walkOnComponent.application() as WalkONApplication).walkonDatabase.challengeUpdate(challengeList)
        }
    }

    //waerable 속도 빠른 업데이트
    fun wearableStepChange(stepCount :Int) {
        try {
            val handler = Handler(Looper.getMainLooper())
            val type = WearableManager.getWearableType(walkOnComponent.application().applicationContext)
            if (type == 2) {
                // Only wearable type 2 saves day data, timestamped twelve hours before now; any
                // exception is ignored.
                handler.post {
                    WalkOnData.getInstance()
                        .saveNewDayData(
                            System.currentTimeMillis() - 43200000,
                            stepCount
                        )
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Step entry point: buffers steps while the app is unbound and flushes them once a limit is
     * crossed or when isServiceSync is true.
     */
    fun updateSteps(stepCount: Int, isServiceSync: Boolean) {
        synchronized(this) {
            if (!checkDayChange(stepCount)) {
                isStepUpdate = true
                // Buffering happens only when the service is missing or not bound and the call is
                // not a service sync.
                if ((WalkonManager.getWalkonService() == null || !WalkonManager.getWalkonService()!!.isAppBind) && !isServiceSync) {
                    tempSteps+=stepCount
                    PrefManager.getInstance().putInt("temp_step", tempSteps)
                    // Example: a buffer of 480 plus 30 new steps gives 510, more than 500, so
                    // syncSteps flushes all 510 steps; more than five minutes since syncTime also
                    // triggers a flush.
                    if (System.currentTimeMillis() - syncTime > 300000L || tempSteps > 500) {
                        syncSteps()
                        updateStepNotification()
                        return
                    } else {
                        updateStepNotification()
                        return
                    }
                }

                var st = stepCount

                // Buffered steps join the new ones, so nothing is counted twice and the stored
                // buffer goes back to 0.
                if(tempSteps > 0) {
                    st += tempSteps
                    tempSteps = 0
                    PrefManager.getInstance().putInt("temp_step", tempSteps)
                }

                processAddStepCount(st, 0)
                updateStepNotification()
            } else {
                try {
                    val notificationBuilder = WalkonNotification.getNotificationBuilder()
                    if (notificationBuilder != null) {
                        // After a day change the notification shows zero steps, because the
                        // earlier steps went to the previous day.
                        notificationBuilder.setContentTitle("0 걸음")
                        notificationBuilder.setGroup("com.walkon.engine.foreground.notification")
                        val mNotifyManager = WalkonNotification.getNotificationManager()
                        mNotifyManager?.notify(734, notificationBuilder.build())
                    }
                    updateCharacterStatus()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Uses notification id 734, the same as the day-change reset, so each update replaces the one
     * notification.
     */
    fun updateStepNotification() {
        try {
            var builder = WalkonNotification.getNotificationBuilder()

            builder?.let {
                it.setContentTitle(
                    WalkOnV2Util.formatNumberString(notificationStepCount) + " " + "걸음"
                )
                val mNotifyManager = WalkonNotification.getNotificationManager()
                mNotifyManager?.notify(734, it.build())
            }
        } catch (e: Exception) {
        }
    }

    fun updatePlaceSteps(placeId:String, addsteps:Int) {
        ChallengeManager.updatePlaceChallenge(walkOnComponent, placeId, addsteps)
    }

    fun walkingEnd(behavior: Behavior) {
        if(behavior.type != -1 ) {
            WalkonTimeLineNotification.showWalkingNotification(walkOnComponent.application().applicationContext, behavior)
        }

        // Ending a walk always flushes the buffer, even for type -1, which shows no notification.
        syncSteps()
    }
}
