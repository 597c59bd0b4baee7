/*
 * Backs a challenge map screen by exposing the repository's challenge, route, spot and field
 * state, drawing the field areas as circle and polygon overlays, and, for hunt challenges, keeping
 * a set of catchable characters around the user as map markers. A java.util.Timer drives the
 * character flow. The first tick restores cached characters or scans, and later ticks rescan when
 * needed. A scan gathers random, special and preset characters, and setCharacterMarkers drops far
 * ones before addCharacterMarkers builds markers that reach the view through repository events.
 * availableCharacters and characterMarkers are shared between the timer thread and coroutines. The
 * class also builds place items for spot detail lists and picks pager focus and marker drawables.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.naver.maps.geometry.LatLng
import com.naver.maps.geometry.LatLngBounds
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.CircleOverlay
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PolygonOverlay
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.entity.FieldCharacter
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.BaseDescription
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CharacterFieldData
import com.melranor.walkon.v2.page.challenge.hunt.HuntChallengeManager
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * All data access and persistence goes through repository, and the view reacts to what is posted
 * on eventFlow instead of being called directly.
 */
class ChallengeMapViewModel(private val repository: ChallengeRepository) : ViewModel() {

    /**
     * Most methods read challenge.value.data and return early, return false or do nothing when it
     * is null.
     */
    val challenge = repository.getChallenge()
    private val rewards = repository.getRewards()
    val routeProgress = repository.getRouteProgress()
    val spotItems = repository.getSpotItems()
    val field = repository.getField()
    /**
     * Read by getMarkerResourceId for view types 3 and 5 and set through updatePagerStatus.
     */
    var hidePager = false
    /**
     * Characters currently treated as spawned near the user. They are filled from the cache or
     * from scans and trimmed by removeCharacter. saveCharacterPreferences persists them. A
     * copy-on-write list lets the timer thread and coroutines iterate it while others add, without
     * a ConcurrentModificationException.
     */
    val availableCharacters = CopyOnWriteArrayList<HuntCharacter>()
    /**
     * Each marker's tag holds its HuntCharacter, which is how removals and the duplicate check
     * find it.
     */
    val characterMarkers: MutableList<Marker> = CopyOnWriteArrayList()
    /**
     * Kept, together with polygonalFields, so that showFieldData can toggle every field overlay's
     * visibility later.
     */
    private val circularFields = arrayListOf<CircleOverlay>()
    private val polygonalFields = arrayListOf<PolygonOverlay>()
    private val huntManager = HuntChallengeManager(repository)
    /**
     * Keyed by characterId. A character with no entry gets a marker whose icon is left unset.
     */
    private val characterBitmap = repository.getCharacterBitmap()
    private var characterTimer: Timer? = null
    private var locationUpdateTimer: Timer? = null
    /**
     * While true, a timer tick restores cached characters through checkForPreviousData. Once that
     * has loaded, ticks switch to checkForUpdates.
     */
    var loadCheckOnCreate = true
    /**
     * Refreshed from the repository on every shouldReload call.
     */
    private var latestScanTime: Long = 0
    /**
     * Position of the last scan. The refresh radius is measured from here, and
     * saveCharacterPreferences persists it.
     */
    private var latestLocation: LatLng? = null
    /**
     * Time of the last accepted catch, used to drop further catches within one second.
     */
    private var lastMarkerClickTime = 0L
    /**
     * Holds four values in the order top-left latitude, top-left longitude, bottom-right latitude,
     * bottom-right longitude. It is filled only by setFieldData, and readers index positions 0 to
     * 3.
     */
    private val fieldBounds: MutableList<Double> = mutableListOf()
    val eventFlow = repository.getEventFlow()

    init {
        loadCheckOnCreate = true
    }

    /**
     * Builds one marker per available character that huntManager reports as visible. Special
     * characters (type 2) get 120dp markers and all others 60dp. With addAllMarkers false, a
     * character already shown at the same position is skipped. Only the new markers are posted, in
     * a single AddCharacterMarkers event. The view attaches them to the map.
     */
    private fun addCharacterMarkers(addAllMarkers: Boolean) {
        val context = getContext()
        val updatedItems: MutableList<Marker> = mutableListOf()
        // For each special character id this records the pass-wide running count of visible
        // specials. For example, visible specials A then B give A→1 and B→2. Specials are counted
        // before the duplicate check, so ones already on the map count too.
        val randomAppearCount = mutableMapOf<String, Int>()
        var specialAppearCount = 0
        viewModelScope.launch(Dispatchers.Default) {
            availableCharacters.forEach { character ->
                val size =
                    WalkOnUtils.convertDpToPixel(if (character.type == 2) 120f else 60f, context)
                // Every character must carry a coordinate. A null coordinate throws here, inside
                // the Default-dispatcher coroutine.
                if (huntManager.isMarkerVisible(character.coordinate!!.latitude, character.coordinate!!.longitude, character.type)) {
                    if (character.type == 2) {
                        specialAppearCount++
                        character.characterId?.let {
                            randomAppearCount[it] = specialAppearCount
                        }
                    }
                    val marker = Marker()
                    marker.position = character.coordinate!!
                    characterBitmap[character.characterId]?.let { bitmap ->
                        marker.icon = OverlayImage.fromBitmap(bitmap)
                    }
                    marker.width = size.toInt()
                    marker.height = size.toInt()
                    // Returning true consumes the click. Range, daily-limit and throttle checks
                    // all happen in catchCharacter.
                    marker.setOnClickListener {
                        catchCharacter(character, marker)
                        true
                    }
                    // With both bounds inclusive, the marker shows at every zoom level from 0 to
                    // 21.
                    marker.isMinZoomInclusive = true
                    marker.isMaxZoomInclusive = true
                    marker.minZoom = 0.0
                    marker.maxZoom = 21.0
                    marker.tag = character

                    // Two markers match when their positions are equal and their tags are equal by
                    // HuntCharacter's equals.
                    val isDuplicate = characterMarkers.any {
                        it.position == marker.position && (it.tag as HuntCharacter?) == (marker.tag as HuntCharacter?)
                    }

                    if (addAllMarkers || !isDuplicate) {
                        updatedItems.add(marker)
                        characterMarkers.add(marker)
                    }
                }
            }

            // The event is posted even when no marker was added, carrying an empty list.
            repository.postEvent(Event.AddCharacterMarkers(updatedItems))

            // The repository gets each special character's displayed count only after the marker
            // event is posted.
            randomAppearCount.forEach { (characterId, displayedCount) ->
                repository.updateRandomDisplay(characterId, displayedCount)
            }
        }
    }

    /**
     * Allows a catch only if today's mileage plus this character's point stays within the daily
     * maximum. For example, today 80 and max 100 allow a point of 20 (100 ≤ 100) but not 25. With
     * no challenge data the result is false.
     */
    private fun canCatchMore(selectedPoint: Int): Boolean {
        val data = challenge.value.data
        return data != null && selectedPoint + data.CHARACTER_TODAY_MILEAGE <= data.CHARACTER_MAX_POINT
    }

    private fun catchCharacter(
        character: HuntCharacter, marker: Marker
    ) {
        // Without location access for this challenge type, a tap does nothing and shows no
        // message.
        if (checkChallengeLocationEnable()) {
            viewModelScope.launch {
                // With no known location, (0,0) is used, so the range check fails for any
                // character away from there and the out-of-range toast shows.
                val location = getCurrentLocation() ?: LatLng(0.0, 0.0)
                // The character's own distance value is the catch radius, measured between the
                // character and the user.
                if (!huntManager.isWithinCircle(
                        character.coordinate!!.latitude,
                        character.coordinate!!.longitude,
                        location.latitude,
                        location.longitude,
                        character.distance
                    )
                ) {
                    val message = getContext().getString(R.string.challenge_hunt_toast_out_of_range)
                    repository.postEvent(Event.ShowToast(message, false))
                } else if (canCatchMore(character.point)) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A tap within 1000 ms of the last accepted catch is ignored silently. The
                    // timestamp moves only when a catch is handed to the repository.
                    if (currentTimeMillis - lastMarkerClickTime > 1000) {
                        repository.updateCatch(character, marker)
                        lastMarkerClickTime = currentTimeMillis
                    }
                } else {
                    val message = getContext().getString(R.string.challenge_hunt_toast_daily_limit)
                    repository.postEvent(Event.ShowToast(message, false))
                }
            }
        }
    }

    private fun checkForPreviousData() {
        // Checks if there are previously stored data for character list / scan time, and cached value for location point of last refresh
        viewModelScope.launch(Dispatchers.IO) {
            // Without challenge data or, below, a location, the run ends with loadCheckOnCreate
            // still true, so the next tick tries again.
            val challengeId = challenge.value.data?.CHALLENGE_ID ?: return@launch

            // The stored scan position is read before comparing, so withinRadius reflects the last
            // saved scan.
            latestLocation = repository.getCharacterLatestLocation()

            val location = getCurrentLocation() ?: return@launch

            // The guide boundary is posted on every run that has a location, before any reuse or
            // rescan decision.
            setGuideBoundaries(location)

            // The result is false when no scan position is stored, which forces a rescan.
            // refreshRadius falls back to 10.
            val withinRadius = latestLocation?.let {
                huntManager.isWithinCircle(
                    it.latitude,
                    it.longitude,
                    location.latitude,
                    location.longitude,
                    field.value?.refreshRadius ?: 10,
                    true
                )
            } ?: false
            // Also refreshes latestScanTime from the repository as a side effect.
            val shouldReload = shouldReload()

            val cachedCharacters: List<HuntCharacter> = repository.getCharacterList(challengeId)

            if (cachedCharacters.isEmpty()) {
                getCharacters(location)
                loadCheckOnCreate = false
            } else {
                // The cache is loaded even when a rescan follows, so setCharacterMarkers can drop
                // the cached characters that lie over 300 from the current position.
                availableCharacters.addAll(cachedCharacters)

                // The cache is reused only if the user is still within the refresh radius and the
                // refresh period has not passed. addAllMarkers skips the duplicate check.
                if (withinRadius && !shouldReload) {
                    addCharacterMarkers(addAllMarkers = true)
                } else {
                    getCharacters(location)
                    // The stored list is cleared in a separate scope that runs alongside the scan
                    // getCharacters has just launched.
                    clearPreviousCharacters(challengeId)
                }
                // From here on, timer ticks go to checkForUpdates.
                loadCheckOnCreate = false
            }
        }
    }

    private fun clearPreviousCharacters(id: String) {
        // A standalone scope, so the clear is not cancelled when the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            repository.clearCharacterList(id)
        }
    }

    /**
     * Runs convertCharactersResult on the IO dispatcher and waits for its list. Callers pass
     * characterType 0 for preset, 1 for random and 2 for special characters.
     */
    private suspend fun convertCharacters(
            character: CharacterFieldData.FieldCharacter, coordinates: List<Pair<Double, Double>>, characterType: Int
    ): List<HuntCharacter> {
        val availableCharacters = mutableListOf<HuntCharacter>()
        return viewModelScope.async(Dispatchers.IO) {
            convertCharactersResult(coordinates, availableCharacters, character, this@ChallengeMapViewModel, characterType)
        }.await()
    }

    /**
     * Loads this challenge and field's stored characters from the local database and keeps only
     * those within 300 of location. getPresetCharacters passes a characterId as characterType. The
     * result is null with no challenge data or when the database returns null.
     */
    fun fieldCharacters(location: LatLng, characterType: String): List<FieldCharacter>? {
        return challenge.value.data?.let { data ->
            WalkONApplication.getApplication().getWalkonDatabase()
                .getAvailableFieldCharacters(data.CHALLENGE_ID, data.CHALLENGE_FIELD_ID, characterType)
                ?.filter { character ->
                    huntManager.isWithinCircle(
                        character.latitude, character.longitude, location.latitude, location.longitude, 300
                    )
                }
        }
    }

    /**
     * For each field character that is not shown randomly, the stored positions near location are
     * converted as type 0. With no field data the result is an empty list.
     */
    private suspend fun getPresetCharacters(location: LatLng): List<HuntCharacter> {
        return field.value?.let { field ->

            viewModelScope.async(Dispatchers.IO) {
                val presetCharacters = mutableListOf<HuntCharacter>()
                field.fieldCharacter.forEach { character ->
                    if (character.type != CharacterFieldData.FieldCharacter.showRandom) {
                        fieldCharacters(location, character.characterId)?.let { storedCharacters ->
                            val coordinates = storedCharacters.map { Pair(it.latitude, it.longitude) }
                            presetCharacters.addAll(convertCharacters(character, coordinates, 0))
                        }
                    }
                }
                presetCharacters
            }.await()
        } ?: mutableListOf()
    }

    /**
     * For each random-mode character, this counts type-1 instances of that id already within 300
     * of location and requests only the shortfall. For example, appearNumber 5 with 3 nearby asks
     * for 2 new positions.
     */
    private suspend fun getRandomCharacters(location: LatLng): MutableList<HuntCharacter> {
        val field = field.value
            ?: return mutableListOf()  // Returns an empty list if the field data is null
        val randomCharacters = mutableListOf<HuntCharacter>()
        val charactersWithRandomMode = mutableListOf<CharacterFieldData.FieldCharacter>()

        // Filter the characters that have type showRandom and mode characterDefault or characterDual
        field.fieldCharacter.forEach {
            if (it.type == CharacterFieldData.FieldCharacter.showRandom &&
                (it.mode == CharacterFieldData.FieldCharacter.characterDefault ||
                        it.mode == CharacterFieldData.FieldCharacter.characterDual)) {
                charactersWithRandomMode.add(it)
            }
        }

        charactersWithRandomMode.forEach { character ->
            var cumulativeDisplayedNumber = 0

            availableCharacters.forEach { availableCharacter ->
                if (availableCharacter.characterId == character.characterId && availableCharacter.type == 1) {
                    val coordinate = availableCharacter.coordinate!!

                    // Check if the availableCharacter's location is within a radius of 300
                    if (huntManager.isWithinCircle(
                            coordinate.latitude, coordinate.longitude, location.latitude, location.longitude,
                            300
                        )
                    ) {
                        cumulativeDisplayedNumber++
                    }
                }
            }

            // If more are already nearby than appearNumber, the negative value is passed to
            // generateRandomGeoCoordinates unchanged.
            val remainingAppearNumber = character.appearNumber - cumulativeDisplayedNumber

            // The 300.0 radius matches the 300 used by the nearby checks, so the next count sees
            // these characters.
            val coordinates = huntManager.generateRandomGeoCoordinates(
                location.latitude,
                location.longitude,
                300.0,
                remainingAppearNumber
            )

            val characters = convertCharacters(character, coordinates, 1)
            randomCharacters.addAll(characters)
        }

        return randomCharacters
    }

    // Get special characters based on remaining appearances and a random draw against the difficulty; only the first eligible character is tried
    private suspend fun getSpecialCharacters(location: LatLng): MutableList<HuntCharacter> {
        val field = field.value ?: return mutableListOf()
        val specialCharactersList = mutableListOf<HuntCharacter>()
        val charactersWithSpecialMode = mutableListOf<CharacterFieldData.FieldCharacter>()

        // Filter the characters that have type showRandom and mode characterSpecial or characterDual
        field.fieldCharacter.forEach {
            if (it.type == CharacterFieldData.FieldCharacter.showRandom &&
                (it.mode == CharacterFieldData.FieldCharacter.characterSpecial ||
                        it.mode == CharacterFieldData.FieldCharacter.characterDual)) {
                charactersWithSpecialMode.add(it)
            }
        }

        charactersWithSpecialMode.forEach { character ->
            val remainingAppearance = character.maxRandomAppearNumber - character.randomAppearedNumber

            val displayedCount = availableCharacters.count { availableCharacter ->
                availableCharacter.characterId == character.characterId &&
                        availableCharacter.type == 2 &&
                        huntManager.isWithinCircle(
                            availableCharacter.coordinate!!.latitude, availableCharacter.coordinate!!.longitude,
                            location.latitude, location.longitude,
                            300
                        )
            }

            // One special of this id already within 300 of location blocks spawning another.
            val duplicateCharacter = availableCharacters.any { availableCharacter ->
                availableCharacter.characterId == character.characterId &&
                        availableCharacter.type == 2 &&
                        huntManager.isWithinCircle(
                            availableCharacter.coordinate!!.latitude, availableCharacter.coordinate!!.longitude,
                            location.latitude, location.longitude,
                            300
                        )
            }

            // Remaining appearances come from the field's own counters, maxRandomAppearNumber
            // minus randomAppearedNumber.
            if (remainingAppearance > 0 && !duplicateCharacter) {
                // Draws a number from 1 to difficulty and shows the character only on a match. For
                // example, difficulty 4 gives one chance in four when comparisonValue is in range.
                // A difficulty below 1 makes the range empty, and random() throws
                // NoSuchElementException.
                val showCharacters = (1..character.difficulty).random() == character.comparisonValue
                if (showCharacters) {
                    val coordinates = huntManager.generateRandomGeoCoordinates(
                        location.latitude, location.longitude, 300.0, CharacterFieldData.FieldCharacter.specialDisplayCount
                    )

                    val characters = convertCharacters(character, coordinates, 2)
                    specialCharactersList.addAll(characters)
                }
                // A lost draw also ends the function here. This return leaves
                // getSpecialCharacters, not just the lambda.
                return specialCharactersList
            }
        }
        return specialCharactersList
    }

    /**
     * Per-challenge preference key shared by hasLoadedBefore and markAsLoaded.
     */
    private fun getTutorialPrefKey(id: String): String {
        return "challenge_hide_tutorial:$id"
    }

    /**
     * Fits the camera to the rectangle with 24dp of padding. A null map leaves the camera alone.
     */
    private fun moveToFieldArea(map: NaverMap?, lat1: Double, lng1: Double, lat2: Double, lng2: Double) {
        val bounds = LatLngBounds(LatLng(lat1, lng1), LatLng(lat2, lng2))
        map?.let {
            map.moveCamera(CameraUpdate.fitBounds(bounds, WalkOnUtils.convertDpToPixel(24f, getContext()).toInt()))
        }
    }

    /**
     * Finds characters more than 300 from location. On the Default dispatcher it removes their
     * markers, posting RemoveFromMap for each, and waits. Then it appends the new characters and
     * builds markers with the duplicate check.
     */
    private fun setCharacterMarkers(location: LatLng, huntCharacters: MutableList<HuntCharacter>) {
        val removeCharacters = mutableListOf<HuntCharacter>()
        availableCharacters.forEach {
            if (!huntManager.isWithinCircle(
                    it.coordinate!!.latitude,
                    it.coordinate!!.longitude,
                    location.latitude,
                    location.longitude,
                    300
                )
            ) {
                removeCharacters.add(it)
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            CoroutineScope(Dispatchers.Default).async {
                removeCharacters.forEach { character ->
                    characterMarkers.find { character == it.tag }?.let {
                        characterMarkers.remove(it)
                        repository.postEvent(Event.RemoveFromMap(it))
                    }
                }
            }.await()

            // Additions wait for the removals above, so addCharacterMarkers does not check
            // duplicates against markers that are about to disappear.
            availableCharacters.addAll(huntCharacters)
            addCharacterMarkers(addAllMarkers = false)
        }
    }

    private fun setGuideBoundaries(location: LatLng) {
        repository.postEvent(Event.SetGuideBoundary(location))
    }

    /**
     * Returns true once the current time passes the stored scan time plus refreshPeriod seconds.
     * For example, a scan at T with a period of 60 reloads after T + 60000 ms. Without challenge
     * data the result is always true. A null field throws at the !!.
     */
    private fun shouldReload(): Boolean {
        challenge.value.data?.let { data ->
            val currentTime = System.currentTimeMillis()
            latestScanTime = repository.getCharacterScanTime(data.CHALLENGE_ID)

            return currentTime > latestScanTime + (field.value?.refreshPeriod!! * 1000)
        }
        return true
    }

    /**
     * Scrolls to the last known location and zooms to 18 only when forceZoom is set. Nothing
     * happens without a location or map.
     */
    private fun zoomToCurrentLocation(map: NaverMap?, forceZoom: Boolean) {
        viewModelScope.launch {
            getCurrentLocation()?.let { location ->
                map?.let {
                    map.moveCamera(CameraUpdate.scrollTo(location))
                    if (forceZoom) {
                        map.moveCamera(CameraUpdate.zoomTo(18.0))
                    }
                }
            }
        }
    }

    fun attachEventBus() {
        repository.attachEventBus()
        repository.updateWalkway()
    }

    /**
     * Returns true if the position lies in any field area and posts OutOfBound with the opposite
     * value on every call. With no field it returns false and posts nothing.
     */
    fun checkBoundaries(current: LatLng): Boolean {
        field.value?.let {
            var isWithinBoundaries = false
            it.fieldGeometry.forEach { area ->
                if (huntManager.isWithin(current.latitude, current.longitude, area)) {
                    isWithinBoundaries = true
                }
            }
            repository.postEvent(Event.OutOfBound(!isWithinBoundaries))
            return isWithinBoundaries
        }
        return false
    }

    /**
     * Delegates to WalkOnV2Util with the current activity and challenge type. Without challenge
     * data it returns false.
     */
    fun checkChallengeLocationEnable(): Boolean {
        challenge.value.data?.let { data ->
            val activity = WalkONApplication.getApplication().getCurrentActivity() as WalkonBaseActivity
            return WalkOnV2Util.checkChallengeLocationEnable(activity, data.CHALLENGE_TYPE)
        }
        return false
    }

    /**
     * Rescans when forced, when the refresh period has passed, or when the user is outside the
     * refresh radius of the last scan or none is known.
     */
    fun checkForUpdates(forceRefresh: Boolean) {
        viewModelScope.launch {
            val location = getCurrentLocation() ?: return@launch
            val withinRadius = latestLocation?.let {
                huntManager.isWithinCircle(
                    it.latitude,
                    it.longitude,
                    location.latitude,
                    location.longitude,
                    field.value?.refreshRadius ?: 10,
                    true
                )
            } ?: false

            if (forceRefresh || shouldReload() || !withinRadius) {
                getCharacters(location)
            }
        }
    }

    /**
     * Copies the spot into a PLACE_SPOT item. The first description supplies the text and, when
     * the spot has no image, the image.
     */
    fun convertItem(spot: ChallengeSpot): PlaceItem {
        return PlaceItem(PlaceItem.PLACE_SPOT).also {
            it.id = spot.id
            it.imagePath = spot.imagePath.orEmpty()
            it.title = spot.name.orEmpty()
            it.subTitle = spot.category.orEmpty()
            if (spot.descriptions.isNotEmpty()) {
                it.description = spot.descriptions[0].description
                if (it.imagePath.isEmpty()) {
                    it.imagePath = spot.descriptions[0].image
                }
            }
            it.descriptions = spot.descriptions as ArrayList<BaseDescription>
            it.address = spot.contactAddress
            it.phoneNo = spot.contactPhone
            it.link = spot.contactLink.orEmpty()
        }
    }

    /**
     * y is written first as latitude and x second as longitude. For example, y=37.5 and x=127.0
     * give "37.5,127.0".
     */
    fun convertLocationString(placeItem: LocationSearchItem): String {
        return "${placeItem.y},${placeItem.x}"
    }

    /**
     * addressText is inserted as it stands.
     */
    fun convertLocationStringNaver(placeItem: LocationSearchItem): String {
        return "lat=${placeItem.y}&lng=${placeItem.x}&name=${placeItem.addressText}"
    }

    /**
     * Scans only for attended challenges with attend status 1. The three kinds are gathered one
     * after another, and the random and special counts see availableCharacters before this scan's
     * additions.
     */
    fun getCharacters(current: LatLng) {
        if (challenge.value.data?.IS_ATTENDED == 1 && challenge.value.data?.ATTEND_STATUS == 1) {
            // Later ticks measure refreshRadius from this scan's place; saveCharacterPreferences stores it.
            latestLocation = current
            viewModelScope.launch {
                val randomCharacters = getRandomCharacters(current)
                val specialCharacters = getSpecialCharacters(current)
                val presetCharacters = getPresetCharacters(current)
                val allHuntCharacters = mutableListOf<HuntCharacter>()
                allHuntCharacters.addAll(randomCharacters)
                allHuntCharacters.addAll(specialCharacters)
                allHuntCharacters.addAll(presetCharacters)
                setCharacterMarkers(current, allHuntCharacters)
            }
        }
    }

    fun getContext(): Context {
        return WalkONApplication.getContext()
    }

    suspend fun getCurrentLocation(): LatLng? {
        return repository.getLastKnownLatLng()
    }

    /**
     * View type 2 reads from routes, while 3 and 5 read from spots. Only emptiness is checked, so
     * an index at or past the size throws.
     */
    fun getFocusedPoint(index: Int, viewType: Int): RouteProgress.Route? {
        routeProgress.value?.let {
            return when (viewType) {
                2 -> {
                    if (it.routes.isNotEmpty()) {
                        it.routes[index]
                    } else {
                        null
                    }
                }

                3 -> {
                    if (it.spots.isNotEmpty()) {
                        it.spots[index]
                    } else {
                        null
                    }
                }

                5 -> {
                    if (it.spots.isNotEmpty()) {
                        it.spots[index]
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        }
        return null
    }

    /**
     * Type 2 picks among four stamp icons by completion and selection. Types 3 and 5 show the dot
     * icon only when selected, a focused item exists and the pager is visible. Any other type
     * returns 0.
     */
    fun getMarkerResourceId(viewType: Int, isSelected: Boolean, isComplete: Boolean): Int {
        return when (viewType) {
            2 -> {
                if (isComplete) {
                    if (isSelected) {
                        R.drawable.icon_marker_stamp_complete_dot
                    } else {
                        R.drawable.icon_marker_stamp_complete_stroke
                    }
                } else {
                    if (isSelected) {
                        R.drawable.icon_marker_stamp_default_dot
                    } else {
                        R.drawable.icon_marker_stamp_default_stroke
                    }
                }
            }

            3 -> {
                if (isSelected && focusedItem.value != null && !hidePager) {
                    R.drawable.icon_marker_stamp_complete_dot
                } else {
                    R.drawable.icon_marker_hunt_selected
                }
            }

            5 -> {
                if (isSelected && focusedItem.value != null && !hidePager) {
                    R.drawable.icon_marker_stamp_complete_dot
                } else {
                    R.drawable.icon_marker_hunt_selected
                }
            }

            else -> {
                0
            }
        }
    }

    /**
     * Wraps backwards. With 4 spots, 0 gives 3 and 2 gives 1. A null routeProgress throws at the
     * !!.
     */
    fun getPrevItem(index: Int): Int {
        var currentIndex = index
        return if (currentIndex == 0) {
            routeProgress.value?.spots!!.size - 1
        } else {
            currentIndex -= 1
            currentIndex
        }
    }

    /**
     * Each description adds its image item, when present, and then its text. The contact block is
     * framed by divider and blank rows, in the order link (type 1), phone (type 2) and address
     * (type 3). Only the address item is marked visible.
     */
    fun getSpotInfoItems(item: ChallengeSpot): List<PlaceItem> {
        val subItems = arrayListOf<AdapterItem>()
        if (!item.descriptions.isNullOrEmpty()) {
            item.descriptions.forEach { desc ->
                if (desc.image.isNotEmpty()) {
                    subItems.add(PlaceItem(PlaceItem.PLACE_SPOT_IMAGE).also {
                        it.imagePath = desc.image
                    })
                }
                subItems.add(PlaceItem(PlaceItem.PLACE_SPOT_TEXT).also {
                    it.description = desc.description.orEmpty()
                })
            }
        }

        val linkPresent = !item.contactLink.isNullOrEmpty()
        val phonePresent = !item.contactPhone.isNullOrEmpty()
        val addressPresent = !item.contactAddress.isNullOrEmpty()

        if (linkPresent || phonePresent || addressPresent) {
            subItems.add(PlaceItem(PlaceItem.PLACE_DIVIDER))
            subItems.add(PlaceItem(PlaceItem.BLANK_20))

            if (linkPresent) {
                subItems.add(PlaceItem(PlaceItem.PLACE_SPOT_CONTACT).also {
                    it.title = item.contactLink!!
                    it.type = 1
                })
            }

            if (phonePresent) {
                subItems.add(PlaceItem(PlaceItem.PLACE_SPOT_CONTACT).also {
                    it.title = item.contactPhone!!
                    it.type = 2
                })
            }

            if (addressPresent) {
                subItems.add(PlaceItem(PlaceItem.PLACE_SPOT_CONTACT).also {
                    it.title = item.contactAddress!!
                    it.type = 3
                    it.isItemVisible = true
                })
            }

            subItems.add(PlaceItem(PlaceItem.BLANK_20))
            subItems.add(PlaceItem(PlaceItem.PLACE_DIVIDER))
        }

        return subItems as List<PlaceItem>
    }

    /**
     * False when there is no challenge id or nothing was stored under its key.
     */
    fun hasLoadedBefore(): Boolean {
        return challenge.value.data?.CHALLENGE_ID?.let {
            PrefManager.getInstance().getBoolean(getTutorialPrefKey(it))
        } ?: false
    }

    /**
     * All three conditions must hold: attended, challenge ongoing and attend status 1.
     */
    fun hasParticipated(): Boolean {
        return challenge.value.data?.IS_ATTENDED == 1
                && challenge.value.data?.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.ONGOING.typeCode
                && challenge.value.data?.ATTEND_STATUS == 1
    }

    /**
     * Stores the tutorial flag and starts the character timer at once with forceRefresh.
     * forceRefresh then applies to every tick.
     */
    fun markAsLoaded() {
        challenge.value.data?.CHALLENGE_ID?.let {
            PrefManager.getInstance().putBoolean(getTutorialPrefKey(it), true)
        }
        setCharacterTimer(true, forceRefresh = true)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops further character ticks once the ViewModel is gone.
        characterTimer?.cancel()
    }

    /**
     * For example, "a b c" becomes "a+b+c".
     */
    fun parseAddress(address: String): String {
        return address.replace(" ", "+")
    }

    /**
     * Drops the marker and the character. A preset character (type 0) is also recorded as complete
     * in the local database by field id, character id and coordinate.
     */
    fun removeCharacter(marker: Marker, data: HuntCharacter) {
        characterMarkers.remove(marker)
        availableCharacters.remove(data)
        if (data.type == 0) {
            viewModelScope.launch(Dispatchers.IO) {
                challenge.value.data?.let {
                    WalkONApplication.getApplication().getWalkonDatabase().setCharacterComplete(
                        it.CHALLENGE_ID, data.fieldId!!, data.characterId!!, data.coordinate!!.latitude, data.coordinate!!.longitude
                    )
                }
            }
        }
    }

    /**
     * Persists the current time as the scan time, together with the character list and last scan
     * position. checkForPreviousData reads these back.
     */
    fun saveCharacterPreferences() {
        challenge.value.data?.let {
            repository.setCharacterScanTime(it.CHALLENGE_ID, System.currentTimeMillis())
            repository.setCharacterList(it.CHALLENGE_ID, availableCharacters)
        }
        latestLocation?.let {
            repository.setCharacterLatestLocation(it)
        }
    }

    /**
     * When switched on, this forces a location update if challenge data exists and schedules ticks
     * starting after timerDelay ms. The period is refreshLimit ms, falling back to 15000 when
     * refreshLimit is null or not positive (so 0 gives 15000). Switching off just cancels.
     */
    fun setCharacterTimer(OnOrOff: Boolean, timerDelay: Long = 0, forceRefresh: Boolean = false) {
       if (OnOrOff) {
           challenge.value.data?.let {
               // location update on
               WalkonManager.getWalkonEngine().walkonStepCounter.forceLocationUpdate()
           }
            // A timer already running is replaced, not left firing beside the new one.
            characterTimer?.cancel()
            characterTimer = Timer()
            val refreshLimit = field.value?.refreshLimit ?: 15000L
            val period = if (refreshLimit <= 0L) 15000L else refreshLimit
            // Ticks run on the Timer's own thread. Each one only launches coroutines, so ticks do
            // not wait for scans to finish.
            characterTimer?.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        challenge.value.data?.let {
                            if (!loadCheckOnCreate) {
                                // forceRefresh is captured once per schedule, so with true every
                                // tick rescans.
                                checkForUpdates(forceRefresh)
                            } else {
                                checkForPreviousData()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, timerDelay, period)
        } else {
            characterTimer?.cancel()
        }
    }

    /**
     * Creates one overlay per field area, attaches it to map and makes it visible only when
     * fromBundle is set. A polygon needs at least three points, each path entry read as [latitude,
     * longitude]. A circle uses the area's center and radius.
     */
    fun setFieldData(map: NaverMap?, fromBundle: Boolean) {
        val context = getContext()
        val fillColor = ResourcesCompat.getColor(context.resources, R.color.clear_blue_20, null)
        val outlineColor = ResourcesCompat.getColor(context.resources, R.color.clear_blue_60, null)
        val outlineWidth = WalkOnUtils.convertDpToPixel(2f, context).toInt()

        field.value?.let { item ->
            if (item.fieldGeometry.isNotEmpty()) {
                item.fieldGeometry.forEach { field ->
                    if (field.type == CharacterFieldData.FieldArea.polygonal) {
                        val coords = mutableListOf<LatLng>()
                        field.path.forEach {
                            coords.add(LatLng(it[0], it[1]))
                        }
                        if (coords.size >= 3) {
                            PolygonOverlay().apply {
                                this.coords = coords
                                this.color = fillColor
                                this.outlineColor = outlineColor
                                this.outlineWidth = outlineWidth
                                this.isVisible = fromBundle
                                setMap(map)
                            }.also { polygonalFields.add(it) }
                        }
                    } else {
                        CircleOverlay().apply {
                            center = LatLng(field.centerPointLat, field.centerPointLng)
                            radius = field.radius.toDouble()
                            setMap(map)
                            color = fillColor
                            this.outlineColor = outlineColor
                            isVisible = fromBundle
                            this.outlineWidth = outlineWidth
                        }.also { circularFields.add(it) }
                    }
                }
                // Bounds are stored only when both latitudes are positive.
                if (item.leftTopLocLat > 0.0 && item.rightBottomLocLat > 0.0) {
                    fieldBounds.addAll(
                        listOf(
                            item.leftTopLocLat,
                            item.leftTopLocLng,
                            item.rightBottomLocLat,
                            item.rightBottomLocLng
                        )
                    )
                }
                // With fromBundle and stored bounds the camera fits the field. Otherwise it jumps
                // to the current location at zoom 18.
                if (fromBundle) {
                    if (fieldBounds.isNotEmpty()) {
                        // Any value of zero or less, such as a non-positive longitude, ends the
                        // method with the camera left where it was.
                        if (fieldBounds.any { bound -> bound <= 0.0 }) return
                        moveToFieldArea(
                            map, fieldBounds[0],  fieldBounds[1], fieldBounds[2], fieldBounds[3]
                        )
                    } else {
                        zoomToCurrentLocation(map, forceZoom = true)
                    }
                } else {
                    zoomToCurrentLocation(map, true)
                }
            }
        }
    }

    fun setHideDialogPreference() {
        // Stamp challenges use their own dialog preference, and every other type sets the general
        // hide flag.
        val type = repository.getChallenge().value.data?.CHALLENGE_TYPE
        if (type == ChallengeManager.ChallengeType.STAMP.typeCode) {
            repository.setStampDialogPreference()
        } else {
            repository.setHideDialogPreference(true)
        }
    }

    /**
     * Hunt challenges use the character timer. Any other type, when switched on, clears the
     * walkway and forces a location update every 30000 ms after timerDelay.
     */
    fun setTimer(OnOrOff: Boolean, timerDelay: Long = 0, forceRefresh: Boolean = false) {
        val data = challenge.value.data
        if (data != null && data.CHALLENGE_TYPE == ChallengeManager.ChallengeType.HUNT.typeCode) {
            setCharacterTimer(OnOrOff, timerDelay, forceRefresh)
        } else if (OnOrOff) {
            try {
                WalkonManager.getWalkonEngine().walkonStepCounter.clearWalkway()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // locationUpdateTimer is cancelled only through the OnOrOff false branch.
            locationUpdateTimer = Timer()
            locationUpdateTimer?.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        WalkonManager.getWalkonEngine().walkonStepCounter.forceLocationUpdate()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, timerDelay, 30000)
        } else {
            locationUpdateTimer?.cancel()
        }
    }

    /**
     * The map's markers follow the switch, as do the character timer and, when on, an OutOfBound
     * check at the current position.
     */
    fun showCharacters(OnOrOff: Boolean) {
        characterMarkers.forEach { marker ->
            marker.isVisible = OnOrOff
        }
        setCharacterTimer(OnOrOff)

        if (OnOrOff) {
            viewModelScope.launch {
                getCurrentLocation()?.let { location ->
                    checkBoundaries(location)
                }
            }
        }
    }

    /**
     * Switching on shows the overlays and fits the field when the user is outside every area and
     * the bounds are usable. Switching off hides them and scrolls to the user without changing the
     * zoom.
     */
    fun showFieldData(map: NaverMap?, OnOrOff: Boolean) {
        if (circularFields.isNotEmpty()) {
            circularFields.forEach {
                it.isVisible = OnOrOff
            }
        }
        if (polygonalFields.isNotEmpty()) {
            polygonalFields.forEach {
                it.isVisible = OnOrOff
            }
        }
        if (OnOrOff) {
            viewModelScope.launch {
                getCurrentLocation()?.let { location ->
                    if (!checkBoundaries(location) && fieldBounds.isNotEmpty()) {
                        if (fieldBounds.any { bound -> bound <= 0.0 }) return@launch
                        moveToFieldArea(
                            map, fieldBounds[0], fieldBounds[1], fieldBounds[2], fieldBounds[3]
                        )
                    }
                }
            }
        } else {
            zoomToCurrentLocation(map, false)
        }
    }

    fun spotItemSize(): Int {
        return routeProgress.value?.spots?.size ?: 0
    }

    /**
     * A non-null index is used unchecked, and null clears the selection.
     */
    fun updateBottomSheetItemIndex(index: Int?) {
        if (index != null) {
            if (spotItems.value.isNotEmpty()) {
                selectedSpotItem.value = spotItems.value!![index]
            }
        } else {
            selectedSpotItem.value = null
        }
    }

    /**
     * The index is stored even when there are no spots, and in that case focusedItem keeps its old
     * value.
     */
    fun updateFocusedItem(index: Int) {
        focusedItemIndex.value = index
        if (spotItems.value.isNotEmpty()) {
            focusedItem.value = spotItems.value!![index]
        }
    }

    fun updatePagerStatus(hidePager: Boolean) {
        this.hidePager = hidePager
    }

    /**
     * These are declared after the methods but are initialised at construction, before any method
     * can run.
     */
    val focusedItemIndex = MutableStateFlow(0)
    /**
     * Compose state. getMarkerResourceId reads it to choose the selected icon.
     */
    val focusedItem: MutableState<ChallengeSpot?> = mutableStateOf(null)
    val selectedSpotItem: MutableState<ChallengeSpot?> = mutableStateOf(null)

    companion object
}
