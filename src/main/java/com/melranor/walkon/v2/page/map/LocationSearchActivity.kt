/*
 * Lets the user pick a place on a Kakao map, either by panning to a spot and tapping the centre
 * pin or its info window, or by running a keyword search and choosing from a result list or map
 * labels. Once the map is ready, the camera centres on the foreground location and each pan moves
 * a single current-location info window. Tapping that window or the pin reverse-geocodes the
 * camera centre through MAP_LOCATION. A keyword search posts to MAP_KEYWORD around the map centre
 * and fills a bottom sheet plus one label per result, and list rows and labels share selection
 * through placeSearchItemsList. Whichever path sets searchResultItem, finish() returns it as the
 * "location" extra with RESULT_OK.
 */
package com.melranor.walkon.v2.page.map

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kakao.vectormap.GestureType
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.KakaoMapReadyCallback
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.camera.CameraPosition
import com.kakao.vectormap.camera.CameraUpdateFactory
import com.kakao.vectormap.label.LabelOptions
import com.kakao.vectormap.label.LabelStyle
import com.kakao.vectormap.label.LabelStyles
import com.kakao.vectormap.mapwidget.InfoWindowLayer
import com.kakao.vectormap.mapwidget.InfoWindowOptions
import com.kakao.vectormap.mapwidget.component.GuiImage
import com.kakao.vectormap.mapwidget.component.GuiLayout
import com.kakao.vectormap.mapwidget.component.GuiText
import com.kakao.vectormap.mapwidget.component.Orientation
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityLocationSearchBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchAdapter
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import com.melranor.walkon.v2.utils.view.KeyboardVisibilityUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class LocationSearchActivity : WalkonBaseActivity() {

    /**
     * Set just before finish() by whichever selection path the user takes; finish() attaches a
     * result only when this has been initialised, so leaving without a pick returns no "location"
     * extra.
     */
    lateinit var searchResultItem: LocationSearchItem
    /**
     * Assigned in onMapReady; listeners and helpers that touch it assume the map is ready, and
     * only searchLocation checks isInitialized first.
     */
    lateinit var map: KakaoMap

    /**
     * Id of the single pan-following info window: getCurrentInfoWindow creates it, the camera
     * listeners move or remove it, and the info window click handler compares against it to choose
     * reverse geocoding over returning a search result.
     */
    private val currentLocationLabelId = "currentLocation"

    private lateinit var binding: ActivityLocationSearchBinding
    private lateinit var placeListAdapter: LocationSearchAdapter
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private lateinit var sheetLayout: LinearLayout
    /**
     * Holds the same item objects as the adapter's list, because showResults copies searchItems
     * into it, so selected flags changed here are the ones the adapter renders.
     */
    private var placeSearchItemsList: MutableList<LocationSearchItem> = ArrayList()
    private lateinit var labelStyles: LabelStyles
    /**
     * Last camera position reached by a pan; searchLocation uses it only when the live camera
     * position is unavailable.
     */
    private var latestCameraPosition: CameraPosition? = null
    private lateinit var labelInfoWindow: InfoWindowLayer
    private lateinit var keyboardVisibilityUtils: KeyboardVisibilityUtils
    /**
     * True from the moment a keyword response arrives until a back press clears the results; while
     * it is set, pans stop recreating the current-location window and a back press resets the
     * screen instead of closing.
     */
    private var hasResults: Boolean = false

    private val mapReadyCallback = object : KakaoMapReadyCallback() {
        override fun getPosition(): LatLng {
            return super.getPosition()
        }

        // Order matters here: labelStyles must be registered before any search adds result labels,
        // and the listeners are attached before setCurrentLocation moves the camera to the device
        // position.
        override fun onMapReady(kakaoMap: KakaoMap) {
            showProgressBar(false)

            map = kakaoMap

            val labelManager = map.labelManager
            if (labelManager != null) {
                labelStyles = labelManager.addLabelStyles(LabelStyles.from(LabelStyle.from(2131231268)))
            }

            map.setOnCameraMoveStartListener(cameraMoveStartListener)
            map.setOnCameraMoveEndListener(cameraMoveEndListener)
            // Only result labels carry a LocationSearchItem tag, set in setResultMarkers, so
            // untagged labels are ignored; a tapped result is focused on the map and highlighted
            // in the list.
            map.setOnLabelClickListener { kakaoMap, labelLayer, label ->
                label.tag?.let {
                    val item = label.tag as LocationSearchItem
                    setMarkerFocus(item)
                    setSelectedMarkerData(item)
                }
            }

            if (map.mapWidgetManager != null) {
                // Tapping the current-location window reverse-geocodes the camera centre; any
                // other window is a search window from getSearchInfoWindow whose tag is its item,
                // and that item is returned at once.
                map.setOnInfoWindowClickListener { kakaoMap, infoWindow, guiID ->
                    if (infoWindow.id == currentLocationLabelId) {
                        map.cameraPosition?.position?.let {
                            getMyLocationAddress(
                                lat = it.latitude,
                                lng = it.longitude
                            )
                        }
                    } else {
                        searchResultItem = infoWindow.tag as LocationSearchItem
                        finish()
                    }
                }
            }

            val location = getLocation()
            setCurrentLocation(location)
            setPinOnCenter()
        }
    }

    /**
     * Before results exist, any camera move removes the current-location window; after a pan, the
     * end listener recreates it at the new centre.
     */
    val cameraMoveStartListener = KakaoMap.OnCameraMoveStartListener { _, _ ->
        if (hasResults.not()) {
            if (map.mapWidgetManager != null) {
                // The current-location window may not exist yet.
                map.mapWidgetManager?.infoWindowLayer?.getInfoWindow(currentLocationLabelId)?.remove()
            }
        }
    }

    /**
     * Only pan gestures are handled, so zooms and programmatic moves such as setCurrentLocation's
     * moveCamera create no window. Before results, setMarker replaces every info window with a
     * fresh current-location window at the new centre. The position update that follows targets
     * that same window, and while results are shown no such window exists, so the update does
     * nothing.
     */
    val cameraMoveEndListener = KakaoMap.OnCameraMoveEndListener { _, cameraPosition, gestureType ->
        if (gestureType === GestureType.Pan) {
            val position = cameraPosition.position
            latestCameraPosition = cameraPosition
            if (hasResults.not()) {
                setMarker(position)
            }
            if (map.mapWidgetManager != null) {
                map.mapWidgetManager?.infoWindowLayer?.getInfoWindow(currentLocationLabelId)?.position = position
            }
        }
    }

    /**
     * Maps each place to an item, preferring the road address and falling back to address_name
     * when the road address is null or empty. Each item also gets a map label here as a side
     * effect, so showResults must clear old labels before calling this. A null list yields an
     * empty list.
     */
    private fun convertPlaceList(results: List<WalkOnNet.Response.Parser.PlaceAddress>?): List<LocationSearchItem> {
        val result: MutableList<LocationSearchItem> = ArrayList()
        results?.let {
            for (i in results.indices) {
                val name = results[i].place_name
                val address = if (results[i].road_address_name.isNullOrEmpty()) results[i].address_name else results[i].road_address_name
                val x = results[i].x
                val y = results[i].y
                LocationSearchItem(name, address, x, y).let {
                    result.add(it)
                    setResultMarkers(it)
                }
            }
        }

        return result
    }

    /**
     * Builds the window under the fixed currentLocationLabelId, so after setMarker's removeAll
     * exactly one exists. Its body is the window_body image with a fixed area of 7 on each side
     * behind a single text line, and the tail is offset by -130 vertically.
     */
    private fun getCurrentInfoWindow(lat: Double, lng: Double): InfoWindowOptions {
        val guiLayout = GuiLayout(Orientation.Horizontal)
        GuiImage(R.drawable.window_body, true).apply {
            setFixedArea(7, 7, 7, 7)
        }.let {
            val headerText = GuiText(getString(R.string.community_post_write_place_select)).apply {
                textSize = WalkOnUtils.convertDpToPixel(12f, mContext).toInt()
                textColor = ResourcesCompat.getColor(resources, R.color.clear_blue, null)
            }

            val leftImage = GuiImage(R.drawable.btn_close_round_gray, false)
            leftImage.setPadding(2, 2, 2, 2)

            guiLayout.apply {
                setPadding(16, 16, 16, 16)
                background = it
                addView(headerText)
            }
        }

        return InfoWindowOptions.from(currentLocationLabelId, LatLng.from(lat, lng)).apply {
            body = guiLayout
            setBodyOffset(0f, -4f)
            tail = GuiImage(R.drawable.window_tail, false)
            setTailOffset(0f, -130f)
            isVisible = true
        }
    }

    /**
     * Trimmed, so input made only of whitespace becomes empty and searchLocation ignores it.
     */
    private fun getKeyword(): String {
        return binding.searchText.text.toString().trim()
    }

    private fun getLocation(): Location = WalkOnV2Util.getForegroundLocation()

    /**
     * Posts the coordinates to MAP_LOCATION. When meta reports at least one match, it passes the
     * first document and the response location to setLocationSearchResult, which ends the
     * activity. Zero matches or a null response leave the screen unchanged.
     */
    private fun getMyLocationAddress(lat: Double?, lng: Double?) {
        val request = object :
            AuthRequest<WalkOnNet.Response.Parser.LocationSearchResult>(mContext, WalkOnNet.Url.MAP_LOCATION) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.LocationSearchResult?) {
                super.deliverResponse(response)

                if (response != null) {
                    response.meta?.let {
                        if (it.total_count >= 1) {
                            setLocationSearchResult(response.documents?.get(0), response.location)
                        }
                    }
                }
            }
        }
        request.setBodyArgs(lat, lng)
        val queue = NetworkManager.getInstance(mContext).queue
        queue.add(request)
    }

    /**
     * The window id embeds the item name, for example "searchLocation_Cafe", and the item is
     * stored as the tag so the info window click handler can return it. LatLng takes y as latitude
     * and x as longitude, the same way the labels do.
     */
    private fun getSearchInfoWindow(item: LocationSearchItem): InfoWindowOptions {
        val guiLayout = GuiLayout(Orientation.Vertical)
        GuiImage(R.drawable.window_body, true).apply {
            setFixedArea(7, 7, 7, 7)
        }.let {
            val subHeaderText = GuiText(getString(R.string.community_post_write_place_select)).apply {
                textSize = WalkOnUtils.convertDpToPixel(12f, mContext).toInt()
                textColor = ResourcesCompat.getColor(resources, R.color.clear_blue, null)
            }
            val headerText = GuiText(item.name).apply {
                textSize = WalkOnUtils.convertDpToPixel(8f, mContext).toInt()
                textColor = ResourcesCompat.getColor(resources, R.color.warm_grey, null)
                paddingTop = 10
            }

            guiLayout.apply {
                setPadding(16, 16, 16, 16)
                background = it
                addView(subHeaderText)
                addView(headerText)
            }
        }

        return InfoWindowOptions.from("searchLocation_${item.name}", LatLng.from(item.y.toDouble(), item.x.toDouble()))
            .apply {
                body = guiLayout
                setBodyOffset(0f, -4f)
                tail = GuiImage(R.drawable.window_tail, false)
                setTailOffset(0f, -130f)
                isVisible = true
                tag = item
            }
    }

    /**
     * Gives for example "Cafe_37.5_127.0" for name Cafe, y 37.5 and x 127.0; setResultMarkers and
     * setMarkerFocus both build the id here, so they find the same label.
     */
    private fun getSearchLabelId(item: LocationSearchItem): String {
        return "${item.name}_${item.y}_${item.x}"
    }

    /**
     * The arrow collapses an expanded sheet and expands it from any other state. The callback
     * keeps the arrow icon in step with the state, whatever caused the change.
     */
    private fun initBottomSheet() {
        sheetLayout = binding.locationListLayout.root
        sheetBehavior = BottomSheetBehavior.from(sheetLayout)
        binding.locationListLayout.arrowIcon.setOnClickListener {
            sheetBehavior?.let { bts ->
                if (bts.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bts.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    bts.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.locationListLayout.arrowIcon.setImageResource(R.drawable.icn_arrow_down_gray)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.locationListLayout.arrowIcon.setImageResource(R.drawable.icn_arrow_up_gray)
                    }
                }
            }
        })
    }

    /**
     * Removes only the current-location window; it is called when a keyword response arrives,
     * before the results are drawn.
     */
    private fun removeMarker() {
        map.apply {
            mapWidgetManager?.let {
                val window = it.infoWindowLayer.getInfoWindow(currentLocationLabelId)
                it.infoWindowLayer.remove(window)
            }
        }
    }

    /**
     * An empty keyword sends nothing. The response hides the guide and the current-location
     * window, then shows either the empty layout or, through showResults, the list for a non-empty
     * documents list.
     */
    private fun searchLocation(keyword: String) {
        if (keyword.isEmpty()) {
            return
        }
        // The search is centred on the visible map centre, falling back to the last panned position
        // and then the ready callback's position.
        val position = (if (::map.isInitialized) map.cameraPosition?.position else null)
            ?: latestCameraPosition?.position ?: mapReadyCallback.position
        val request = object :
            AuthRequest<WalkOnNet.Response.Parser.KeywordSearchResult>(mContext, WalkOnNet.Url.MAP_KEYWORD) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.KeywordSearchResult?) {
                super.deliverResponse(response)

                removeMarker()

                binding.guideLayout.root.visibility = View.GONE
                // Set even when no documents came back, so a back press after an empty search also
                // resets the screen instead of closing it.
                hasResults = true

                if (response?.documents.isNullOrEmpty()) {
                    binding.emptyResultLayout.root.visibility = View.VISIBLE
                    binding.locationListLayout.root.visibility = View.GONE
                } else {
                    binding.emptyResultLayout.root.visibility = View.GONE
                    showResults(response?.documents)
                }
            }
        }
        request.setBodyArgs(keyword, position.latitude, position.longitude)
        val queue = NetworkManager.getInstance(mContext).queue
        queue.add(request)
    }

    private fun setCurrentLocation(location: Location) {
        var lat: Double
        var lng: Double

        // Either coordinate being exactly zero counts as no fix and the fixed fallback coordinates
        // are used; for example (0.0, 127.1) still takes the fallback.
        if (location.latitude == 0f.toDouble() || location.longitude == 0f.toDouble()) {
            lat = 37.4979518 //강남역
            lng = 127.027619
        } else {
            lat = location.latitude
            lng = location.longitude
        }

        val position = LatLng.from(lat, lng)
        map.moveCamera(CameraUpdateFactory.newCenterPosition(position))
    }


    private fun setListeners() {

        // Starts loading the map; the progress bar that onCreate shows stays up until onMapReady
        // hides it.
        binding.mapView.start(
            ConfirmLocationActivity.mapLifeCycleCallback,
            mapReadyCallback
        )

        binding.searchText.apply {
            // Gaining focus shows the guide layout and the clear button; losing focus hides only
            // the clear button.
            setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    binding.guideLayout.root.visibility = View.VISIBLE
                    binding.iconSearchRemove.visibility = View.VISIBLE
                } else {
                    binding.iconSearchRemove.visibility = View.INVISIBLE
                }
            }

            // Only the IME search action runs the search and hides the keyboard, and returning
            // true consumes that action; any other action returns false and falls through.
            setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLocation(getKeyword())
                    WalkOnUtils.hideKeyboard(this@LocationSearchActivity)
                    return@OnEditorActionListener true
                }
                false
            })
        }

        binding.iconSearchRemove.setOnClickListener {
            binding.searchText.setText("")
        }

        // An expanded sheet collapses when the keyboard appears. The safe call on sheetBehavior
        // tolerates it being null, since initBottomSheet runs after this method. onDestroy
        // detaches these listeners.
        keyboardVisibilityUtils = KeyboardVisibilityUtils(window,
            onShowKeyboard = { keyboardHeight ->
                sheetBehavior?.apply {
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
        )
    }

    /**
     * Without a road address, the address is the lot address or empty, and the name joins the
     * three region levels with spaces, for example "A B C". With a road address, the building name
     * is preferred and the regions are the fallback. Coordinates come from the response location,
     * not from the document, and the activity then finishes.
     */
    private fun setLocationSearchResult(
        document: WalkOnNet.Response.Parser.LocationAddress?,
        location: WalkOnNet.Response.Parser.LocationSearchResult.Location?
    ) {
        val address: String
        val name: String
        if (document == null || document.road_address == null) {
            address = document?.address?.address_name ?: ""
            name =
                "${document?.address?.region_1depth_name} ${document?.address?.region_2depth_name} ${document?.address?.region_3depth_name}"
        } else {
            address = document.road_address.address_name
            name = if (document.road_address.building_name.isNullOrEmpty()) {
                document.road_address.region_1depth_name + " " + document.road_address.region_2depth_name + " " + document.road_address.region_3depth_name
            } else {
                document.road_address.building_name
            }
        }

        searchResultItem = LocationSearchItem(
            name,
            address,
            location?.x!!,
            location?.y!!
        )
        finish()
    }

    /**
     * Clears every info window on the layer before adding the current-location window at the given
     * point, so only that window remains. It also caches the layer in labelInfoWindow.
     */
    private fun setMarker(lng: LatLng) {
        map.apply {
            mapWidgetManager?.let {
                labelInfoWindow = it.infoWindowLayer
                labelInfoWindow.removeAll()

                labelInfoWindow.addInfoWindow(getCurrentInfoWindow(lng.latitude, lng.longitude))
            }
        }
    }

    /**
     * Centres the camera on the item's label when that label is found, then shows all labels
     * again. It replaces every info window with the item's search window, so only one search
     * window is ever visible.
     */
    fun setMarkerFocus(item: LocationSearchItem) {
        val label = map.labelManager?.layer?.getLabel(getSearchLabelId(item))
        label?.apply {
            moveTo(LatLng.from(item.y.toDouble(), item.x.toDouble()))
            show()

            map.moveCamera(CameraUpdateFactory.newCenterPosition(LatLng.from(item.y.toDouble(), item.x.toDouble())))
        }

        map.labelManager?.layer?.showAllLabel()


        map.mapWidgetManager?.let {
            it.infoWindowLayer.removeAll()
            it.infoWindowLayer.addInfoWindow(getSearchInfoWindow(item))
        }
    }

    /**
     * The pin stays over the map centre; tapping it reverse-geocodes the camera centre, the same
     * as tapping the current-location window.
     */
    private fun setPinOnCenter() {
        binding.pin.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                map.cameraPosition?.position?.let {
                    getMyLocationAddress(
                        lat = it.latitude,
                        lng = it.longitude
                    )
                }
            }
        }
    }

    /**
     * Adds the label at 0.7 scale with the shared labelStyles, so onMapReady must have registered
     * them. The label is tagged with its item and made clickable so the label click listener can
     * map a tap back to the item.
     */
    private fun setResultMarkers(item: LocationSearchItem) {
        val position = LatLng.from(item.y.toDouble(), item.x.toDouble())
        val options = LabelOptions.from(
            getSearchLabelId(item),
            position
        ).setStyles(labelStyles)

        map.labelManager?.layer?.addLabel(
            options
        ) { _, result ->
            result?.apply {
                scaleTo(.7f, .7f)
                tag = item
                isClickable = true
            }
            result?.show()
        }
    }

    /**
     * Matches by coordinates rather than identity, so the item from a label finds its list row;
     * two places at the same x and y resolve to the first one. The previous selection is cleared
     * and its row refreshed before the new row is marked and refreshed.
     */
    private fun setSelectedMarkerData(item: LocationSearchItem) {
        val itemSelected = placeSearchItemsList.find { (it.x == item.x) && (it.y == item.y) }

        val previousItem = placeSearchItemsList.find{ it.selected }
        previousItem?.let {
            it.selected = false
            placeListAdapter.notifyItemChanged(placeSearchItemsList.indexOf(it))
        }

        itemSelected?.let {
            it.selected = true
        }
        val index = placeSearchItemsList.indexOfFirst { it == itemSelected }
        placeListAdapter.notifyItemChanged(index)
    }

    private fun showProgressBar(show: Boolean) {
        binding.walkonProgressbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Called from searchLocation only when documents is non-empty, so searchItems[0] exists. It
     * expands the sheet, removes old labels and windows, and hides the pin before convertPlaceList
     * adds the new labels. It then rebuilds the adapter and focuses and selects the first result.
     */
    private fun showResults(results: List<WalkOnNet.Response.Parser.PlaceAddress>?) {

        binding.locationListLayout.root.visibility = View.VISIBLE
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        val itemLayoutManager = LinearLayoutManager(this)

        map.apply {
            mapWidgetManager?.let {
                it.infoWindowLayer.removeAll()
            }
            labelManager?.layer?.removeAll()
        }
        binding.pin.visibility = View.GONE

        val searchItems = convertPlaceList(results)
        placeSearchItemsList.clear()
        placeSearchItemsList.addAll(searchItems)
        // Tapping a row's description moves the selected flag within this list and focuses the map
        // on the item; tapping its button returns the item at once.
        placeListAdapter = LocationSearchAdapter(searchItems) { item, id ->
            when (id) {
                R.id.descriptionLayout -> {
                    val previousItem = searchItems.find{ it.selected }
                    previousItem?.let {
                        it.selected = false
                    }

                    item.selected = true

                    setMarkerFocus(item)
                }

                R.id.button -> {
                    searchResultItem = item
                    finish()
                }
            }
        }

        binding.locationListLayout.apply {
            recyclerView.layoutManager = itemLayoutManager
            recyclerView.adapter = placeListAdapter

            val paddingDecoration = ListPaddingDecoration(mContext, 0)
            // showResults runs on every search, so the decoration is added only once; adding it
            // each time would stack the padding.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(paddingDecoration)
            }

            resultCount.text = results?.size.toString()
        }

        setMarkerFocus(searchItems[0])
        setSelectedMarkerData(searchItems[0])
    }

    /**
     * Every selection path ends here. With no selection no result is set, so the caller receives
     * the default RESULT_CANCELED.
     */
    override fun finish() {
        val data = Intent()

        if (::searchResultItem.isInitialized) {
            data.putExtra("location", searchResultItem)
            setResult(RESULT_OK, data)
        }

        super.finish()
    }

    /**
     * While results are shown, back returns to pan mode: the lists are hidden, the guide and pin
     * are shown, and labels and windows are removed. The current-location window reappears after
     * the next pan; with no results, back closes the activity.
     */
    override fun onBackPressed() {
        if (hasResults) {
            binding.emptyResultLayout.root.visibility = View.GONE
            binding.locationListLayout.root.visibility = View.GONE
            binding.guideLayout.root.visibility = View.VISIBLE
            binding.pin.visibility = View.VISIBLE
            map.labelManager?.layer?.removeAll()
            map.mapWidgetManager?.infoWindowLayer?.removeAll()
            hasResults = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The binding must be inflated before setListeners and initBottomSheet read it, and the
     * progress bar stays visible until the map is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLocationSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbarIncluded.popTitle.text = getString(R.string.search_location)
        setSupportActionBar(binding.appbarIncluded.toolbar)

        setListeners()
        initBottomSheet()
        showProgressBar(true)
    }

    override fun onDestroy() {
        // keyboardVisibilityUtils is created in setListeners during onCreate, so it is initialised
        // here.
        keyboardVisibilityUtils.detachKeyboardListeners()
        super.onDestroy()
    }

    companion object
}
