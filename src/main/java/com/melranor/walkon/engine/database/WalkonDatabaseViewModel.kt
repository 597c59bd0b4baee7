/*
 * Wraps the database's DAOs behind one ViewModel, so screens and engine code read and write
 * places, walkways, challenges, locations, logs, notifications and field characters through a
 * single object. Each DAO is fetched once, at construction, from the shared AppDatabase instance.
 * Most calls run synchronously on the caller's thread and hand back the DAO result directly. A set
 * of update, delete and refresh calls is instead queued on one private worker thread and returns
 * at once. That worker is shut down when the ViewModel is cleared.
 */
package com.melranor.walkon.engine.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.dao.BehaviorDao
import com.melranor.walkon.engine.database.dao.ChallengeDao
import com.melranor.walkon.engine.database.dao.ChallengeExtraDao
import com.melranor.walkon.engine.database.dao.DailyPostDao
import com.melranor.walkon.engine.database.dao.FieldCharacterDao
import com.melranor.walkon.engine.database.dao.LocationGroupDao
import com.melranor.walkon.engine.database.dao.LocationItemDao
import com.melranor.walkon.engine.database.dao.NotificationDao
import com.melranor.walkon.engine.database.dao.PlaceDao
import com.melranor.walkon.engine.database.dao.StateDao
import com.melranor.walkon.engine.database.dao.TestPostDao
import com.melranor.walkon.engine.database.dao.UserLogDao
import com.melranor.walkon.engine.database.dao.WalkwayDao
import com.melranor.walkon.engine.database.dao.WalkwayPointDao
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.engine.database.entity.FieldCharacter
import com.melranor.walkon.engine.database.entity.LocationGroup
import com.melranor.walkon.engine.database.entity.LocationItem
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.engine.database.entity.Place
import com.melranor.walkon.engine.database.entity.State
import com.melranor.walkon.engine.database.entity.TestPost
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayInfo
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WalkonDatabaseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every DAO field is nullable because AppDatabase.getInstance may return null. In that case
     * reads return null, writes are skipped silently, and the few methods with non-null results
     * fall back to -1, 0 or an empty string.
     */
    private val placeDao : PlaceDao?
    private val stateDao : StateDao?
    private val testPostDao: TestPostDao?
    private val dailyPostDao: DailyPostDao?
    private val behaviorDao: BehaviorDao?
    private val walkwayDao : WalkwayDao?
    private val walkwayPointDao : WalkwayPointDao?
    private val challengeDao: ChallengeDao?
    private val locationGroupDao:LocationGroupDao?
    private val locationItemDao:LocationItemDao?
    private val userLogDao:UserLogDao?
    private val notificationDao:NotificationDao?
    private val executorService : ExecutorService
    private val challengeExtraDao: ChallengeExtraDao?
    private val fieldCharacterDao: FieldCharacterDao?

    init {
        // getInstance is called again for each DAO rather than cached in a local. Each DAO can
        // therefore be null on its own if the instance lookup fails partway.
        placeDao = AppDatabase.getInstance(application)?.placeDao()
        stateDao = AppDatabase.getInstance(application)?.stateDao()
        testPostDao = AppDatabase.getInstance(application)?.testPostDao()
        dailyPostDao = AppDatabase.getInstance(application)?.dailyPostDao()
        behaviorDao = AppDatabase.getInstance(application)?.behaviorDao()
        walkwayDao = AppDatabase.getInstance(application)?.walkwayDao()
        walkwayPointDao = AppDatabase.getInstance(application)?.walkwayPointDao()
        challengeDao = AppDatabase.getInstance(application)?.challengeDao()
        locationGroupDao = AppDatabase.getInstance(application)?.locationGroupDao()
        locationItemDao = AppDatabase.getInstance(application)?.locationItemDao()
        // A single-thread executor runs queued tasks one at a time, in the order they were
        // submitted. Two async calls, such as deleteTimeLineItem followed by insertBehavior,
        // therefore apply in call order. They are not ordered against the synchronous methods,
        // which run immediately on the caller's thread.
        executorService = Executors.newSingleThreadExecutor()
        userLogDao = AppDatabase.getInstance(application)?.userLogDao()
        notificationDao = AppDatabase.getInstance(application)?.notificationDao()
        challengeExtraDao = AppDatabase.getInstance(application)?.challengeExtraDao()
        fieldCharacterDao = AppDatabase.getInstance(application)?.FieldCharacterDao()
    }

    /**
     * This and the other plain getters block the calling thread for the duration of the DAO query.
     */
    fun getPlaceList(): List<Place>? {
        return placeDao?.getList()
    }

    fun getEventList(): List<State>? {
        return stateDao?.getAll()
    }

    fun getLogList(): List<TestPost>? {
        return testPostDao?.getAll()
    }

    /**
     * The deletion is fire-and-forget: this returns before the rows are removed, so an immediate
     * getLogList may still see them.
     */
    fun deleteLogList() {
        executorService.execute {
            testPostDao?.deleteAll()
        }
    }

    fun getTimeLineList(): List<Behavior>? {
        return behaviorDao?.getAll()
    }

    fun deleteTimeLineItem(id: Int) {
        executorService.execute {
            behaviorDao?.deleteItem(id)
        }
    }

    fun insertBehavior(behavior: Behavior) {
        executorService.execute {
            behaviorDao?.insertBehavior(behavior)
        }
    }

    fun getCampaign() : List<Walkway>? {
        return walkwayDao?.getAll()
    }

    fun findAudioChallengeExtra(): List<ChallengeExtra>? {
        return challengeExtraDao?.findAudioChallengeExtra()
    }

    fun updateWalkway(walkway: Walkway) {
        walkwayDao?.updateWalkway(walkway)
    }

    /**
     * Runs synchronously. The delete of the older walkway happens before the try block, so an
     * exception there reaches the caller. Failures after that point are reported and swallowed
     * instead.
     */
    fun insertWalkway(walkway: Walkway, points: ArrayList<WalkwayPoint>) : String {
        // replaces any walkway already stored for the same campaign
        walkwayDao?.deleteCampaign(walkway.campaignId)
        val insertResult = StringBuilder()
        try {
            // Clears the caller's id before inserting. The points list passed in is also changed
            // in place below, both its ids and its walkwayId.
            walkway.id = 0
            val walkwayId = walkwayDao?.insertWalkway(walkway)
            // walkwayId is null only when walkwayDao is null. In that case no points are written
            // and an empty string is returned.
            if (walkwayId != null) {
                for (point in points) {
                    point.id = 0
                    // Each point is linked to the newly returned walkway key, not to whatever id
                    // the caller's walkway held.
                    point.walkwayId = walkwayId
                    walkwayPointDao?.insertWalkwayPoint(point)
                }
                // The summary is built only after every point has been inserted. The result is
                // therefore either empty or complete. For walkwayId 12, campaign "c1" and 3
                // points, it begins "walkway:12," then has "id:" with walkway.id, then
                // ",points:3challenge:c1parent:12".
                insertResult.append("walkway:")
                insertResult.append(walkwayId)
                insertResult.append(",id:")
                insertResult.append(walkway.id)
                insertResult.append(",points:")
                insertResult.append(points.size)
                insertResult.append("challenge:")
                insertResult.append(walkway.campaignId)
                if (points.size > 0) {
                    insertResult.append("parent:")
                    insertResult.append(points[0].walkwayId)
                }
            }
        } catch (e : Exception) {
            // If a point insert throws, the walkway and any earlier points stay stored, yet the
            // caller receives an empty string.
            WalkonManager.walkonEngine.sendException(e)
        }
        return insertResult.toString()
    }

    /**
     * Yields the share of the walkway's points marked completed, truncated to a whole percent. For
     * example, 2 of 8 gives 25, and 1 of 3 gives 33.
     */
    fun getWalkwayCampaignPercent(id : Int) : Int {
        val itemList = walkwayPointDao?.findWalkwayPoint(id)
        if (itemList != null) {
            val completedList = mutableListOf<WalkwayPoint>()
            for(point in itemList) {
                if (point.isCompletedPoint) {
                    completedList.add(point)
                }
            }
            // With an empty point list this is 0f/0, which is NaN. Kotlin's NaN.toInt() gives 0,
            // so no exception is thrown.
            return ((completedList.size.toFloat()/itemList.size)*100).toInt()
        } else {
            return 0
        }
    }

    fun getWalkwayCampaignCompletedPoint(walkwayId : Int) : List<WalkwayPoint>? {
        return walkwayPointDao?.findWalkwayCompletedPoint(walkwayId)
    }

    /**
     * Returns the id of the first walkway stored for the campaign, or -1 when there is none or no
     * DAO. Callers can use this result as both an existence check and a key.
     */
    fun isWalkwayCreate(campaignId : String) : Int {
        val campaignItem = walkwayDao?.findCampaign(campaignId)
        if (campaignItem != null) {
            return if (campaignItem.isEmpty()) {
                -1
            } else {
                campaignItem[0].id
            }
        } else {
            return -1
        }
    }

    fun getWalkwayCampaign(campaignId: String) : Walkway? {
        return walkwayDao?.getCampaign(campaignId)
    }

    fun getWalkwayInfo(pointId : String) : List<WalkwayInfo>? {
        return walkwayDao?.getWalkwayInfo(pointId)
    }

    fun getUserLogs(): List<UserLog>? {
        return userLogDao?.getUserLogs()
    }

    /**
     * Deletes the rows first, then calls the sequence-reset query with the table name "UserLog".
     * Both calls run on the caller's thread.
     */
    fun deleteUserLogs() {
        userLogDao?.deleteUserLogs()
        userLogDao?.deleteUserLogSequence("UserLog")
    }

    fun insertUserLog(userLog: UserLog) {
        userLogDao?.insertUserLog(userLog)
    }

    /**
     * Returns true when the oldest log is older than the window. The oldest time falls back to 0
     * when there is no log or no DAO, and 0 always yields false. For example, with minTime 1000
     * and deleteDivideTime 500, a nowTime of 1600 gives true, while 1500 gives false because the
     * comparison is strict.
     */
    fun checkClearUserLogs(nowTime: Long, deleteDivideTime: Long): Boolean {
        val minTime: Long = userLogDao?.findFirstLoggedTime() ?: 0
        return (minTime > 0 && nowTime > minTime + deleteDivideTime)
    }

    fun deleteWalkway(id: Int) {
        walkwayDao?.deleteItem(id)
    }

    fun deleteWalkwayPoint(id: Int) {
        walkwayPointDao?.deleteItem(id)
    }

    fun getWalkwayPoint(walkwayId: Int, pointId: String) : WalkwayPoint? {
        return walkwayPointDao?.getWalkwayPoint(walkwayId, pointId)
    }

    fun clearWalkwayPoint(id: Int) {
        //성공했던 .. 캠페인은 남기고 완료않했던 캠페인은 지운다.
        executorService.execute {
            // Passes false as the completed flag, with the walkway id, on the worker thread.
            walkwayPointDao?.clearCompletedPoint(false, id)
        }
    }

    /**
     * Replaces any stored rows with the same challengeId by deleting them first. A failed delete
     * is only reported, and the insert is still attempted. The return value is the DAO's insert
     * result, or -1 when there is no DAO or the insert throws.
     */
    fun insertChallenge(challenge: Challenge) : Long {
        //같은 Challenge또 다시 인서트 하게 되면은 ..
        val deleteList = getChallengeIds(challenge.challengeId)
        deleteList?.let {
            try {
                challengeDao?.deleteChallenges(it)
            } catch (e : Exception) {
                // walkonService is nullable, so the report is skipped silently when it is absent.
                WalkonManager.walkonService?.sendReport(StringBuilder().append(WalkonDatabaseViewModel::class.java.simpleName)
                    .append("@insertChallenge")
                    .append("/deletingChallengesWithSameChallengeId").toString(), e.message)
            }
        }
        return try {
            challengeDao?.insertChallenge(challenge) ?: -1
        } catch (e : Exception) {
            WalkonManager.walkonService?.sendReport(StringBuilder().append(WalkonDatabaseViewModel::class.java.simpleName)
                .append("@insertChallenge")
                .append("/insertChallenge").toString(), e.message)
            -1
        }
    }

    /**
     * Row ids of every stored challenge sharing this challengeId. These feed the bulk delete in
     * insertChallenge.
     */
    private fun getChallengeIds(challengeId: String) : List<Int>? {
        return challengeDao?.findChallengeId(challengeId)
    }

    /**
     * Queued on the worker thread, so the state change is not yet visible when this returns.
     */
    fun updateWalkwayState(state: Int, id : Int) {
        executorService.execute {
            walkwayDao?.updateState(state, id)
        }
    }

    fun getChallenge(id: String) : List<Challenge>? {
        return challengeDao?.findChallengeItem(id)
    }

    fun getLocationGroup() : List<LocationGroup>? {
        return locationGroupDao?.getAll()
    }

    fun getLocationItem(parentId : String) : List<LocationItem>? {
        return locationItemDao?.findLocationItem(parentId)
    }

    fun deleteLocations() {
        locationGroupDao?.deleteAll()
        locationItemDao?.deleteAll()
    }

    fun getCheckedLocationList(time: Long): List<LocationItem>? {
        return locationItemDao?.getCheckedLocation(time)
    }

    fun insertLocationGroup(groups: List<LocationGroup>) {
        locationGroupDao?.insertLocationGroup(groups)
    }

    fun insertLocationItem(item: List<LocationItem>) {
        locationItemDao?.insertLocationItem(item)
    }

    fun updateLocationItem(item: LocationItem) {
        locationItemDao?.updateLocation(item)
    }

    fun getWalkwayPoint(walkwayId: Int) : List<WalkwayPoint>? {
        return walkwayPointDao?.findWalkwayPoint(walkwayId)
    }

    /**
     * Removes by challengeId, not by row id, so every row sharing that challengeId is targeted.
     */
    fun deleteChallenge(challenge: Challenge) {
        challengeDao?.deleteChallengeItem(challenge.challengeId)
    }

    fun getMissionTypeNotifications(
        currentTime: Date,
        missionType: Int,
        id: String
    ): List<Notification>? {
        return notificationDao?.getMissionNotificationsByTime(
            currentTime,
            missionType,
            id
        )
    }

    fun getProgramTypeNotifications(
        currentTime: Date,
        missionType: Int,
        id: String
    ): List<Notification>? {
        return notificationDao?.getProgramNotificationsByTime(
            currentTime,
            missionType,
            id
        )
    }

    fun getNotificationIds(currentTime: Date): List<String>? {
        return notificationDao?.getNotificationIdsByTime(currentTime)
    }

    fun addNotifications(notification: Notification) {
        notificationDao?.addNotification(notification)
    }

    /**
     * This overload removes by notification id. The no-argument overload below clears all
     * notifications.
     */
    fun removeNotifications(id: String) {
        notificationDao?.removeNotifications(id)
    }

    fun removeNotifications() {
        notificationDao?.removeAllNotifications()
    }

    /**
     * The three challenge writes here are queued on the worker thread. They run in call order
     * relative to each other.
     */
    fun challengeUpdate(challenge: List<Challenge>) {
        executorService.execute {
            challengeDao?.updateChallengeList(challenge)
        }
    }

    fun challengeSyncPointAndProgress(challengeId: String, completedPoint: Int, completedProgress: Int) {
        executorService.execute {
            challengeDao?.syncUsedPointsAndProgress(challengeId, completedPoint, completedProgress)
        }
    }

    /**
     * Synchronous. Returns the DAO's result, or null when there is no DAO.
     */
    fun updateWalkwayPoint(isCompleted: Boolean, pointId: String, endedTime: Long) : Int? {
        return walkwayPointDao?.updateCompletedPoint(isCompleted, pointId, endedTime)
    }

    fun challengeSyncPoint(challengeId: String, completedPoint: Int) {
        executorService.execute {
            challengeDao?.syncUsedPoints(challengeId, completedPoint)
        }
    }

    /**
     * The returned LiveData comes straight from the DAO, so observers receive the DAO's updates
     * without going through this ViewModel.
     */
    fun getChallengeLiveData() : LiveData<List<Challenge>>? {
        return challengeDao?.getAll()
    }

    fun getChallengeAudioData(challengeId: String): ChallengeExtra? {
        return challengeExtraDao?.getChallengeExtraData(challengeId)
    }

    fun insertChallengeExtra(challengeExtra: ChallengeExtra) {
        challengeExtraDao?.insertChallengeExtra(challengeExtra)
    }

    fun audioLiveDate(challengeId: String): LiveData<ChallengeExtra>? {
        return challengeExtraDao?.findChallengeExtra(challengeId)
    }

    /**
     * The timestamp is taken with Date() on the worker thread, at the moment the task runs rather
     * than when this is called.
     */
    fun audioRefresh(challengeId: String, completedAudioCount: Int) {
        executorService.execute {
            challengeExtraDao?.refresh(challengeId, Date(), completedAudioCount)
        }
    }

    fun audioInfoUpdate(info: ChallengeExtra) {
        executorService.execute {
            // Mutates the caller's object from the worker thread, so the caller may see updateTime
            // change after this returns.
            info.updateTime = Date()
            challengeExtraDao?.updateChallengeExtra(info)
        }
    }

    fun addFieldCharacter(fieldCharacter: FieldCharacter) {
        fieldCharacterDao?.addFieldCharacter(fieldCharacter)
    }

    fun deleteCharacters(challengeId: String) {
        fieldCharacterDao?.deleteCharacters(challengeId)
    }

    fun getFieldCharacters(challengeId: String, fieldId: String, characterId: String): List<FieldCharacter>? {
        return fieldCharacterDao?.getCharacters(challengeId, fieldId, characterId)
    }

    fun getAvailableFieldCharacters(challengeId: String, fieldId: String, characterId: String): List<FieldCharacter>? {
        return fieldCharacterDao?.getAvailableCharacters(challengeId, fieldId, characterId)
    }

    fun deleteFieldCharacter(challengeId: String, fieldId: String, characterId: String, latitude: Double, longitude: Double) {
        fieldCharacterDao?.deleteFieldCharacter(challengeId, fieldId, characterId, latitude, longitude)
    }

    fun setCharacterComplete(challengeId: String, fieldId: String, characterId: String, latitude: Double, longitude: Double) {
        // The completion time is stored in whole seconds since the epoch. For example, 1234567 ms
        // becomes 1234.
        val completeAt = System.currentTimeMillis()/1000
        fieldCharacterDao?.setCharacterComplete(challengeId, fieldId, characterId, completeAt, latitude, longitude)
    }

    fun resetCharacterComplete() {
        fieldCharacterDao?.resetCharacterComplete()
    }

    override fun onCleared() {
        // Queued writes still finish; no new tasks are accepted and the worker thread then ends.
        executorService.shutdown()
        // Shutting the executor first means no write can be queued once clearing has begun.
        super.onCleared()
    }
}
