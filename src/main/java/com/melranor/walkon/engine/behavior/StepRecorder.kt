/*
 * Records one activity session. Between startRecord and stopRecord it adds up steps and filtered
 * location fixes, and stopRecord packages them into a Behavior whose info is a JSON polyline.
 * Fixes arrive through onLocationChanged, either from LocationHelper or via propertyChange from
 * WalkonManager's shared delegate. At most every 30 seconds a fix triggers placeCheck, which on an
 * IO coroutine matches it against walk zones, walkway campaigns and location groups. Walkway
 * points found there are kept in walkwayPoints and tested for passage against the recorded path
 * when stopRecord calls updateWalkwayPoint, and saveBehavior then classifies and persists the
 * session.
 */
package com.melranor.walkon.engine.behavior

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.android.PolyUtil
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.LocationGroup
import com.melranor.walkon.engine.database.entity.LocationItem
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import com.melranor.walkon.engine.location.LocationData
import com.melranor.walkon.engine.location.LocationHelper
import com.melranor.walkon.engine.location.LocationManager
import com.melranor.walkon.engine.stepcounter.WalkonStepCounter.State
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.lang.reflect.Type
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class StepRecorder(private val context: Context) : LocationManager, PropertyChangeListener {
    private var recordWalkStartTime = 0L
    private var recordWalkEndTime = 0L
    /**
     * Accepted fixes in arrival order; cleared by startRecord and clearRecord, and read as a copy
     * by updateWalkwayPoint.
     */
    private var locationList = ArrayList<Location>()
    private var averageStepList = ArrayList<Double>()

    private var recordState: State = State.NONE
    private var steps = 0
    /**
     * Read once at construction, with 20.0 when the preference is absent; getStepAverage returns
     * this value, not anything derived from averageStepList.
     */
    private var averageStep = SharedPreferenceUtil.getDoubleSharedPreference(context, "averageStep", 20.0)
    private var locationHelper: LocationHelper = LocationHelper(context, this)

    /**
     * Main-looper handler; starting and stopping location updates are posted through it so they
     * run on the main thread whichever thread calls startRecord or stopRecord.
     */
    private var handler = Handler(Looper.getMainLooper())

    private var powerWalkingMinStep = 1000
    /**
     * Threshold in steps per millisecond, compared in isPowerWalking.
     */
    private var powerWalkingMinSpeed = 20f / 15000f

    /**
     * Fixes whose reported accuracy is this many meters or more are not stored in locationList.
     */
    private val locationAccuracyLimit = 150
    /**
     * Time of the last fix that triggered placeCheck; zero lets the first fix after startRecord
     * through at once.
     */
    private var locationUpdateTime = 0L

    private var mWalkwayList: List<Walkway>? = null
    /**
     * Concatenated campaign ids found in range on the last checkWalkWay pass, used to detect an
     * unchanged set.
     */
    private var currentWalkway = ""

    private val walkzoneManager = WalkzoneManager()

    /**
     * Points to test for passage, written from the IO coroutine and read at stop; additions,
     * snapshots and clearing go under synchronized on this list.
     */
    private val walkwayPoints = ArrayList<WalkwayPoint>()

    private fun updateAverageStep(step: Int) {
        averageStepList.add(step.toDouble())
    }

    fun getLastLocation(): Location? {
        return if (locationList.isNotEmpty()) {
            locationList[locationList.size - 1]
        } else {
            null
        }
    }

    fun forceStartLocationUpdates() {
        try {
            locationHelper.forceStartLocationUpdates()
        } catch (e: Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }
    }

    /**
     * Returns false only for mock locations (isMock on Android 12 and later, isFromMockProvider
     * before); a real fix with poor accuracy still returns true but is not stored.
     */
    private fun addLocation(location: Location): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (location.isMock) {
                return false
            }
        } else if (location.isFromMockProvider) {
            return false
        }

        if (location.accuracy < locationAccuracyLimit) {
            locationList.add(location)
        }
        return true
    }

    /**
     * Every fix updates the engine's location status. Only a real fix arriving more than 30
     * seconds after the previous forwarded one is passed to placeCheck, and also to the engine
     * when its accuracy is under 150 m. A mock fix raises a user notification each time it
     * arrives.
     */
    override fun onLocationChanged(location: Location) {
        val success = addLocation(location)
        if (success && (locationUpdateTime + 30000 < System.currentTimeMillis())) {
            locationUpdateTime = System.currentTimeMillis()
            if (location.accuracy < 150f) {
                WalkonManager.walkonEngine.updateLocation(location, false)
            }
            placeCheck(location)
        }
        if (!success) {
            val behavior = Behavior().apply {
                name = "모의 위치 사용 설정이 감지되었습니다."
                info = "모의 위치 설정이 켜져있습니다. 개발자 옵션의 모의 위치가 허용된 경우 챌린지에 참여할 수 없으며 위치 기록이 중단됩니다."
            }
            WalkonManager.walkonEngine.notiMessage(behavior)
        }

        WalkonManager.walkonEngine.updateLocationStatus(!success)
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun placeCheck(location: Location) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                walkzoneManager.checkGeoHash(location)
            } catch (e: Exception) {
                WalkonManager.walkonEngine.sendException(e)
            }

            try {
                checkWalkWay(location)
            } catch (e: Exception) {
                WalkonManager.walkonEngine.sendException(e)
            }

            try {
                checkLocationGroup(location)
            } catch (e: Exception) {
                WalkonManager.walkonEngine.sendException(e)
            }
        }
    }

    /**
     * Cached group list and the item list of the group last entered; stopRecord resets both to
     * null so the next session reloads them.
     */
    private var locationGroupList: List<LocationGroup>? = null
    private var locationItemList: List<LocationItem>? = null
    private var currentLocationGroupName = ""

    /**
     * Registers for fixes published by other components; destroyStepRecorder removes the
     * registration.
     */
    init {
        WalkonManager.detectedLocationsDelegate.addPropertyChangeListener(this)
    }

    /**
     * For each group whose circle contains the fix, items of that region are loaded (reloaded only
     * when the region changes), and each item within its own radius fires once per intervalTime.
     * For example, an item with intervalTime 600000 that fired at time t fires again only after t
     * plus 10 minutes. The check time is persisted before postItem.
     */
    private fun checkLocationGroup(location: Location) {
        if (locationGroupList == null) {
            locationGroupList = WalkonManager.walkonEngine.walkonDataViewModel.getLocationGroup()
        }

        locationGroupList?.let { groupList ->
            for (group in groupList) {
                val ll = LatLng(location.latitude, location.longitude)
                val groundLL = LatLng(group.la, group.lo)
                val distance = getDistance(ll, groundLL)
                // A distance of exactly zero counts as out of range, as does anything beyond the
                // group radius in meters.
                if ( distance > 0f && distance <= group.radius) {
                    if (locationItemList == null || currentLocationGroupName != group.regionId) {
                        currentLocationGroupName = group.regionId
                        locationItemList = WalkonManager.walkonEngine.walkonDataViewModel.getLocationItem(group.regionId)
                    }
                    locationItemList?.let { itemList ->
                        for (item in itemList) {
                            val itemLl = LatLng(item.la, item.lo)
                            val itemDistance = getDistance(ll, itemLl)
                            if (itemDistance > 0f && itemDistance <= item.radius &&
                                (System.currentTimeMillis() - item.checkTime) > item.intervalTime
                            ) {
                                item.checkTime = System.currentTimeMillis()
                                WalkonManager.walkonEngine.walkonDataViewModel.updateLocationItem(item)
                                Behavior().apply {
                                    type = 100
                                    info = item.regionId
                                    WalkonManager.walkonEngine.postItem(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the points of every campaign running now whose center circle contains the fix.
     * Unless the same campaign set was added recently, it merges them into walkwayPoints, arms
     * geofencing and raises location accuracy.
     */
    private fun checkWalkWay(location: Location) {
        if (mWalkwayList == null) {
            mWalkwayList = WalkonManager.walkonEngine.walkonDataViewModel.getCampaign()
        }
        mWalkwayList?.let {
            val currentTime = System.currentTimeMillis()
            val ll = LatLng(location.latitude, location.longitude)
            val tmpWalkwayPoints = ArrayList<WalkwayPoint>()
            // Campaign ids are joined without a separator, so the comparison below is on the
            // combined string.
            var campaignString = ""
            for (walkway in it) {
                val groundLL = LatLng(walkway.centerLatitude, walkway.centerLongitude)
                if (currentTime > walkway.startTime && currentTime < walkway.endTime &&
                    getDistance(ll, groundLL) <= walkway.centerRadius
                ) {
                    val wwp = WalkonManager.walkonEngine.walkonDataViewModel.getWalkwayPoint(walkway.id)
                    if (wwp != null) {
                        campaignString += walkway.campaignId
                        tmpWalkwayPoints.addAll(wwp)
                    }
                }
            }

            // Same campaigns registered within the last 10 hours: nothing to add
            if (campaignString.isNotEmpty() && currentWalkway == campaignString &&
                currentTime - SharedPreferenceUtil.getLongSharedPreference(
                    WalkonManager.walkonEngine,
                    "walkwayAddTime",
                    0L
                ) < 3600L * 1000 * 10
            ) {
            } else {
                synchronized(walkwayPoints) {
                    // Points whose pointId is already present are dropped, so repeated passes add
                    // no duplicates.
                    walkwayPoints.addAll(tmpWalkwayPoints.filter { p -> walkwayPoints.none { it.pointId == p.pointId } })
                }
                currentWalkway = campaignString
                // Tests the whole accumulated list, so points from an earlier pass refresh the
                // timestamp and geofencing even when this pass found none.
                if (walkwayPoints.size > 0) {
                    SharedPreferenceUtil.putSharedPreference(
                        WalkonManager.walkonEngine,
                        "walkwayAddTime",
                        System.currentTimeMillis()
                    )
                    WalkonManager.walkonEngine.walkonStepCounter.initGeofencing(walkwayPoints)
                    locationHelper.changeLocationMode(Priority.PRIORITY_HIGH_ACCURACY)
                }
            }
        }
    }

    /**
     * Fewer than three path points skip the test; the loop walks a snapshot so concurrent
     * additions cannot disturb it.
     */
    private fun checkWalkWayPoint(pointList: ArrayList<LatLng>) {
        if (walkwayPoints.isNotEmpty() && pointList.size > 2) {
            for (wp in synchronized(walkwayPoints) { ArrayList(walkwayPoints) }) {
                val threshold = wp.pointRadius.toDouble()
                // A point counts as passed when it lies within pointRadius meters of the path,
                // with the geodesic flag off.
                if (PolyUtil.isLocationOnPath(
                        //통과판정
                        LatLng(wp.latitude, wp.longitude),
                        pointList,
                        false,
                        threshold
                    )
                ) {
                    val currentTime = System.currentTimeMillis()
                    // The passed flag is written before the completion percent is read below.
                    WalkonManager.walkonEngine.walkonDataViewModel.updateWalkwayPoint(true, wp.pointId, currentTime)

                    val info = WalkonManager.walkonEngine.walkonDataViewModel.getWalkwayInfo(wp.pointId)

                    info?.let {
                        for (w in it) {
                            w.walkway?.let { walkways ->
                                for (onceWalkway in walkways) {
                                    // A walkway still in state 0 that reaches its completePercent
                                    // is stored as state 1, while the object handed to
                                    // geofencesUpdate carries state 9; every other walkway is
                                    // passed on unchanged.
                                    if (WalkonManager.walkonEngine.walkonDataViewModel.getWalkwayCampaignPercent(onceWalkway.id) >= onceWalkway.completePercent && onceWalkway.state == 0) {
                                        onceWalkway.state = 1
                                        WalkonManager.walkonEngine.walkonDataViewModel.updateWalkwayState(
                                            onceWalkway.state,
                                            onceWalkway.id
                                        )
                                        onceWalkway.state = 9
                                        WalkonManager.walkonEngine.geofencesUpdate(onceWalkway)
                                    } else {
                                        WalkonManager.walkonEngine.geofencesUpdate(onceWalkway)
                                    }
                                }
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Resets per-session state, and nulling mWalkwayList makes the next placeCheck reload
     * campaigns. walkwayPoints and the group caches are not cleared here but in stopRecord.
     */
    fun startRecord(recordState: State) {
        this.recordState = recordState
        steps = 0
        mWalkwayList = null
        locationUpdateTime = 0L
        locationList.clear()
        recordWalkStartTime = System.currentTimeMillis()
        averageStepList.clear()
        currentWalkway = ""
        handler.post {
            locationHelper.startLocationUpdates()
        }
        walkzoneManager.clearGeofences()
    }

    /**
     * Returns an empty Behavior if no session was ever started. The end time is activityEndTime
     * when positive, otherwise three minutes before now. The path is used for walkway passage
     * before walkwayPoints is cleared, so that order matters.
     */
    fun stopRecord(activityEndTime: Long): Behavior {
        val recordBehavior = Behavior()
        if (recordWalkStartTime <= 0) {
            return recordBehavior
        }

        recordWalkEndTime = if (activityEndTime <= 0) {
            System.currentTimeMillis() - 180 * 1000
        } else {
            activityEndTime
        }

        recordBehavior.apply {
            type = getStepType()
            startTime = recordWalkStartTime
            endTime = recordWalkEndTime
            steps = this@StepRecorder.steps
        }

        try {
            // Only sessions longer than five minutes end sleep recording.
            if (WalkonManager.walkonEngine.sleepManager.isSleepMode() &&
                recordWalkEndTime - recordWalkStartTime > 5 * 60 * 1000
            ) {
                WalkonManager.walkonEngine.sleepManager.stopSleepRecode()
            }
        } catch (e: Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }

        handler.post {
            locationHelper.stopLocationUpdates()
        }

        val locationList = updateWalkwayPoint()
        // With activity mode off, the path still feeds the walkway checks, but the stored JSON
        // holds an empty list.
        if (!WalkonManager.getEnableActivityMode(context)) {
            locationList.clear()
        }
        val listType: Type = object : TypeToken<BehaviorExtraData>() {}.type
        val behaviorExatraData = BehaviorExtraData(locationList)
        walkzoneManager.clearGeofences()
        synchronized(walkwayPoints) {
            walkwayPoints.clear()
        }
        recordBehavior.info = Gson().toJson(behaviorExatraData, listType)
        locationGroupList = null
        locationItemList = null
        return recordBehavior
    }

    /**
     * Every increment adds to steps; only background ones also go into averageStepList.
     */
    fun addSteps(addStep: Int, background: Boolean) {
        steps += addStep
        if (background) {
            updateAverageStep(addStep)
        }
    }

    /**
     * Has effect only while the last walk-zone check left the user inside a polygon; it then
     * raises accuracy and credits the steps to that place.
     */
    fun updatePlaceStep(addStep: Int) {
        if (walkzoneManager.isInsidePorygon()) {
            locationHelper.changeLocationMode(Priority.PRIORITY_HIGH_ACCURACY)
            WalkonManager.walkonEngine.updatePlaceStep(walkzoneManager.getInsidePlaceId(), addStep)
        }
    }

    /**
     * Fixes with a non-positive latitude or longitude are skipped, and the rest are simplified
     * with a 10 m tolerance. Each kept vertex gets altitude and time from the original fix with
     * identical coordinates, the last match winning. Passage is tested on the full unsimplified
     * path, and on an exception whatever was built so far is returned.
     */
    fun updateWalkwayPoint(): ArrayList<LocationData> {
        val behaviour = ArrayList<LocationData>()
        val locations = ArrayList<LatLng>()
        val pointList = ArrayList<LatLng>()
        try {
            val copiedList = ArrayList(locationList)
            for (location in copiedList) {
                if (location.latitude > 0 && location.longitude > 0)
                    locations.add(LatLng(location.latitude, location.longitude))
            }

            if (locations.size > 0) {
                val range = 10.0
                val pp: List<LatLng> = PolyUtil.simplify(locations, range)

                for (p in pp) {
                    val ll = LocationData(p.latitude, p.longitude, 0.0, 0)
                    for (location in copiedList) {
                        if (p.latitude == location.latitude && p.longitude == location.longitude) {
                            ll.altitude = location.altitude
                            ll.time = location.time
                        }
                    }
                    behaviour.add(ll)
                }

                checkWalkWayPoint(locations)
            }
        } catch (e: Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }

        return behaviour
    }

    /**
     * Records without a start time pass through unchanged. The type is replaced by 1 or 0 from
     * isPowerWalking. A record is stored only when it lasts over five minutes with more than 200
     * steps; otherwise its type becomes -1, so 150 steps over ten minutes gives -1.
     */
    fun saveBehavior(recodeBehavior: Behavior): Behavior {
        if (recodeBehavior.startTime == 0L) {
            return recodeBehavior
        }

        if (isPowerWalking(recodeBehavior.steps, recodeBehavior.startTime, recodeBehavior.endTime)) {
            recodeBehavior.type = 1
        } else {
            recodeBehavior.type = 0
        }

        if (recodeBehavior.endTime - recodeBehavior.startTime > 300 * 1000 && recodeBehavior.steps > 200) {
            WalkonManager.walkonEngine.walkonDataViewModel.insertBehavior(recodeBehavior)
            SharedPreferenceUtil.putSharedPreference(context, "behavior_end", recodeBehavior.endTime)
        } else {
            recodeBehavior.type = -1
        }
        return recodeBehavior
    }

    /**
     * Stores a zero-step type 10 record, notifies the engine and advances behavior_end.
     */
    fun saveInactiveLog(startTime: Long, endTime: Long, location: Location?) {
        Behavior().apply {
            type = 10
            this.startTime = startTime
            this.endTime = endTime
            this.steps = 0
            WalkonManager.walkonEngine.walkonDataViewModel.insertBehavior(this)
            WalkonManager.walkonEngine.inactiveEnd(this)
            SharedPreferenceUtil.putSharedPreference(context, "behavior_end", endTime)
        }
    }

    fun clearRecord() {
        try {
            locationList.clear()
        } catch (e: Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }
    }

    /**
     * Steps per millisecond against powerWalkingMinSpeed: 1200 steps over 600000 ms gives 0.002,
     * above 20/15000 (about 0.00133), so the result is true.
     */
    private fun isPowerWalking(steps: Int, startTime: Long, endTime: Long): Boolean {
        return (steps.toFloat() / (endTime - startTime)) > powerWalkingMinSpeed
    }

    /**
     * Distance in meters from Location.distanceBetween, taken from the first element of the result
     * array.
     */
    fun getDistance(latLng1: LatLng, latLng2: LatLng): Float {
        val result = FloatArray(1)
        Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, result)
        return result[0]
    }

    fun clearWalkway() {
        mWalkwayList = null
    }

    fun getStepAverage(): Double {
        return averageStep
    }

    fun getRecordWalkStartTime(): Long {
        return recordWalkStartTime
    }

    /**
     * Maps recordState to a type code; saveBehavior later overwrites it with 1 or 0.
     */
    fun getStepType(): Int {
        return when (recordState) {
            State.WALKING -> {
                1
            }
            State.RUNNING -> {
                6
            }
            State.BICYCLE -> {
                5
            }
            else -> {
                0
            }
        }
    }

    /**
     * Unregisters the delegate listener and calls stopLocationUpdates directly rather than posting
     * it to the handler.
     */
    fun destroyStepRecorder() {
        WalkonManager.detectedLocationsDelegate.removePropertyChangeListener(this)
        locationHelper.stopLocationUpdates()
    }

    /**
     * Expects each event's newValue to be a Location and handles it like a fix from
     * LocationHelper.
     */
    override fun propertyChange(event: PropertyChangeEvent) {
        onLocationChanged(event.newValue as Location)
    }

    fun getSteps(): Int {
        return steps
    }

    /**
     * End time last written by saveBehavior or saveInactiveLog, or 0 if none.
     */
    fun getBehaviorEndTime(): Long {
        return SharedPreferenceUtil.getLongSharedPreference(context, "behavior_end", 0L)
    }
}
