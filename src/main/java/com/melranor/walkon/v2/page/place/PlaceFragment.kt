/*
 * Shows recommended walkways near a location on a Naver map, with a horizontal pager of walkway
 * cards in a bottom sheet. onViewCreated wires the views and requests the map, and onMapReady
 * moves the camera to the saved last location and calls getPlaceList. A non-empty response
 * replaces placeList, clears the old markers and runs initAdapter, which builds one marker and one
 * card per walkway in the same order. Selecting a page puts a highlighted marker there and scrolls
 * the camera, tapping a marker selects its page, and tapping a card opens the walkway map screen.
 * A user camera gesture reveals a search button that reloads the list around the camera centre,
 * and the fragment's lifecycle callbacks are forwarded to the MapView.
 */
package com.melranor.walkon.v2.page.place

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.Overlay
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.widget.ZoomControlView
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.PlaceFragmentBinding
import com.melranor.walkon.engine.location.LocationHelper
import com.melranor.walkon.engine.location.LocationManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.map.WalkonNaverMapActivity
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.layout.FixHeightLayoutListener
import com.melranor.walkon.v2.utils.view.BottomSheetVP2Helper
import com.melranor.walkon.v2.utils.view.ViewPagerBottomSheetBehavior
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.Serializable
import java.util.Locale
import com.naver.maps.map.util.FusedLocationSource
import com.naver.maps.map.OnMapReadyCallback

class PlaceFragment : WalkonFragment(), OnMapReadyCallback, LocationManager {

    private var _binding: PlaceFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has nulled _binding, so code that
     * may run after the view is gone must use _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Assigned only in onMapReady and null until then; markers created while it is null get no
     * map.
     */
    private var naverMap: NaverMap? = null
    /**
     * Assigned only from a non-empty response, so initAdapter and the page callback, which index
     * it, run only after a load has succeeded.
     */
    private lateinit var placeList: List<WalkOnNet.Response.Parser.WalkWay>
    private lateinit var fragmentView: View

    private lateinit var placeAdapter : PlaceAdapter

    private var markerList = ArrayList<Marker>()
    private val defaultWalkwayImagePath: String = ""
    /**
     * The single highlighted marker for the selected page, replaced on each selection and removed
     * by clearMarker.
     */
    private var currentMarker : Marker? = null

    private var locationSource : FusedLocationSource? = null
    /**
     * Set by a gesture-driven camera change and consumed by the next idle event, which shows the
     * search button once per gesture.
     */
    private var isCameraUpdate = false
    private val eventBusReceiver = EventBusReceiver()
    /**
     * Keeps onViewCreated and onMapReady from both loading: onViewCreated sets it only after
     * loading with an existing map, and onMapReady then skips its load and resets it to false.
     */
    private var isLocationUpdate = false
    private var isPositionUpdate = false
    lateinit var locationHelper : LocationHelper

    /**
     * Called before each rebuild so markers from the previous result do not stay on the map.
     */
    private fun clearMarker() {
        for (marker in markerList) marker.map = null
        currentMarker?.map = null
        currentMarker = null
    }

    /**
     * Shows the progress indicator and posts the coordinates as the request body. The response
     * arrives later in deliverResponse, which counts the load, hides progress and rebuilds only
     * when walkways is non-null and non-empty.
     */
    private fun getPlaceList(location: Location) {
        mainActivity.showLoadProgress(true)
        val jsonRequest = object : AuthRequest<WalkOnNet.Response.Parser.WalkWayResponse>(context, WalkOnNet.Url.WALKWAYS_RECOMMENDED) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.WalkWayResponse?) {
                // Counted for every response, even an empty one, so isPageMove turns true after
                // the first reply.
                isPageLoaded++
                mainActivity.showLoadProgress(false)
                response?.let {
                    response.walkways?.let {
                        // An empty or missing list leaves the previous cards and markers in place.
                        if (response.walkways!!.size > 0) {
                            placeList = response.walkways!!
                            clearMarker()
                            initAdapter()
                        }
                    }
                }
            }
        }
        jsonRequest.setBodyArgs(location.latitude, location.longitude)
        NetworkManager.getInstance(context).queue.add(jsonRequest)

    }

    private fun setSteps() {
    }

    private fun initAdapter() {
        // The response may arrive after onDestroyView, when there is no view to fill.
        if (_binding == null) return
        try {
            val behavior = ViewPagerBottomSheetBehavior.from<View>(binding.bottomSheet)
            // Only a collapsed sheet is expanded; any other state is left as it is.
            if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED
            }
        } catch (e: Exception) {
        }
        try {
            binding.pager.apply {
                clipToPadding = false
                clipChildren = false
                // Keeps every page alive. The size is at least 1 here because initAdapter runs
                // only for a non-empty list, and ViewPager2 does not accept a limit of 0.
                offscreenPageLimit = placeList.size
                (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                val pageMarginPx = this@PlaceFragment.resources.getDimensionPixelOffset(R.dimen.challengePageMargin)
                val offsetPx = this@PlaceFragment.resources.getDimensionPixelOffset(R.dimen.challengeOffset)
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                setPageTransformer { page, position ->
                    val viewPager = page.parent.parent as ViewPager2
                    // Shifts each page against its position so neighbours peek in; for example,
                    // with offsetPx 20 and pageMarginPx 10, the page at position 1 moves by -50
                    // px.
                    val offset = position * -(2 * offsetPx + pageMarginPx)
                    if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        // In right-to-left layouts the shift is mirrored.
                        if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                            page.translationX = -offset
                        } else {
                            page.translationX = offset
                        }
                    } else {
                        page.translationY = offset
                    }
                }

                // Unregistering first keeps repeated loads from stacking duplicate callbacks, and
                // resetting the flag makes the first page-0 report after registration be skipped
                // again.
                unregisterOnPageChangeCallback(pageSelectCallback)
                isPositionUpdate = false
                registerOnPageChangeCallback(pageSelectCallback)

                val dataList = ArrayList<PlaceItem>()
                var i = 0
                for (way in placeList) {
                    val marker = Marker()
                    marker.position = LatLng(way.la, way.lo)
                    marker.icon = OverlayImage.fromResource(R.drawable.icn_marker_tree)
                    marker.map = naverMap
                    // Captures this marker's index, 0, 1, 2 and so on, which matches the card's
                    // index in dataList and the pager.
                    val position = i++
                    marker.onClickListener = Overlay.OnClickListener { _ ->
                        binding.pager.setCurrentItem(position, true)
                        false
                    }
                    markerList.add(marker)
                    dataList.add(PlaceItem(PlaceItem.PLACE).apply {
                        imagePath = if (!way.imagePath.isNullOrEmpty()) way.imagePath else defaultWalkwayImagePath
                        title = way.title
                        subTitle = way.location
                        distance = "${way.distance}km"
                        steps = "${WalkOnTextUtils.formatNumberString(way.estimatedSteps.toDouble())}걸음"
                        val time = way.expectedMins
                        // The minutes split into hours and remaining minutes: 135 gives 2 and 15
                        // with hour_min_format, while 45 gives 0 hours and uses min_format with
                        // 45.
                        val mins = time % 60L
                        val hours = time / 60L
                        this.time = if (hours > 0) {
                            getString(R.string.hour_min_format, hours, mins)
                        } else {
                            getString(R.string.min_format, mins)
                        }
                        val tags = way.tags
                        // Null or empty tags leave the item's default tags untouched.
                        if (!tags.isNullOrEmpty()) this.tags = tags
                    })
                }

                // replaceData swaps the whole card list; with isFirstOnly(true), the alpha-in
                // animation plays only the first time an item is shown.
                placeAdapter.replaceData(dataList)
                placeAdapter.isFirstOnly(true)
                placeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

                // The adapter position indexes placeList directly, which holds because dataList
                // was built from it in the same order.
                placeAdapter.setOnItemClickListener { _, view, position ->
                    val intent = Intent(this@PlaceFragment.context, WalkonNaverMapActivity::class.java)
                    intent.putExtra("title", placeList[position].title)
                    intent.putExtra("walkway", placeList[position] as Serializable)
                    startActivity(intent)
                    addSelectLogEvent("placeSelect", placeList[position].title, "place")
                }

                // The adapter is attached again on each load, which makes ViewPager2 report page 0
                // and triggers the skipped first selection.
                binding.pager.adapter = placeAdapter
            }
        } catch (e: Exception) {
            // Any failure while building the pager is reported and closes the hosting activity.
            WalkOnMaintenanceUtils.sendErrorReport(requireContext(), "${PlaceFragment::class.java.simpleName}@getPlaceListAndSetMarker", e.message ?: "")
            activity?.finish()
        }
    }

    private val pageSelectCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // ViewPager2 reports page 0 as selected once the adapter is attached, so the first
            // call after each registration is skipped and the camera stays where the search was
            // made. initAdapter resets this flag before registering.
            if (!isPositionUpdate) {
                isPositionUpdate = true
                return
            }
            // Indexes the current placeList, which matches the pages because both are rebuilt
            // together in initAdapter.
            val way = placeList[position]
            currentMarker?.map = null
            currentMarker = Marker()

            currentMarker!!.position = LatLng(way.la, way.lo)
            currentMarker!!.icon = OverlayImage.fromResource(R.drawable.marker_tree_selected)
            currentMarker!!.map = naverMap

            // The camera glides to the walkway over 1000 ms with easing, but the zoom is
            // unchanged.
            val cameraUpdate = CameraUpdate.scrollTo(LatLng(way.la, way.lo)).animate(CameraAnimation.Easing, 1000)
            naverMap?.moveCamera(cameraUpdate)
        }
    }

    override val isPageMove: Boolean
        get() {
            // True once any response has arrived or more than 10 000 ms have passed since
            // isPageLoadTime; for example, with no response yet and 12 000 ms elapsed it is true.
            var isPageMove = isPageLoaded > 0
            if (System.currentTimeMillis() - 10_000 > isPageLoadTime) isPageMove = true
            return isPageMove
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PlaceFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The location source outlives view recreation and is dropped only when the fragment
        // itself is destroyed.
        locationSource = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView is destroyed while binding is still valid, and only then is the reference
        // cleared.
        binding.mapView.onDestroy()
        _binding = null
    }

    override fun onLocationChanged(location: Location) { }

    override fun onLowMemory() {
        super.onLowMemory()
        _binding?.mapView?.onLowMemory()
    }

    override fun onMapReady(naverMap: NaverMap) {
        this.naverMap = naverMap
        val zoomControlView = fragmentView.findViewById<ZoomControlView>(R.id.zoom)
        zoomControlView?.setMap(naverMap)

        naverMap.locationOverlay.setIcon(OverlayImage.fromResource(R.drawable.icn_map_my_location))
        naverMap.locationOverlay.iconWidth = 0
        naverMap.locationOverlay.iconHeight = 0
        // The FusedLocationSource is created in onViewCreated before getMapAsync, so it is already
        // set when this runs.
        naverMap.locationSource = locationSource
        naverMap.locationTrackingMode = LocationTrackingMode.NoFollow
        // Only gesture changes set the flag, so the camera moves made by this class do not reveal
        // the search button.
        naverMap.addOnCameraChangeListener { reason, animated ->
            // -1: the camera was moved by a user gesture
            if (reason == -1) isCameraUpdate = true
        }
        naverMap.addOnCameraIdleListener {
            if (isCameraUpdate) {
                isCameraUpdate = false
                binding.mapSearch.visibility = View.VISIBLE
            }
        }
        val location = WalkOnV2Util.getLastLocationPref()
        // Skipped when onViewCreated has already loaded with a map kept from an earlier view; the
        // flag is reset so later map callbacks load normally.
        if (!isLocationUpdate) {
            val cameraUpdate: CameraUpdate = CameraUpdate.scrollTo(LatLng(location.latitude, location.longitude))
            naverMap.moveCamera(cameraUpdate)
            getPlaceList(location)
        }
        isLocationUpdate = false
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        EventBusManager.getEventBus().detach(eventBusReceiver)
    }

    fun StartLocationPermissionIntent() {
        // Opens this app's system details page, where location permission can be granted by hand.
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
    }
    fun ShowPermissionDialog() {
        // The dialog appears only when both fine and coarse location are denied.
        if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED){
            (activity as WalkonBaseActivity).alertDialog(getString(R.string.location_permission_guide_text), true, false, getString(R.string.setting) ,
                object : WalkOnDialogListener {
                    override fun onCancel() { }

                    override fun onConfirm() {
                        StartLocationPermissionIntent()
                    }

                })
        }
    }

    /**
     * Returns the first address line for the point, in the Korean locale, or an empty string when
     * there is no context, no match or the Geocoder throws.
     */
    fun getAddress(latitude: Double, longitude: Double): String {
        var address = ""
        try {
            val context = context
            if (context != null) {
                val addresses = Geocoder(context, Locale.KOREA).getFromLocation(latitude, longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    address = addresses[0].getAddressLine(0)
                }
            }
        } catch (e: Exception) {
            WalkOnMaintenanceUtils.sendErrorReport(requireContext(), "${PlaceFragment::class.java.simpleName}@getAddressFromLocationViaGeocoder", e.message ?: "")
        }
        return address
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The location source receives the result first; request code 100 is the one given to
        // FusedLocationSource in onViewCreated.
        locationSource?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> { // 위치 권한 요청
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 권한 거부
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i])) {
                                ShowPermissionDialog()
                            return
                        }
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // Step events are received only while resumed, because onPause detaches the receiver.
        EventBusManager.getEventBus().attach(eventBusReceiver)
        setCurrentScreen(PlaceFragment::class.java.simpleName)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _binding?.mapView?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView = view

        val behavior = ViewPagerBottomSheetBehavior.from<View>(binding.bottomSheet)
        // The sheet always starts expanded when the view is created.
        behavior.state = ViewPagerBottomSheetBehavior.STATE_EXPANDED

        locationHelper = LocationHelper(requireContext(), this)
        placeAdapter = PlaceAdapter(requireActivity())

        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(
                FixHeightLayoutListener(activity, binding.root, mainActivity.topLayoutLocation, mainActivity.bottomLayoutLocation))

        // 100 must match the request code handled in onRequestPermissionsResult.
        locationSource = FusedLocationSource(this@PlaceFragment, 100)
        binding.myLocation.setOnClickListener {
            // Tracking switches to Face only when a last known location exists; otherwise the tap
            // does nothing.
            locationHelper.getLastKnownLocation {
                location->
                if(location != null) {
                    try {
                        naverMap?.locationTrackingMode = LocationTrackingMode.Face
                    } catch (e: Exception) {
                        WalkOnMaintenanceUtils.sendErrorReport(requireContext(), "${javaClass.simpleName}@setLocationTrackingMode", e.message ?: "")
                    }
                }
            }

        }

        val location = WalkOnV2Util.getLastLocationPref()
        // The label starts from the saved location and is refreshed from a live fix only when
        // myPointLayout is tapped.
        binding.myPoint.text = getAddress(location.latitude, location.longitude)

        // The map is non-null here only when this fragment instance already received a map for an
        // earlier view; loading now and setting the flag stops the upcoming onMapReady from
        // loading again.
        if (naverMap != null) {
            if (!isLocationUpdate) {
                val cameraUpdate: CameraUpdate = CameraUpdate.scrollTo(LatLng(location.latitude, location.longitude))
                naverMap?.moveCamera(cameraUpdate)
                getPlaceList(location)
            }
            isLocationUpdate = true
        }

        binding.myPointLayout.setOnClickListener {
            locationHelper.getLastKnownLocation {
                lastLocation->
                if(lastLocation != null) {
                    try {
                        binding.myPoint.text = getAddress(lastLocation.latitude, lastLocation.longitude)
                    } catch (e: Exception) {
                        WalkOnMaintenanceUtils.sendErrorReport(requireContext(), "${javaClass.simpleName}@getAddressFromLastKnownLocation", e.message ?: "")
                    }
                }
            }
        }

        binding.mapSearch.setOnClickListener {
            // The button stays hidden until the next user gesture on the map ends.
            binding.mapSearch.visibility = View.GONE
            val position = naverMap?.cameraPosition
            if (position != null) {
                val latLng = position.target
                if (latLng != null) {
                    // The next list is loaded around the camera centre.
                    val location = Location("update")
                    location.latitude = latLng.latitude
                    location.longitude = latLng.longitude
                    getPlaceList(location)
                }
            }
        }

        // The MapView must get onCreate before getMapAsync; onMapReady is then called later, once
        // the map is ready.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync(this)

        BottomSheetVP2Helper.setupViewPager(binding.pager)

    }

    /**
     * Toggles between expanded and collapsed; any other state is left alone and errors are
     * ignored.
     */
    override fun scrollUp() {
        try {
            val behavior = ViewPagerBottomSheetBehavior.from<View>(binding.bottomSheet)
            when (behavior.state) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * Registered with the event bus between onResume and onPause, and forwards each step change to
     * setSteps.
     */
    inner class EventBusReceiver {

        @Subscriber
        fun onStepChanged(data: EventBusManager.StepChanged) {
            setSteps()
        }

    }

}
