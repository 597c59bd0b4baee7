/*
 * Uploads locally stored timeline behaviors to the server and removes each record from the local
 * database once it is delivered or recognised as a repeat. uploadTimeLines is the entry point: if
 * at least one stored token is non-empty, it routes each Behavior by its numeric type to one
 * upload method. Most methods serialize a payload and compare it with the last accepted payload
 * saved in preferences under a per-kind key (the goal path compares only end times). On a match
 * they delete the record without a request; otherwise they queue one authenticated request, whose
 * success callback saves the key and deletes the record. Both the success and the error callback
 * increment uploadCount, and failed records stay in the database for a later pass, while type 999
 * is handed to the application's behaviorWorker instead of the network.
 */
package com.melranor.walkon.v2.task

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.behavior.BehaviorExtraData
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.location.geofences.GeofencesData
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_model.persistant.deprecated.MyActivityTableDTO
import com.melranor.walkon.walkon_model.transitory.GoalData
import com.melranor.walkon.walkon_model.transitory.SleepData
import com.melranor.walkon.walkon_model.transitory.StairData
import com.melranor.walkon.walkon_model.transitory.StayData
import com.melranor.walkon.walkon_model.transitory.StepData
import com.melranor.walkon.walkon_model.transitory.TimeLineItem
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import java.text.Format

class TimelineManager {

    /**
     * Counts finished requests, successes and errors alike. Every increment happens inside a
     * request callback, volatile makes the value visible to other threads, and the private setter
     * keeps writes inside this class.
     */
    @Volatile
    var uploadCount = 0
        private set

    /**
     * The lock on this instance covers only building and queueing the request; the callbacks that
     * touch uploadCount and the database run later, outside it.
     */
    @Synchronized
    fun uploadChallengeProgress(mApplication: WalkONApplication, timeline: Behavior, message: String) {

        // Challenge progress is never checked against a saved key, so every call queues a request.
        // The end time is sent in seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        val request = object : AuthRequest<WalkOnNet.Response.Parser.ChallengeProgressResponse>(mApplication.applicationContext, WalkOnNet.Url.CHALLENGE_TIMELINE_USER_PUT) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeProgressResponse) {

                uploadCount++
                mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
            }
        }.setBodyArgs(timeline.name, message, timeline.endTime / 1000)

        // On error only the counter moves; the record is kept, so a later uploadTimeLines call
        // sends it again.
        request.setExtraErrorListener {
            uploadCount++
        }

        // The request is only queued here; this method returns before either callback runs.
        NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
    }

    fun uploadGoal(mApplication: WalkONApplication, timeline: Behavior) {

        // The item uses type 3 and takes the goal count from the WalkOnData singleton at upload
        // time, not from the record.
        val dto = TimeLineItem(timeline.endTime, 3, GoalData(WalkOnData.getInstance().todayGoalCount))
        val timeLineItems = arrayListOf<TimeLineItem>().apply {
            add(dto)
        }

        // Repeats are detected by end time alone: a goal whose endTime equals the last accepted
        // one is deleted without a request.
        if (timeline.endTime == PrefManager.getInstance().getLong("last_sync_time_line_goal")) {
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        } else {
            val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                override fun deliverResponse(response: Any) {
                    // Saved once the server accepts the goal, so a failed upload is sent again
                    // on a later call.
                    PrefManager.getInstance().putLong("last_sync_time_line_goal", timeline.endTime)

                    // Increased once per distinct goal endTime the server accepts.
                    var countAchieveGoal = PrefManager.getInstance().getInt("achieve_goal_count", 0)
                    countAchieveGoal++
                    PrefManager.getInstance().putInt("achieve_goal_count", countAchieveGoal)
                    // The updated count is also published as an analytics user property, as a
                    // string.
                    WalkOnFirebaseAnalytics(mApplication.applicationContext).setUserProperty("achieve_goal_count", countAchieveGoal.toString())

                    uploadCount++
                    mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                }
            }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))
            request.setExtraErrorListener {
                uploadCount++
            }

            NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
        }
    }

    fun uploadPlaceWalking(mApplication: WalkONApplication, timeline: Behavior) {

        // The checksum is taken before info is parsed, with an empty path list, so records that
        // differ only in their info yield the same checksum.
        val stepData = StepData()
        stepData.mEndTime = timeline.endTime
        stepData.mStartTime = timeline.startTime
        stepData.mStepCount = timeline.steps
        stepData.mPathList = arrayListOf()
        stepData.mType = timeline.type
        val lastCheckSum: String = stepData.convertJSONObject().toString()
        // This key is shared with uploadWalking, so a walking record and a place-walking record
        // with identical fields are treated as repeats of each other.
        if (lastCheckSum == PrefManager.getInstance().getString("last_sync_time_line_walk")) {
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        } else {
            val listType = object : TypeToken<BehaviorExtraData>() {}.type
            val listGeofence = object : TypeToken<GeofencesData>() {}.type
            // Starts as the path-less JSON and is replaced only when info parses to a non-null
            // object.
            var sendJsonData: JsonElement = stepData.convertJSONObject()

            // A record with empty info is sent without path or place data.
            if (timeline.info != "") {
                try {
                    // fromJson can return null, which the safe call skips. An exception is logged
                    // and the upload still goes ahead with whatever fields were set on stepData
                    // before it was thrown.
                    val extraData: BehaviorExtraData? = Gson().fromJson(timeline.info, listType)
                    extraData?.let {
                        if (it.locations.isNotEmpty()) {
                            // The last entry supplies the final coordinates; with three locations
                            // that is index 2.
                            stepData.mLastLattitude = it.locations[it.locations.size - 1].latitude
                            stepData.mLastLongitude = it.locations[it.locations.size - 1].longitude
                            it.locations.forEach { location ->
                                val (latitude, longitude, _, time) = location
                                val pathItem = StepData.Path(latitude, longitude, time)
                                stepData.mPathList.add(pathItem)

                            }
                        }
                        // The place object is stored as a JSON string, and the payload is rebuilt
                        // so it carries both the path and the place.
                        stepData.place = Gson().toJson(it.place)
                        sendJsonData = stepData.convertJSONObject()
                    }
                } catch (e: Exception) {
                    WalkOnUtils.logException(e)
                }
            }

            // Only end and type are read from this DTO here; the TimeLineItem itself carries the
            // stepData object.
            val behavior = MyActivityTableDTO(stepData.mStartTime,
                    stepData.mEndTime,
                    1,
                    false,
                    sendJsonData.toString())
            val dto = TimeLineItem(behavior.end, behavior.type, stepData)
            val timeLineItems = arrayListOf<TimeLineItem>().apply {
                add(dto)
            }

            val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                override fun deliverResponse(response: Any) {
                    // The saved value is the path-less checksum from before parsing, which is what
                    // the check above compares against.
                    PrefManager.getInstance().putString("last_sync_time_line_walk", lastCheckSum)
                    uploadCount++
                    mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                }
            }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))
            request.setExtraErrorListener { uploadCount++ }

            NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
        }
    }

    fun uploadSleep(mApplication: WalkONApplication, timeline: Behavior) {

        var sleepData = SleepData()
        // Coordinates come from the last location kept in preferences, not from the record. They
        // are part of the checksum, so the same times with a changed stored location are not
        // treated as a repeat.
        val location = WalkOnV2Util.getLastLocationPref()
        sleepData.mStartTime = timeline.startTime
        sleepData.mEndTime = timeline.endTime
        sleepData.mLastLattitude = location.latitude
        sleepData.mLastLongitude = location.longitude

        val lastCheckSum: String = sleepData.convertJSONObject().toString()
        if (lastCheckSum == PrefManager.getInstance().getString("last_sync_time_line_sleep")) {
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        } else {
            // Sleep items use type 2.
            val behavior = MyActivityTableDTO(sleepData.mStartTime, sleepData.mEndTime, 2, false, lastCheckSum)
            val dto = TimeLineItem(behavior.end, behavior.type, sleepData)
            val timeLineItems = arrayListOf<TimeLineItem>().apply {
                add(dto)
            }

            val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                override fun deliverResponse(response: Any) {
                    PrefManager.getInstance().putString("last_sync_time_line_sleep", lastCheckSum)
                    uploadCount++
                    mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                }
            }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))
            request.setExtraErrorListener { uploadCount++ }

            NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
        }
    }

    fun uploadStair(mApplication: WalkONApplication, timeline: Behavior) {

        val listType = object : TypeToken<StairData>() {}.type
        // A stair record with empty info is neither uploaded nor deleted, so it remains in the
        // database.
        if (timeline.info != "") {
            // Floor count, description and major id come from the parsed info, while start and end
            // times come from the record.
            val existsStairData: StairData = Gson().fromJson<StairData>(timeline.info, listType)

            val stairData = StairData().apply {
                mStartTime = timeline.startTime
                mEndTime = timeline.endTime
                mFloorCount = existsStairData.mFloorCount
                mDesc = existsStairData.mDesc
                mMajorId = existsStairData.mMajorId
            }

            val lastCheckSum: String = stairData.convertJSONObject().toString()
            if (lastCheckSum == PrefManager.getInstance().getString("last_sync_time_line_stair")) {
                mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
            } else {
                // Stair items use type 5.
                val behavior = MyActivityTableDTO(stairData.mStartTime, stairData.mEndTime, 5, false, lastCheckSum)
                val dto = TimeLineItem(behavior.end, behavior.type, stairData)
                val timeLineItems = arrayListOf<TimeLineItem>().apply {
                    add(dto)
                }

                val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                    override fun deliverResponse(response: Any) {
                        PrefManager.getInstance().putString("last_sync_time_line_stair", lastCheckSum)
                        uploadCount++
                        mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                    }
                }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))

                request.setExtraErrorListener {
                    uploadCount++
                }

                NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
            }
        }
    }

    fun uploadStay(mApplication: WalkONApplication, timeline: Behavior) {

        val stayData = StayData()
        stayData.mStartTime = timeline.startTime
        stayData.mEndTime = timeline.endTime

        // The checksum covers only what was set above, the start and end times.
        val lastCheckSum: String = stayData.convertJSONObject().toString()
        if (lastCheckSum == PrefManager.getInstance().getString("last_sync_time_line_stay")) {
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        } else {
            // Stay items use type 4.
            val behavior = MyActivityTableDTO(stayData.mStartTime, stayData.mEndTime, 4, false, lastCheckSum)
            val dto = TimeLineItem(behavior.end, behavior.type, stayData)
            val timeLineItems = arrayListOf<TimeLineItem>().apply {
                add(dto)
            }

            val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                override fun deliverResponse(response: Any) {
                    PrefManager.getInstance().putString("last_sync_time_line_stay", lastCheckSum)
                    uploadCount++
                    mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                }
            }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))

            request.setExtraErrorListener { uploadCount++ }

            NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
        }
    }

    fun uploadTempStep(mApplication: WalkONApplication, timeline: Behavior) {
        // When behaviorWorker is null nothing happens, and the record stays for a later pass.
        mApplication.behaviorWorker?.let {
            val format: Format = DateTimeUtils.getDateFormatKorea()
            val todayString = format.format(System.currentTimeMillis())
            val timelineString = format.format(timeline.startTime)
            // Days are compared as formatted strings. A record from the current day updates
            // today's steps; an older one, e.g. one started at 23:50 the previous day and uploaded
            // after midnight, goes to challengeUpdate with its start time.
            if (timelineString == todayString) {
                it.updateSteps(timeline.steps, false)
            } else {
                it.challengeUpdate(timeline.steps, timeline.startTime)
            }
            // Deletion is immediate and local; no request is queued and uploadCount does not
            // change.
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        }
    }

    fun uploadTimeLines(timeLineList: List<Behavior>, mApplication: WalkONApplication) {
        try {
            val accessToken = PrefManager.getInstance().getString("walkon_access_token")
            val refreshToken = PrefManager.getInstance().getString("walkon_refresh_token")
            // Uploading stops only when both tokens are empty; either one present is enough to
            // continue.
            if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken)) {
                return
            }
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
            return
        }
        for (behavior: Behavior in timeLineList) {
            // Types 0 and 1 go to plain walking and 2 and 4 to place walking; unlisted types are
            // ignored and their records stay in the database.
            when (behavior.type) {
                0,
                1 -> uploadWalking(mApplication, behavior)
                10 -> uploadStay(mApplication, behavior)
                20 -> uploadSleep(mApplication, behavior)
                2,
                4 -> uploadPlaceWalking(mApplication, behavior)
                30 -> uploadGoal(mApplication, behavior)
                // Type 50 sends a fixed message string, while type 52 below sends the record's
                // info as the message.
                50 -> uploadChallengeProgress(mApplication, behavior, "\ucc4c\ub9b0\uc9c0\ub97c \uc644\ub8cc \ud558\uc600\uc2b5\ub2c8\ub2e4. ")
                52 -> uploadChallengeProgress(mApplication, behavior, behavior.info)
                40 -> uploadStair(mApplication, behavior)
                // Type 999 is applied locally to step counts instead of being uploaded.
                999 -> uploadTempStep(mApplication, behavior)
                else -> {
                }
            }
        }
    }

    fun uploadWalking(mApplication: WalkONApplication, timeline: Behavior) {

        val stepData = StepData()
        stepData.mEndTime = timeline.endTime
        stepData.mStartTime = timeline.startTime
        stepData.mStepCount = timeline.steps
        stepData.mPathList = arrayListOf()
        stepData.mType = timeline.type
        // As in uploadPlaceWalking, this checksum is computed before the path is parsed and shares
        // the same preference key.
        val lastCheckSum: String = stepData.convertJSONObject().toString()
        if (lastCheckSum == PrefManager.getInstance().getString("last_sync_time_line_walk")) {
            mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
        } else {
            val listType = object : TypeToken<BehaviorExtraData>() {}.type
            if (timeline.info != "") {
                try {
                    // Parse failures are logged and the walk is still uploaded, with the path
                    // possibly empty or partly filled.
                    val extraData: BehaviorExtraData? = Gson().fromJson(timeline.info, listType)
                    extraData?.let {
                        if (it.locations.isNotEmpty()) {
                            stepData.mLastLattitude = it.locations[it.locations.size - 1].latitude
                            stepData.mLastLongitude = it.locations[it.locations.size - 1].longitude
                            it.locations.forEach { location ->
                                val (latitude, longitude, _, time) = location
                                val pathItem = StepData.Path(latitude, longitude, time)
                                stepData.mPathList.add(pathItem)

                            }
                        }
                    }
                } catch (e: Exception) {
                    WalkOnUtils.logException(e)
                }
            }
            // The JSON is rebuilt after the path has been added, so the DTO's info includes the
            // locations, unlike the saved checksum.
            val behavior = MyActivityTableDTO(stepData.mStartTime,
                    stepData.mEndTime,
                    1,
                    false,
                    stepData.convertJSONObject().toString())
            val dto = TimeLineItem(behavior.end, behavior.type, stepData)
            val timeLineItems = arrayListOf<TimeLineItem>().apply {
                add(dto)
            }

            val request = object : AuthRequest<Any>(mApplication.applicationContext, WalkOnNet.Url.USER_TIMELINE_UPDATE) {
                override fun deliverResponse(response: Any) {
                    // Saving the checksum makes an identical later record be deleted without a
                    // request.
                    PrefManager.getInstance().putString("last_sync_time_line_walk", lastCheckSum)
                    uploadCount++
                    mApplication.walkonDatabase.deleteTimeLineItem(timeline.id)
                }
            }.setBody(WalkOnNet.Param.Helper.updateTimeLine(timeLineItems))
            request.setExtraErrorListener { uploadCount++ }

            NetworkManager.getInstance(mApplication.applicationContext).queue.add(request)
        }
    }

    companion object
}
