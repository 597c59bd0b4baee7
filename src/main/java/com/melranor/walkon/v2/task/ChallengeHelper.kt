/*
 * Keeps the app's local challenge records in line with challenge data from the server. It turns
 * server items into Challenge, Walkway, WalkwayPoint, FieldCharacter and audio extra rows.
 * syncChallengeData is the main entry. It returns false until BehaviorWorker.isChallengeListUpdate
 * is set. It matches each item against the shared BehaviorWorker.challengeList and hands unknown
 * ids to attendEventLocalDB for insertion. For known ids it copies fields with challengeSync and
 * merges per-day entries through syncContentStep and then sortAndFilterData. Many database writes
 * and log inserts are launched on Dispatchers.Default and not awaited, so callers return before
 * those writes finish. The nested enums map reward response codes, gift types and certificate
 * types to values and labels.
 */
package com.melranor.walkon.v2.task

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.Gson
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.challenge.ChallengeData
import com.melranor.walkon.engine.database.WalkonDatabaseViewModel
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.engine.database.entity.CourseDaily
import com.melranor.walkon.engine.database.entity.ExtraData
import com.melranor.walkon.engine.database.entity.FieldCharacter
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.ChallengeLoginItem
import com.melranor.walkon.v2.utils.ChallengeLogData
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.UserLogItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.response.ChallengeAttendResponseData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeListData
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesStepData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Built around one application instance. Its database and context are used for every read, write
 * and Firebase log.
 */
@StabilityInferred(parameters = 0)
class ChallengeHelper(
  internal val application: WalkONApplication
) {

  private val mutex = Mutex()

  /**
   * Captured once when the helper is constructed. ChallengeCourseReset reads
   * application.walkonDatabase directly instead.
   */
  val database: WalkonDatabaseViewModel = application.walkonDatabase




  /**
   * Pairs each reward outcome with its numeric server code. All entries carry a non-null code,
   * even though the property type allows null.
   */
  enum class RewardResponseCode(var responseCode: Int?) {
    SUCCESS(200),
    FAILED(300),
    FAILED_APPLIED(303),
    FAILED_TOO_EARLY(400),
    FAILED_NOT_ATTENDED(500),
    FAILED_NO_REWARDS(501),
    FAILED_DUPLICATE_REWARDS(502),
    FAILED_NO_REWARDS_LEFT(503),
    FAILED_TO_GIVE_REWARDS(504),
    FAILED_REPEATED_REQUESTS(505);

    companion object {
      /**
       * Returns the first entry whose code equals value, or null for a code no entry uses. For
       * example, 303 gives FAILED_APPLIED and 201 gives null.
       */
      fun getRewardResponse(value: Int): RewardResponseCode? {
        return values().firstOrNull { it.responseCode == value }
      }
    }
  }




  /**
   * Stores a stamp-type course as a walkway. completePercent is fixed at 100, and each point is
   * keyed by the server's STAMP_ID. When the course centre is absent, the centre fields fall back
   * to 0.0, 0.0 and radius 0.
   */
  internal fun addStamp(data: ChallengeListData) {
    val walkway = Walkway()
    walkway.campaignId = data.getCHALLENGE_ID()
    walkway.completePercent = 100L
    walkway.startTime = data.stimeMs
    walkway.endTime = data.etimeMs
    walkway.title = data.getCHALLENGE_TITLE()
    walkway.centerLatitude = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_POINT_LAT ?: 0.0
    walkway.centerLongitude = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_POINT_LNG ?: 0.0
    walkway.centerRadius = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_RADIUS ?: 0
    val points = ArrayList<WalkwayPoint>()
    // The `!!` means the item must carry course points. A null COURSE_POINTS throws
    // NullPointerException before anything is inserted.
    for (pointData in data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_POINTS!!) {
      val point = WalkwayPoint()
      point.latitude = pointData.POINT_Y
      point.longitude = pointData.POINT_X
      // Stamps use STAMP_ID as the point id, whereas addWalkway uses POINT_ID.
      point.pointId = pointData.STAMP_ID
      point.pointRadius = pointData.POINT_RADIUS
      point.pointSeq = pointData.POINT_SEQ
      points.add(point)
    }
    val result = database.insertWalkway(walkway, points)
    try {
      val walkonService: WalkonEngine? = WalkonManager.walkonService
      // Runs after the insert. A failure from the running engine is logged and swallowed, so the
      // Firebase log below is still written.
      walkonService?.clearWalkway()
    } catch (e: Exception) {
      WalkOnUtils.logException(e)
    }
    val bundle = Bundle().apply {
      // Records the centre latitude and the insert result in one string for diagnostics.
      putString("insertStamp", "la:" + walkway.centerLatitude + ",result:" + result + ",")
    }
    FirebaseLog.addLog(application.applicationContext, bundle)
  }

  /**
   * Same conversion as addStamp, with two differences: completePercent comes from the challenge
   * goal, and points are keyed by POINT_ID. Course points must be non-null here too.
   */
  internal fun addWalkway(data: ChallengeListData) {
    val walkway = Walkway()
    walkway.campaignId = data.getCHALLENGE_ID()
    walkway.completePercent = data.getCHALLENGE_GOAL()
    walkway.startTime = data.stimeMs
    walkway.endTime = data.etimeMs
    walkway.title = data.getCHALLENGE_TITLE()
    walkway.centerLatitude = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_POINT_LAT ?: 0.0
    walkway.centerLongitude = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_POINT_LNG ?: 0.0
    walkway.centerRadius = data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_CENTER_RADIUS ?: 0
    val points = ArrayList<WalkwayPoint>()
    for (pointData in data.getCHALLENGE_WALK_COURSE_POINTS()?.COURSE_POINTS!!) {
      val point = WalkwayPoint()
      point.latitude = pointData.POINT_Y
      point.longitude = pointData.POINT_X
      point.pointId = pointData.POINT_ID
      point.pointRadius = pointData.POINT_RADIUS
      point.pointSeq = pointData.POINT_SEQ
      points.add(point)
    }
    val result = database.insertWalkway(walkway, points)
    try {
      val walkonService: WalkonEngine? = WalkonManager.walkonService
      walkonService?.clearWalkway()
    } catch (e: Exception) {
      WalkOnUtils.logException(e)
    }
    val bundle = Bundle().apply {
      putString("insertWalkway", "la:" + walkway.centerLatitude + ",result:" + result + ",")
    }
    FirebaseLog.addLog(application.applicationContext, bundle)
  }

  /**
   * Copies the server item onto the in-memory Challenge in place, without writing to the database.
   * Start, end and update times are taken as milliseconds. View times and the attend time are
   * seconds and are multiplied by 1000.
   */
  private fun challengeSync(info: Challenge, item: ChallengeLoginItem) {
    var info = info
    info.type = item.type
    info.sponsorId = item.sponsorId
    info.name = item.name
    info.goal = item.goal
    info.startTime = Date(item.startTime)
    info.endTime = Date(item.endTime)
    info.groupId = item.groupId
    info.rewardType = item.rewardType
    info.stepPerPoint = item.stepPerPoint
    info.stepMin = item.stepMin
    info.stepMax = item.stepMax
    info.usedPoints = item.usedPoints
    info.step = item.step
    info.todayStep = item.todayStep
    info.scratchCount = item.scratchCount
    info.updateTime = Date(item.updateTime)
    // View times are overwritten only when the server sends a positive start. Otherwise the
    // earlier values stay.
    if (item.viewStime > 0) {
      info.viewStartTime = Date(item.viewStime * 1000)
      info.viewEndTime = Date(item.viewEtime * 1000)
    }
    // Runs only when the attend status changes. It then sets attendTime from CHALLENGE_ATTEND_TIME
    // and drops day entries before the attend day. For course, daily course and stamp types, it
    // also clears walkway points completed at or before that instant.
    if (info.attendStatus != item.attendStatus) {
      // Setting a Date and reading it back leaves the instant unchanged. waitTime.timeInMillis
      // therefore equals CHALLENGE_ATTEND_TIME * 1000 whatever the zone.
      val waitTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
      waitTime.time = Date(item.CHALLENGE_ATTEND_TIME * 1000)
      info.attendStatus = item.attendStatus
      info.attendTime = waitTime.time
      info.info = settingAttendWaitDate(info.info, item.CHALLENGE_ATTEND_TIME)
      info =
        when (item.type) {
          ChallengeManager.ChallengeType.COURSE.typeCode -> {
            ChallengeCourseReset(item.challengeId ?: "", waitTime.timeInMillis)
            info
          }
          ChallengeManager.ChallengeType.COURSE_DAILY.typeCode -> {
            ChallengeCourseReset(item.challengeId ?: "", waitTime.timeInMillis)
            info
          }
          ChallengeManager.ChallengeType.STAMP.typeCode -> {
            ChallengeCourseReset(item.challengeId ?: "", waitTime.timeInMillis)
            info
          }
          else -> info
        }
    }
  }

  /**
   * Looks up the shared in-memory list by id. Null means the challenge is not yet known locally,
   * and callers then attend it through attendEventLocalDB.
   */
  private fun getChallengeToUpdate(challengeId: String): Challenge? {
    return BehaviorWorker.challengeList.firstOrNull{
      it.challengeId == challengeId
    }
  }


  /**
   * Requires both a non-empty fieldId and a non-empty challengeId. The request is queued from a
   * background coroutine and receives this helper, so the method returns before the network call.
   */
  private fun getFieldData(item: ChallengeLoginItem) {
    if ((0 < item.fieldId.length) && item.challengeId.isNullOrEmpty().not()) {
      CoroutineScope(Dispatchers.Default).launch {
        val request: WalkOnRequest<*> = ChallengeFieldRequest(this@ChallengeHelper, item, application.applicationContext)
        request.setBodyArgs(item.challengeId, item.fieldId)
        NetworkManager.getInstance(application.applicationContext).queue.add(request)
      }
    }
  }

  /**
   * Writes one FieldCharacter row per location. Index 0 of each pair is latitude and index 1 is
   * longitude. Every row shares the character id and the mileage as its point, and an empty
   * location list writes nothing.
   */
  internal fun insertCharacter(challengeId: String, fieldId: String, character: WalkOnNet.Response.Parser.CharacterFieldData.FieldCharacter) {
    for (position in character.location) {
      val fieldData = FieldCharacter()
      fieldData.challengeId = challengeId
      fieldData.fieldId = fieldId
      fieldData.characterId = character.characterId
      fieldData.point = character.mileage
      fieldData.latitude = position[0]
      fieldData.longitude = position[1]
      database.addFieldCharacter(fieldData)
    }
  }

  /**
   * Each row is deleted by the full key of challenge, character, field and exact coordinates.
   */
  private fun removeCharacters(list: List<FieldCharacter>) {
    for (character in list) {
      database.deleteFieldCharacter(character.challengeId, character.characterId, character.fieldId, character.latitude, character.longitude)
    }
  }

  /**
   * Reconciles stored characters with a new set of positions using exact double equality. Matched
   * positions are kept, unmatched new ones are inserted and leftovers are deleted. Example: stored
   * (1,1) and (2,2) with new (2,2) and (3,3) keeps (2,2), adds (3,3) and deletes (1,1).
   */
  internal fun resetCharacters(challengeId: String, fieldId: String, list: List<FieldCharacter>, newList: List<DoubleArray>) {
    val deleteList = ArrayList<FieldCharacter>()
    deleteList.addAll(list)
    for (pos in newList) {
      // Each new position consumes at most one stored entry, because the match is removed from
      // deleteList below.
      val myCharacter = deleteList.indexOfFirst { it.latitude == pos[0] && it.longitude == pos[1] }
      if (myCharacter == -1) {
        val character = FieldCharacter()
        character.challengeId = challengeId
        character.fieldId = fieldId
        // New rows copy the character id and point from the first stored entry. The list must
        // therefore be non-empty whenever a new position has no match, or this throws
        // IndexOutOfBoundsException.
        character.characterId = list[0].characterId
        character.point = list[0].point
        character.latitude = pos[0]
        character.longitude = pos[1]
        database.addFieldCharacter(character)
      } else {
        deleteList.removeAt(myCharacter)
      }
    }
    removeCharacters(deleteList)
  }

  /**
   * Builds a UserLog whose sentFrom reads "ChallengeHelper@" plus the caller name. Exceptions
   * raised while building or serialising the log are reported as errors. The insert itself runs
   * later on a coroutine, outside this try.
   */
  private fun saveChallengeLogs(data: ChallengeLogData, calledFrom: String, type: Int) {
    val timestamp = System.currentTimeMillis()
    val sentFrom = ChallengeHelper::class.java.simpleName + "@" + calledFrom
    val item = UserLogItem(0, type, data)
    try {
      val dbData =
        UserLog().apply {
          this.type = type
          this.data = item.getLogDataToJson()
          this.timestamp = timestamp
          this.sentFrom = sentFrom
        }
      saveChallengeLogsToDB(dbData)
    } catch (e: Exception) {
      WalkOnMaintenanceUtils.sendErrorReport(application.applicationContext, sentFrom, e.toString())
    }
  }

  /**
   * Fire-and-forget insert on Dispatchers.Default. Nothing waits for it or sees its failure.
   */
  private fun saveChallengeLogsToDB(dbData: UserLog) {
    CoroutineScope(Dispatchers.Default).launch {
      database.insertUserLog(dbData)
    }
  }

  /**
   * Runs synchronously on the caller's thread. Each point of the challenge's walkway that
   * isCourseCheckAttendTime accepts is marked incomplete with completeTime 0. Example: with time
   * 1000, a point completed at 900 is reset, while one at 1100 or 0 is kept.
   */
  fun ChallengeCourseReset(challengeId: String, time: Long) {
    val walkway = application.walkonDatabase.getWalkwayCampaign(challengeId)
    walkway?.let {
      val points = application.walkonDatabase.getWalkwayPoint(it.id)
      points?.forEach { point ->
        if (isCourseCheckAttendTime(point.completeTime, time)) {
          application.walkonDatabase.updateWalkwayPoint(false, point.pointId, 0L)
        }
      }
    }
  }

  /**
   * Sends a Firebase event named by `name`, carrying the challenge id and the current account uid.
   */
  fun ChallengeErrorLog(challengeId: String, name: String){
    val bundle = Bundle().apply{
      putString(name, "id:" + challengeId + ","+ "uid:" + WalkOnAccountUtils.getWalkOnUid(application.applicationContext) + ",")
    }
    FirebaseLog.addLog(application.applicationContext, bundle)
  }

  /**
   * Overwrites every entry's step with the server step for its date, and a date absent from
   * stepData becomes 0. When stepData repeats a DAY, the last entry wins. The list is changed in
   * place and the same instance is returned.
   */
  fun SettingInfoStep(infoList: ArrayList<ChallengeData>, stepData: List<WalkOnChallengesStepData>): ArrayList<ChallengeData> {
    val stepsMap = HashMap<String, Int>(stepData.size)
    for (item in stepData) {
      stepsMap[item.DAY] = item.STEP
    }
    for (item in infoList) {
      val updateStep = stepsMap[item.date] ?: 0
      if (item.step != updateStep) {
        item.step = updateStep
      }
    }
    return infoList
  }

  /**
   * Acts only when both IS_ATTENDED and ATTEND_STATUS are 1. It then creates the audio extra
   * record or rebuilds the stored one from the server's content list. Attend start and end are
   * seconds converted to milliseconds.
   */
  fun addAudio(challengeInfo: ChallengeInDetailData) {
    val audioData = database.getChallengeAudioData(challengeInfo.CHALLENGE_ID)
    if (challengeInfo.IS_ATTENDED == 1) {
      if (challengeInfo.ATTEND_STATUS == 1) {
        if (audioData == null) {
          val dbData = ChallengeExtra().apply {
            extraId = challengeInfo.CHALLENGE_ID
            title = challengeInfo.CHALLENGE_TITLE
            startTime = Date(challengeInfo.CHALLENGE_ATTEND_STIME * 1000)
            endTime = Date(challengeInfo.CHALLENGE_ATTEND_ETIME * 1000)
            updateTime = Date(System.currentTimeMillis())
            category = "audio"
          }
          val audioList = ArrayList<ExtraData>()
          val array = challengeInfo.AUDIO.contentInfo
          for (item in array) {
            val extraData = ExtraData().apply {
              id = item.audioContentId
              title = item.title
              subTitle = item.image
              extraStringFirst = item.mainContent
              extraStringSecond = item.preAdvertisement
              extraStringThird = item.postAdvertisement
              extraIntFirst = item.playTime
              extraIntSecond = item.preAdPlayTime
              extraIntThird = item.postAdPlayTime
              extraIntFourth = item.openDate.toInt()
            }
            // For a new record, a server-side completed play is stamped with the current time as
            // its completion time.
            if (item.playCompleted == 1) {
              extraData.isComplete = true
              extraData.completeTime = System.currentTimeMillis()
            }
            audioList.add(extraData)
          }
          dbData.info = audioList
          database.insertChallengeExtra(dbData)
        } else {
          audioData.apply {
            extraId = challengeInfo.CHALLENGE_ID
            title = challengeInfo.CHALLENGE_TITLE
            startTime = Date(challengeInfo.CHALLENGE_ATTEND_STIME * 1000)
            endTime = Date(challengeInfo.CHALLENGE_ATTEND_ETIME * 1000)
            updateTime = Date(System.currentTimeMillis())
            category = "audio"
          }
          val audioList = ArrayList<ExtraData>()
          val array = challengeInfo.AUDIO.contentInfo
          for (item in array) {
            val extraData = ExtraData().apply {
              id = item.audioContentId
              title = item.title
              subTitle = item.image
              extraStringFirst = item.mainContent
              extraStringSecond = item.preAdvertisement
              extraStringThird = item.postAdvertisement
              extraIntFirst = item.playTime
              extraIntSecond = item.preAdPlayTime
              extraIntThird = item.postAdPlayTime
              extraIntFourth = item.openDate.toInt()
            }
            // The server flag alone marks completion here without setting completeTime. The stored
            // entry below then supplies the time if it was already complete.
            if (item.playCompleted == 1) {
              extraData.isComplete = true
            }
            // Carries local playback state over by audioContentId. Completion, completeTime,
            // progress and duration survive a refresh, and a stored completion is never undone by
            // the server.
            val completeChallenge = audioData.info.firstOrNull { it.id == item.audioContentId }
            completeChallenge?.let {
              if (it.isComplete == true) {
                extraData.isComplete = true
                extraData.completeTime = it.completeTime
              }
              extraData.progress = it.progress
              extraData.duration = it.duration
            }
            audioList.add(extraData)
          }
          audioData.info = audioList
          database.audioInfoUpdate(audioData)
        }
      }
    }
  }

  /**
   * Null data is logged and reported, and nothing else happens. Otherwise work moves to
   * addChallengeDBCoroutine on GlobalScope, and this call returns before it finishes.
   */
  fun addChallengeDB(data: ChallengeAttendResponseData?, type: Int, time: Long) {
    if (data == null) {
      val bundle = Bundle().apply {
        putString("insert_CHALLENGE_ERROR", "null")
      }
      FirebaseLog.addLog(application.applicationContext, bundle)
      WalkOnMaintenanceUtils.sendErrorReport(application.applicationContext, "addChallengeByUser", "ChallengeInfo is null")
      return
    }
    GlobalScope.launch(Dispatchers.Default) {
      addChallengeDBCoroutine(data, type, time)
    }
  }

  /**
   * Returns at once. The preset characters are handled on a Dispatchers.Default coroutine.
   */
  fun addPresetCharacters(challengeId: String?, fieldId: String, fieldData: WalkOnNet.Response.Parser.CharacterFieldData) {
    CoroutineScope(Dispatchers.Default).launch {
      addPresetCharactersCoroutine(challengeId, fieldId, fieldData)
    }
  }

  /**
   * Inserts each server item as a new local challenge, choosing the content parsing by type. Items
   * without a challengeId are skipped. A failure in one item is logged under
   * "ErrorattendEventLocalDB" and does not stop the others.
   */
  fun attendEventLocalDB(eventList: List<ChallengeLoginItem>, steps: List<WalkOnChallengesStepData>) {
    // Built once and reused by the branches that parse content as a flat list of day entries.
    val listType = object : TypeToken<ArrayList<ChallengeData>>() {}.type
    for (item in eventList) {
      if (item.challengeId == null) {
        // event id error
        continue
      }
      val info =
        Challenge().apply {
          type = item.type
          challengeId = item.challengeId!!
          sponsorId = item.sponsorId
          name = item.name
          goal = item.goal
          startTime = Date(item.startTime)
          endTime = Date(item.endTime)
          groupId = item.groupId
          rewardType = item.rewardType
          stepPerPoint = item.stepPerPoint
          stepMin = item.stepMin
          stepMax = item.stepMax
          usedPoints = item.usedPoints
          step = item.step
          todayStep = item.todayStep
          scratchCount = item.scratchCount
          updateTime = Date(item.updateTime) // 서버 갱신 시간으로 설정
          attendStatus = item.attendStatus
        }
      if (item.viewStime > 0) {
        val viewStartTime = Date(item.viewStime * 1000)
        val viewEndTime = Date(item.viewEtime * 1000)
        info.viewStartTime = viewStartTime
        info.viewEndTime = viewEndTime
      }
      // Types outside the listed cases insert nothing, yet the delayed log at the end of the loop
      // is still scheduled for them.
      when (ChallengeManager.ChallengeType.getChallengeType(info.type)) {
        ChallengeManager.ChallengeType.COURSE,
        ChallengeManager.ChallengeType.STAMP -> {
          info.info = ArrayList()
          // With empty content, neither the walkway nor the challenge row is written for course
          // and stamp types.
          if (0 < item.content.size()) {
            var walkway: Walkway? = null
            var points: ArrayList<WalkwayPoint>? = null
            val walkwayType = object : TypeToken<Walkway>() {}.type
            val pointType = object : TypeToken<ArrayList<WalkwayPoint>>() {}.type
            for (data in item.content) {
              val content = data.asJsonObject
              if (content.get("walkway") != null) {
                // If several content objects carry "walkway" or "point", the last one parsed wins.
                walkway = Gson().fromJson(content.get("walkway"), walkwayType)
              }
              if (content.get("point") != null) {
                points = Gson().fromJson(content.get("point"), pointType)
              }
            }
            // The challenge row is inserted only together with its walkway. When either part is
            // missing, only a cancel event is logged.
            if (walkway != null && points != null) {
              val addChallenge = database.insertWalkway(walkway, points)
              database.insertChallenge(info)
              val bundle = Bundle().apply {
                putString("addChallenge", addChallenge)
              }
              FirebaseLog.addLog(application.applicationContext, bundle)
            } else {
              val bundle = Bundle().apply {
                putString("CHALLENGE_CANCEL", info.name)
              }
              FirebaseLog.addLog(application.applicationContext, bundle)
            }
          }
        }
        ChallengeManager.ChallengeType.POINT,
        ChallengeManager.ChallengeType.STEPS,
        ChallengeManager.ChallengeType.DONATION,
        ChallengeManager.ChallengeType.PHOTO,
        ChallengeManager.ChallengeType.AUDIO -> {
          try {
            // A parse failure is caught below, so the challenge is not inserted and an error log
            // is sent instead.
            val addContent: ArrayList<ChallengeData> = Gson().fromJson(item.content, listType)
            // Fills in days missing from the period and applies server steps. It then drops days
            // before the start date and leaves one entry per date, sorted.
            info.info =
              sortAndFilterData(
                syncContentStep(addContent, info.startTime.time, info.endTime.time, steps),
                info.startTime.time
              )
            database.insertChallenge(info)
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(info.challengeId ?: "", "ErrorattendEventLocalDB")
          }
        }
        // Daily courses need walkway, points and days all present before anything is written. Each
        // day becomes a ChallengeData built from its date, progress and completion flag.
        ChallengeManager.ChallengeType.COURSE_DAILY -> {
          try {
            info.info = ArrayList()
            if (0 < item.content.size()) {
              var walkway: Walkway? = null
              var points: ArrayList<WalkwayPoint>? = null
              var days: ArrayList<CourseDaily>? = null
              val addDays = ArrayList<ChallengeData>()
              val walkwayType = object : TypeToken<Walkway>() {}.type
              val pointType = object : TypeToken<ArrayList<WalkwayPoint>>() {}.type
              val dayType = object : TypeToken<ArrayList<CourseDaily>>() {}.type
              for (data in item.content) {
                val content = data.asJsonObject
                if (content.get("walkway") != null) {
                  walkway = Gson().fromJson(content.get("walkway"), walkwayType)
                }
                if (content.get("point") != null) {
                  points = Gson().fromJson(content.get("point"), pointType)
                }
                if (content.get("days") != null) {
                  days = Gson().fromJson(content.get("days"), dayType)
                  days?.let { d ->
                    for (addDay in d) {
                      addDays.add(ChallengeData(addDay.date, addDay.progress, 0, addDay.isComplete))
                    }
                  }
                  info.info = addDays
                }
              }
              if (walkway != null && points != null && days != null) {
                val addChallenge = database.insertWalkway(walkway, points)
                database.insertChallenge(info)
                val bundle = Bundle().apply {
                  putString("addChallenge", addChallenge)
                }
                FirebaseLog.addLog(application.applicationContext, bundle)
              }
            }
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(info.challengeId ?: "", "ErrorattendEventLocalDB")
          }
        }
        ChallengeManager.ChallengeType.LOCAL -> {
          // Local challenges keep only the server progress, with no day list or walkway.
          info.progress = item.progress.toLong()
          database.insertChallenge(info)
        }
        ChallengeManager.ChallengeType.HUNT -> {
          try {
            val addContent: ArrayList<ChallengeData> = Gson().fromJson(item.content, listType)
            info.info =
              sortAndFilterData(
                syncContentStep(addContent, info.startTime.time, info.endTime.time, steps),
                info.startTime.time
              )
            database.insertChallenge(info)
            // Runs only after a successful insert. Field data is then requested in the background,
            // provided the item has a field id.
            getFieldData(item)
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(info.challengeId ?: "", "ErrorattendEventLocalDB")
          }
        }
        else -> {}
      }
      // Scheduled for every item with a challengeId, whether or not it was inserted. It writes the
      // log three seconds later on GlobalScope, using the info object as it stands then.
      GlobalScope.launch(Dispatchers.Default) {
        delay(3000L)
        saveChallengeLogData(info, "syncChallengeDataFromServer", 0, null)
      }
    }
  }

  /**
   * Changes only the in-memory copy and only when the status differs. Here time is in
   * milliseconds, unlike the seconds used in challengeSync.
   */
  fun challengeAttendUpdate(challengeId: String, status: Int, time: Long) {
    val item = BehaviorWorker.challengeList.find { challengeId == it.challengeId }
    if (item != null && item.attendStatus != status) {
      item.attendStatus = status
      item.attendTime = Date(time)
    }
  }


  /**
   * Returns true, which callers treat as a content error, when the list size matches neither the
   * number of period days up to today nor the whole period. Example: on day 4 of a 10-day
   * challenge, sizes 4 and 10 pass and 3 is flagged.
   */
  fun checkContentData(infoList: ArrayList<ChallengeData>, startTime: Long, endTime: Long): Boolean {
    val periodDays = ChallengeManager.getChallengeDayList(startTime, endTime)
    val todayDt = DateTimeUtils.dateFormatKorea.format(System.currentTimeMillis())
    val periodDayCount = periodDays.size
    val listCountRealToday = ArrayList<ChallengeData>()
    for (item in periodDays) {
      val itemDateStr = item.date
      // Dates are compared as strings, so the order follows the text of item.date and the
      // formatted today value.
      if (itemDateStr <= todayDt) {
        listCountRealToday.add(item)
      }
    }
    val listCountToday = listCountRealToday.size
    return infoList.size != listCountToday && infoList.size != periodDayCount
  }



  /**
   * Both times must be positive, and the completion must be at or before the attend time.
   */
  fun isCourseCheckAttendTime(completeTime: Long, attendTime: Long): Boolean {
    return completeTime <= attendTime && completeTime > 0 && attendTime > 0
  }

  /**
   * Fire-and-forget. The removal runs on a Dispatchers.Default coroutine after this returns.
   */
  fun removeChallengeDataFromDB(data: Challenge, calledFrom: String) {
    CoroutineScope(Dispatchers.Default).launch {
      removeChallengeDataFromDBCoroutine(data, calledFrom)
    }
  }

  /**
   * Clears the stored preferences for the challenge by its id.
   */
  fun removeChallengePreferences(data: Challenge) {
    application.challengeRepository.clearChallengePreferences(data.challengeId)
  }

  /**
   * Snapshots the challenge's type, ids, day list and step counters into a log record. time may be
   * null.
   */
  fun saveChallengeLogData(
    challenge: Challenge, calledFrom: String,
    type: Int, time: Long?
  ) {
    saveChallengeLogs(
      ChallengeLogData(
        challenge.type, challenge.challengeId, challenge.id, challenge.info, challenge.step,
        challenge.todayStep, challenge.priorSteps, time
      ),
      calledFrom, type
    )
  }

  /**
   * Turns epoch seconds into a calendar day in the device's default zone. It returns a new list
   * without the entries dated before that day. Entries on that day or later are kept, and the
   * input list is left unchanged.
   */
  fun settingAttendWaitDate(infoList: ArrayList<ChallengeData>, seconds: Long): ArrayList<ChallengeData> {
    val nowDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
    val nowDate = Date(seconds * 1000)
    val nowToDate = nowDateFormat.parse(nowDateFormat.format(nowDate))
    val resultList = ArrayList<ChallengeData>()
    for (item in infoList) {
      //yyyy-MM-dd form
      val date = nowDateFormat.parse(item.date)
      if (date?.before(nowToDate) == true) // remove wait day
        {
          continue // remove
        }
      resultList.add(item)
    }
    return resultList
  }

  /**
   * Drops entries dated before the start day, then sorts by date and then by ascending step.
   * distinctBy keeps the first entry per date, so for duplicate dates with steps 100 and 300 the
   * 100 entry remains.
   */
  fun sortAndFilterData(dataList: List<ChallengeData>, startTime: Long): ArrayList<ChallengeData> {
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val startDate = formatter.format(Date(startTime))
    return dataList.filter { it.date.compareTo(startDate) >= 0 }.sortedWith(compareBy({ it.date }, { it.step })).distinctBy { it.date }.toCollection(ArrayList())
  }

  /**
   * Returns false without touching anything while the shared challenge list is not loaded.
   * Otherwise it returns true when at least one known challenge was changed. Newly attended
   * challenges are inserted but do not set the result.
   */
  fun syncChallengeData(loginChallenges: List<ChallengeLoginItem>, steps: List<WalkOnChallengesStepData>): Boolean {
    if (!BehaviorWorker.isChallengeListUpdate) {
      val bundle = Bundle().apply {
        putString("syncChallenge", "challengeListNotLoading")
      }
      FirebaseLog.addLog(application.applicationContext, bundle)
      return false
    }
    val listType = object : TypeToken<ArrayList<ChallengeData>>() {}.type
    var update = false
    for (item in loginChallenges) {
      val challengeId = item.challengeId ?: continue
      val challengeType = ChallengeManager.ChallengeType.getChallengeType(item.type)
      when (challengeType) {
        // For course types, walkway and point progress are written to the database directly. Day
        // entries are merged only into the in-memory challenge.
        ChallengeManager.ChallengeType.COURSE, ChallengeManager.ChallengeType.STAMP, ChallengeManager.ChallengeType.COURSE_DAILY -> {
          try {
            val challenge = getChallengeToUpdate(challengeId);
            val bundle = Bundle()
            var walkwayUpdate = false
            var courseDailyUpdate = false
            val infoList = ArrayList<ChallengeData>()
            val walkwayType = object : TypeToken<Walkway>() {}.type
            val pointType = object : TypeToken<ArrayList<WalkwayPoint>>() {}.type
            val dayType = object : TypeToken<ArrayList<CourseDaily>>() {}.type
            if (challenge == null) {
              //add Challenge
              val addArrayList = ArrayList<ChallengeLoginItem>()
              addArrayList.add(item)
              // Unknown challenges go through the same insertion path as a fresh attend, then the
              // loop moves to the next item.
              attendEventLocalDB(addArrayList, steps)
              bundle.putString("attendChallenge", item.challengeId + item.name)
              FirebaseLog.addLog(application.applicationContext, bundle)
              continue
            }
            // Must run before the merges below, because an attend status change can trim the day
            // list and reset walkway points first.
            challengeSync(challenge, item)
            var newWalkway: Walkway? = null
            var newWalkPoints: ArrayList<WalkwayPoint>? = null
            var courseDailyList: Iterable<CourseDaily>? = null
            if (0 < item.content.size()) {
              for (data in item.content) {
                val content = data.asJsonObject
                if (content.get("walkway") != null) {
                  newWalkway = Gson().fromJson(content.get("walkway"), walkwayType)
                }
                if (content.get("point") != null) {
                  newWalkPoints = Gson().fromJson(content.get("point"), pointType)
                }
                if (content.get("days") != null) {
                  courseDailyList = Gson().fromJson<ArrayList<CourseDaily>>(content.get("days"), dayType)
                  if (courseDailyList != null) {
                    for (addDay in courseDailyList) {
                      infoList.add(
                        ChallengeData(
                          addDay.date,
                          addDay.progress,
                          0,
                          addDay.isComplete,
                          addDay.completeTime
                        )
                      )
                    }
                  }
                }
              }
            }
            // check walkway && point Update
            // walkwayUpdate, pointUpdate
            val contentWalkway = database.getWalkwayCampaign(item.challengeId!!) // 기존 walkway 데이터
            val addDays = ArrayList<ChallengeData>()
            if (newWalkway != null && contentWalkway != null && newWalkway.campaignId == contentWalkway.campaignId) {
              // The walkway is rewritten only when the server's completePercent is higher. Lower
              // or equal values leave local progress as it is.
              walkwayUpdate = contentWalkway.completePercent < newWalkway.completePercent
              if (walkwayUpdate) {
                //update newWalkway
                contentWalkway.completePercent = newWalkway.completePercent
                contentWalkway.startTime = newWalkway.startTime
                contentWalkway.endTime = newWalkway.endTime
                contentWalkway.centerLatitude = newWalkway.centerLatitude
                contentWalkway.centerLongitude = newWalkway.centerLongitude
                contentWalkway.centerRadius = newWalkway.centerRadius
                contentWalkway.state = newWalkway.state
                contentWalkway.title = newWalkway.title
                database.updateWalkway(contentWalkway)
                bundle.putString("updateWalkway", newWalkway.campaignId + ":" + newWalkway.id)
              }
              // Runs regardless of the percentage check. Only points the server marks complete and
              // the local copy does not are written, so no point is ever turned back to
              // incomplete.
              newWalkPoints?.forEach { pt ->
                if (pt.isCompletedPoint) {
                  val updatedPoint = database.getWalkwayPoint(contentWalkway.id, pt.pointId)
                  if (updatedPoint != null) {
                    if (updatedPoint.isCompletedPoint.not()) {
                      database.updateWalkwayPoint(pt.isCompletedPoint, pt.pointId, pt.completeTime)
                      bundle.putString("updatePoint", pt.pointId + ":" + pt.walkwayId)
                      walkwayUpdate = true
                    }
                  }
                }
              }
            }
            // check courseDaily Update
            // courseDailyUpdate, days
            if (challengeType == ChallengeManager.ChallengeType.COURSE_DAILY && courseDailyList != null) {
              if (infoList.isNotEmpty()) {
                for (s in infoList) {
                  if (s.isComplete) {
                    val exists = challenge.info.firstOrNull { it.date == s.date }
                    if (exists == null) {
                      // add day to local.
                      courseDailyUpdate = true
                      addDays.add(s)
                      bundle.putString("addDays", s.date)
                    } else if (!exists.isComplete) {
                      exists.completeTime = s.completeTime
                      exists.isComplete = s.isComplete
                      exists.step = s.step
                      walkwayUpdate = true
                      bundle.putString("updateDays", exists.date)
                    }
                  }
                }
              }
            }
            // db update
            if (walkwayUpdate || courseDailyUpdate) {
              // counts as an update even when merging the days below fails
              update = true
              if (addDays.isNotEmpty()) {
                // 이수형 출석 정보 추가.
                challenge.info = sortAndFilterData(syncContentStep(challenge.info, challenge.startTime.time, challenge.endTime.time, steps, addDays), challenge.startTime.time)
                // Sort by date
              }
              FirebaseLog.addLog(application.applicationContext, bundle)
            }
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(challengeId, "ErrorsyncChallengeData")
          }
        }
        // Parsing happens before the null check, so a malformed content array is caught below even
        // for challenges not yet stored locally.
        ChallengeManager.ChallengeType.POINT, ChallengeManager.ChallengeType.STEPS, ChallengeManager.ChallengeType.DONATION, ChallengeManager.ChallengeType.PHOTO, ChallengeManager.ChallengeType.AUDIO, ChallengeManager.ChallengeType.HUNT -> {
          try {
            val challenge = getChallengeToUpdate(challengeId);
            val addContent: ArrayList<ChallengeData> = Gson().fromJson(item.content, listType)
            val bundle = Bundle()
            var stepUpdate = false
            var infoUpdate = false
            var contentErrorFind = false
            if (challenge == null) {
              //add Challenge
              val addArrayList = ArrayList<ChallengeLoginItem>()
              addArrayList.add(item)
              attendEventLocalDB(addArrayList, steps)
              bundle.putString("attendChallenge", item.challengeId + item.name)
              FirebaseLog.addLog(application.applicationContext, bundle)
              continue
            }
            challengeSync(challenge, item)
            val adds = ArrayList<ChallengeData>()
            // On a size mismatch no server day is merged. The flag still forces the rebuild below,
            // which fills missing period days and reapplies server steps.
            if (checkContentData(addContent, challenge.startTime.time, challenge.endTime.time)) {
              contentErrorFind = true
              val errorBundle = Bundle().apply {
                putString("contentError",
                  "challengeId:" + challenge.challengeId + ", contentSize:" + addContent.size)
              }
              FirebaseLog.addLog(application.applicationContext, errorBundle)
            } else {
              for (add in addContent) {
                val exist = challenge.info.firstOrNull { it.date == add.date }
                if (exist != null) {
                  // Raises the step for an existing day only when the server value is higher. The
                  // rebuild below then overwrites every day's step from steps anyway.
                  if (add.step > exist.step) {
                    exist.step = add.step
                    stepUpdate = true
                    bundle.putString("updateInfo", item.challengeId + " " + exist.date + ":" + exist.step)
                  }
                } else {
                  adds.add(add)
                  infoUpdate = true
                  bundle.putString("addInfo", item.challengeId + " " + add.date + ":" + add.step)
                }
              }
            }
            if (stepUpdate || infoUpdate || contentErrorFind) {
              // counts as an update even when the merge below fails
              update = true
              challenge.info = sortAndFilterData(syncContentStep(challenge.info, challenge.startTime.time, challenge.endTime.time, steps, adds), challenge.startTime.time)
              FirebaseLog.addLog(application.applicationContext, bundle)
            }
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(challengeId, "ErrorsyncChallenge")
          }
        }
        // Known local challenges always count as updated once their fields are copied over.
        ChallengeManager.ChallengeType.LOCAL -> {
          try {
            val challenge = getChallengeToUpdate(challengeId);
            val bundle = Bundle()
            if (challenge != null) {
              challengeSync(challenge, item)
              bundle.putString("addInfoLocal", item.challengeId + " " + item.updateTime + ":" + item.step)
              FirebaseLog.addLog(application.applicationContext, bundle)
              update = true
            } else {
              val addArrayList = ArrayList<ChallengeLoginItem>()
              addArrayList.add(item)
              attendEventLocalDB(addArrayList, steps)
              bundle.putString("attendChallenge", item.challengeId + item.name)
              FirebaseLog.addLog(application.applicationContext, bundle)
            }
          } catch (e: Exception) {
            WalkOnUtils.logException(e)
            ChallengeErrorLog(challengeId, "ErrorsyncChallengeData")
          }
        }
        else -> {
        }
      }
    }
    return update
  }

  /**
   * Changes contentData in place: it appends list, then appends each period day whose date is
   * absent, then applies server steps. Example: 2 stored days in a 5-day period gain the 3 missing
   * days. list must not be null, since `!!` throws on null.
   */
  fun syncContentStep(
    contentData: ArrayList<ChallengeData>,
    startTime: Long,
    endTime: Long,
    steps: List<WalkOnChallengesStepData>,
    list: List<ChallengeData>? = arrayListOf()
  ): ArrayList<ChallengeData> {
    if (list!!.isNotEmpty()) {
      contentData.addAll(list)
    }
    val periodDays = ChallengeManager.getChallengeDayList(startTime, endTime)
    // Collected before the period fill and after appending list. Duplicates brought in by list are
    // therefore not removed here; sortAndFilterData removes them later.
    val dayList = contentData.map { it.date }.toSet()
    val copyRepairData = periodDays.filter { it.date !in dayList }
    if (copyRepairData.isNotEmpty())
    {
      contentData.addAll(copyRepairData)
    }
    return SettingInfoStep(contentData, steps)
  }



  /**
   * Identifies a gift by the pair of useType and subType. The companion builds the Korean labels
   * and notices shown for each kind.
   */
  enum class GiftTypes(var useType: Int?, var subType: Int?) {
    EXCHANGE(0, 0),
    COUPON(0, 1),
    COUPON_LINK(3, 0),
    BARCODE(3, 1),
    FORM(4, 0),
    CERTIFICATE(5, 0),
    POINT(6, 0);

    companion object {
      /**
       * Builds the point validity notice. When defaultPeriod is positive, it also appends the end
       * date computed by addMonthsToCurrentDate.
       */
      fun getPeriodText(defaultPeriod: Long, tokenCouponPeriod: Int): String {
        val monthText = GetDateMonthString(tokenCouponPeriod)
        var addText = StringBuilder()
        if (defaultPeriod > 0) {
          val startMonthAddText = addMonthsToCurrentDate(defaultPeriod, tokenCouponPeriod)
          addText.append(
              String.format(
                  "* 포인트 유효 기간은 포인트를 지급받은 날로부터 %s입니다.(%s)",
                  monthText, startMonthAddText))
        } else {
          addText.append(String.format("* 포인트 유효 기간은 포인트를 지급받은 날로부터 %s입니다.", monthText))
        }
        return addText.toString()
      }

      /**
       * Splits a month count into years and months and omits a zero part. Examples: 14 gives "1년
       * 2개월", 12 gives "1년" after trim, and 0 gives "0개월". A negative count yields an empty
       * string.
       */
      fun GetDateMonthString(month: Int): String {
        val years = month / 12
        val months = month % 12
        val builder = StringBuilder()
        if (years > 0) {
          builder.append(years.toString() + "년" + " ")
        }
        if (months > 0) {
          builder.append(months.toString() + "개월")
        }
        if (years == 0 && months == 0) {
          builder.append("0개월")
        }
        val text = builder.toString()
        return text.trim()
      }

      fun getPointText(): String {
        return "지급 포인트"
      }

      /**
       * Picks the period label by gift type. BARCODE, COUPON_LINK and CERTIFICATE share the
       * default label.
       */
      fun getDateText(useType: Int, subType: Int): String {
        return when (getGiftType(useType, subType)) {
          EXCHANGE -> {
            "수령 기간"
          }
          COUPON -> {
            "발송 예정 기간"
          }
          FORM -> {
            "입력 기간"
          }
          POINT -> {
            "지급 기간"
          }
          else -> {
            "사용 기간"
          }
        }
      }

      /**
       * A useType of 5 maps to CERTIFICATE whatever the subType. Other pairs need an exact match
       * and otherwise fall back to EXCHANGE. Examples: (3,1) gives BARCODE, (5,7) gives
       * CERTIFICATE and (3,2) gives EXCHANGE.
       */
      fun getGiftType(useType: Int, subType: Int): GiftTypes {
        if ((CERTIFICATE.useType?.equals(useType) == true)) {
          return CERTIFICATE
        }
        for (giftType in values()) {
          if ((giftType.useType?.equals(useType) == true)) {
            if ((giftType.subType?.equals(subType) == true)) {
              return giftType
            }
          }
        }
        return EXCHANGE
      }

      /**
       * Only coupon, point and form gifts have a guide notice. Every other type gets null.
       */
      fun getGuideText(useType: Int, subType: Int): String? {
        return when (getGiftType(useType, subType)) {
          COUPON -> {
            "* 본 쿠폰은 실제 사용할 수 있는 쿠폰이 아니며, 기한 내에 상품권이 별도로 발송될 예정입니다."
          }
          POINT -> {
            "* 본 쿠폰은 기간 내 해당 포인트가 적립된 후, 앱 내 포인트 사용처에서 사용할 수 있습니다."
          }
          FORM -> {
            "* 본 쿠폰은 사전 정보 입력 후 리워드 수령이 가능합니다."
          }
          else -> {
            null
          }
        }
      }

      /**
       * Only exchange, point and coupon-link gifts get a button label. Every other type gets null,
       * so callers must handle a missing button.
       */
      fun getButtonText(useType: Int, subType: Int): String? {
        return when (getGiftType(useType, subType)) {
          EXCHANGE -> {
            "직원 확인하기"
          }
          POINT -> {
            "사용하기"
          }
          COUPON_LINK -> {
            "쿠폰 사용 하러 가기"
          }
          else -> {
            null
          }
        }
      }

      /**
       * Starts from defaultPeriod as epoch seconds, not from the current time, and adds the months
       * in the default zone. Calendar clamps the day to the last day of a shorter month. The
       * result is formatted in the "~yyyy/MM/dd 까지" pattern.
       */
      fun addMonthsToCurrentDate(defaultPeriod: Long, months: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(defaultPeriod * 1000)
        calendar.add(Calendar.MONTH, months)
        val formatter = SimpleDateFormat("~yyyy/MM/dd 까지", Locale.getDefault())
        return formatter.format(calendar.time)
      }
    }
  }


  /**
   * Maps certificate type codes to display names. PROGRAM uses code -1.
   */
  enum class CertTypes(var typeCode: Int, var typeName: String) {
    DONATION(0, "기부 증서"),
    HEALTH(1, "건강 증서"),
    COMMEMORATIVE(2, "기념 증서"),
    PROGRAM(-1, "이수증");

    companion object {
      fun getType(typeCode: Int): CertTypes {
        // Unknown codes fall back to DONATION, so this never returns null.
        return CertTypes.values().firstOrNull { it.typeCode == typeCode } ?: DONATION
      }
      fun getTypeName(typeCode: Int): String {
        return CertTypes.values().firstOrNull { it.typeCode == typeCode }?.typeName ?: DONATION.typeName
      }
    }
  }
}
