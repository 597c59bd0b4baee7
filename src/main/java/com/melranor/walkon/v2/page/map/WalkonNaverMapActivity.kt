/*
 * Shows a Naver map with either a walkway route and its points or a single reward partner, both
 * taken from intent extras. onCreate inflates the layout, fills the address label from the last
 * known location and asks the map view for its map; onMapReady stores the map and calls
 * displayMapPoint, which draws whichever extras are present. For a walkway, the route is drawn as
 * a path, then a network request fetches the walkway's points; the response places a marker per
 * point and a matching card list, and selecting a card swaps the single highlighted marker and
 * pans the camera there. Lifecycle callbacks are forwarded to the map view, and a 30-second timer
 * refreshes the step counter's walkway while the screen is resumed.
 */
package com.melranor.walkon.v2.page.map

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PathOverlay
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.WalkonActivityNaverMapBinding
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.location.LocationHelper
import com.melranor.walkon.engine.location.LocationManager
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.place.PlaceDetailActivity
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.view.SnapPagerScrollListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.io.IOException
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import com.naver.maps.map.util.FusedLocationSource
import com.naver.maps.map.OnMapReadyCallback

class WalkonNaverMapActivity : WalkonBaseActivity(), LocationManager, OnMapReadyCallback, PropertyChangeListener {
    /**
     * Inflated in onCreate; every lifecycle forwarder below reads it.
     */
    private lateinit var binding: WalkonActivityNaverMapBinding
    lateinit var locationHelper: LocationHelper
    /**
     * Filled only by the first last-known-location lookup in onCreate.
     */
    private var myLocation: Location? = null
    /**
     * Read from the "walkway" extra in displayMapPoint; displayWalkway draws its route and sends
     * its id with the points request.
     */
    private var walkway: WalkOnNet.Response.Parser.WalkWay? = null
    /**
     * Server points in response order; both selection callbacks index into this list with a card
     * position, so the card list must be built in the same order.
     */
    private var walkwayPoints: List<WalkOnNet.Response.Parser.WalkWayPoint>? = null
    /**
     * A fresh Timer is built on each onResume and cancelled on onPause, since a cancelled Timer
     * cannot schedule again.
     */
    private var timerTask: Timer? = null
    /**
     * Null until onMapReady, so camera calls made through it are skipped before then.
     */
    private var naverMap: NaverMap? = null
    /**
     * Created in onCreate, attached to the map in onMapReady and released in onDestroy.
     */
    private var locationSource: FusedLocationSource? = null
    /**
     * Returned to the caller as "is_update" when the activity finishes.
     */
    private var isUpdate: Boolean = false

    private lateinit var placeAdapter: PlaceAdapter
    /**
     * The one highlighted "on" marker; each selection removes it from the map before creating the
     * next, so at most one highlight is shown.
     */
    private var currentMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // May be null when the caller sent no title.
        val title: String? = intent.getStringExtra("title")
        setTitle(title)
        binding = WalkonActivityNaverMapBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        locationHelper = LocationHelper(this, this)
        // A null location leaves the label as it was; getAddress is called on the result as soon
        // as it arrives.
        locationHelper.getLastKnownLocation(callBack = { location ->
            if (location != null) {
                myLocation = location
                val loc = getAddress(location.latitude, location.longitude)
                binding.myPoint.text = loc
            }
        })
        // Refreshes only the label; myLocation keeps the first fix.
        binding.myPointLayout.setOnClickListener {
            locationHelper.getLastKnownLocation(callBack = { location ->
                if (location != null) {
                    val loc = getAddress(location.latitude, location.longitude)
                    binding.myPoint.text = loc
                }
            })
        }
        // Face mode follows the user and turns with the heading; nothing happens without a last
        // known location or before the map is ready.
        binding.myLocation.setOnClickListener {
            locationHelper.getLastKnownLocation(callBack = { location ->
                if (location != null) {
                    naverMap?.locationTrackingMode = LocationTrackingMode.Face
                }
            })
        }
        // The second argument is the permission request code the location source uses when it must
        // ask for location permission.
        locationSource = FusedLocationSource(this, 100)
        // The map view needs its own onCreate with the saved state before the map is requested.
        binding.mapView.onCreate(savedInstanceState)
        // onMapReady receives the map once it is ready.
        binding.mapView.getMapAsync(this)
    }

    /**
     * 네이버 맵 출력 및 마크
     */
    private fun displayMapPoint(naverMap: NaverMap?) {
        // Both extras are handled when both are present; each cast throws if the extra holds
        // another type.
        intent.getSerializableExtra("walkway")?.let {
            walkway = it as WalkOnNet.Response.Parser.WalkWay
            displayWalkway()
        }
        intent.getSerializableExtra("reward")?.let {
            displayPartner(it as WalkOnNet.Response.Parser.GiftItems)
        }
    }

    /**
     * 파트너 마크 및 카메라 출력
     */
    private fun displayPartner(walkwayPartner: WalkOnNet.Response.Parser.GiftItems) {
        val marker = Marker()
        // Latitude and longitude are parsed from strings, so a non-numeric value throws
        // NumberFormatException.
        marker.position = LatLng(walkwayPartner.REWARD_LOCATION_LAT.toDouble(), walkwayPartner.REWARD_LOCATION_LNG.toDouble())
        marker.icon = OverlayImage.fromResource(R.drawable.icn_partner_marker)
        marker.map = naverMap
        // The reward card is shown with the partner's contact, address and main image.
        binding.placeView.visibility = View.VISIBLE
        binding.rewardTitle.text = walkwayPartner.REWARD_CONTACT
        binding.rewardAddress.text = walkwayPartner.REWARD_ADDRESS

        WalkOnV2Util.loadImage(mContext, binding.rewardImage, walkwayPartner.REWARD_IMGPATH_MAIN, WalkOnUtils.convertDpToPixel(5f, mContext).toInt())
        // Pans to the partner over 1000 ms with easing, keeping the current zoom.
        naverMap?.moveCamera(CameraUpdate.scrollTo(LatLng(walkwayPartner.REWARD_LOCATION_LAT.toDouble(), walkwayPartner.REWARD_LOCATION_LNG.toDouble())).animate(CameraAnimation.Easing, 1000))
    }

    /**
     * 워크웨이 라인 카메라 선 그려줌
     */
    private fun displayWalkway() {
        walkway?.let {
            val coords = ArrayList<LatLng>()
            // Each route entry holds latitude at index 0 and longitude at index 1; passing through
            // toFloat keeps only about seven significant digits, so 37.5665351 becomes about
            // 37.566536.
            walkway!!.route.forEach { loc ->
                val pt = LatLng(loc[0].toFloat().toDouble(), loc[1].toFloat().toDouble())
                coords.add(pt)
            }

            // A path needs at least two coordinates, so a one-point route draws no line and leaves
            // the camera where it was.
            if (coords.size > 1) {
                val pathOverlay = PathOverlay()
                pathOverlay.width = WalkOnUtils.convertDpToPixel(5f, mContext).toInt()
                pathOverlay.outlineWidth = WalkOnUtils.convertDpToPixel(1f, mContext).toInt()
                pathOverlay.outlineColor = ResourcesCompat.getColor(resources, R.color.white, theme)
                pathOverlay.color = ResourcesCompat.getColor(resources, R.color.place_map_over_path, theme)
                pathOverlay.coords = coords
                pathOverlay.map = naverMap

                // fitBounds frames the whole route with 50 dp of padding on every side.
                val padding = WalkOnUtils.convertDpToPixel(50f, mContext).toInt()
                naverMap?.moveCamera(CameraUpdate.fitBounds(pathOverlay.bounds, padding))
            }

            /**
             * 산책 걷기 좌표목록
             */
            val request: WalkOnRequest<WalkOnNet.Response.Parser.WalkWayPointsResponse> =
                object : AuthRequest<WalkOnNet.Response.Parser.WalkWayPointsResponse>(mContext) {
                    // The points request is sent even when no line was drawn; a null response
                    // leaves the map and lists untouched.
                    override fun deliverResponse(response: WalkOnNet.Response.Parser.WalkWayPointsResponse?) {
                        // Counts points so each marker knows the card position it belongs to.
                        var index = 0
                        val itemList = ArrayList<PlaceItem>()
                        response?.let {
                            walkwayPoints = response.points
                            //목록에 마커를 찍는다.
                            response.points.forEach { walkwayPoint ->
                                val marker = Marker()
                                marker.position = LatLng(walkwayPoint.la, walkwayPoint.lo)
                                marker.icon = OverlayImage.fromResource(R.drawable.icn_map_list_off_marker)
                                marker.map = naverMap
                                // Copied per marker because index keeps changing after the
                                // listener is created.
                                val finalIndex = index
                                marker.setOnClickListener { _ ->
                                    binding.recyclerView.smoothScrollToPosition(finalIndex)
                                    // Returning false leaves the click unconsumed after scrolling
                                    // the list to this marker's card.
                                    false
                                }
                                val item = PlaceItem(PlaceItem.PLACE_INFO)
                                item.id = walkwayPoint.id
                                item.imagePath = walkwayPoint.imagePath
                                item.title = walkwayPoint.title
                                item.subTitle = walkwayPoint.location
                                item.isItemVisible = true
                                itemList.add(item)
                                index++
                            }

                            // Any failure while building the pager or list is reported and closes
                            // the screen through finish.
                            try {
                                if (response.points.isNotEmpty()) {
                                    val pager = binding.pager

                                    pager.setClipToPadding(false)
                                    pager.setClipChildren(false)
                                    // A limit equal to the point count keeps every page attached.
                                    pager.offscreenPageLimit = response.points.size
                                    pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                                    // ViewPager2's first child is its internal RecyclerView, which
                                    // is cast here to turn off the overscroll effect.
                                    val child = pager.getChildAt(0)
                                    val pagerRecyclerView = child as RecyclerView
                                    pagerRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER

                                    val nextItemVisibleWidth = resources.getDimensionPixelOffset(R.dimen.mapItemPageMargin)
                                    val currentItemHorizontalMargin = resources.getDimensionPixelOffset(R.dimen.mapItemOffset)

                                    val pageTransformer = ViewPager2.PageTransformer { page: View, position: Float ->
                                        val viewPager = page.parent.parent as ViewPager2
                                        // Each page is shifted back by its position times twice
                                        // the item margin plus the peek width; with a 10 px margin
                                        // and 20 px peek, position 1 gets -40 px, pulling the next
                                        // page in so its edge shows.
                                        val offset = position * -(2 * currentItemHorizontalMargin + nextItemVisibleWidth)
                                        if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                                            // In right-to-left layouts the shift is mirrored so
                                            // the next page still peeks from the trailing side.
                                            if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                                                page.translationX = -offset
                                            } else {
                                                page.translationX = offset
                                            }
                                        } else {
                                            page.translationY = offset
                                        }
                                    }

                                    binding.pager.setPageTransformer(pageTransformer)
                                    binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                                        override fun onPageSelected(position: Int) {
                                            super.onPageSelected(position)
                                            // Removes the old highlight, adds an "on" marker at
                                            // the selected point and pans there over one second; a
                                            // position past the end of walkwayPoints would throw.
                                            walkwayPoints?.let {
                                                currentMarker?.map = null
                                                currentMarker = Marker()
                                                currentMarker!!.position = LatLng(it[position].la, it[position].lo)
                                                currentMarker!!.icon = OverlayImage.fromResource(R.drawable.icn_map_list_on_marker)
                                                currentMarker!!.map = naverMap
                                                naverMap?.moveCamera(CameraUpdate.scrollTo(LatLng(it[position].la, it[position].lo)).animate(CameraAnimation.Easing, 1000))
                                            }
                                        }
                                    })

                                    // Cards are added in the same order as the markers, so a card
                                    // position and a marker index refer to the same point.
                                    placeAdapter = PlaceAdapter(this@WalkonNaverMapActivity)
                                    placeAdapter.addData(itemList)
                                    placeAdapter.isFirstOnly(true)

                                    // Opens the place detail screen with the point id as
                                    // "view_id"; a missing item sends a null id.
                                    placeAdapter.setOnItemClickListener { _, _, position ->
                                        val item: PlaceItem? = placeAdapter.getItem(position) as PlaceItem?
                                        val placeId: String? = item?.id
                                        val intent = Intent(mContext, PlaceDetailActivity::class.java)
                                        intent.putExtra("view_id", placeId)
                                        startActivity(intent)
                                    }

                                    binding.recyclerView.visibility = View.VISIBLE
                                    binding.recyclerView.adapter = placeAdapter
                                    val mLayoutManager = LinearLayoutManager(mContext)
                                    mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                                    binding.recyclerView.layoutManager = mLayoutManager

                                    // Clearing old decorations first keeps spacing from stacking
                                    // if this setup runs again on the same list.
                                    while (binding.recyclerView.itemDecorationCount > 0) {
                                        binding.recyclerView.removeItemDecorationAt(0) // 인데스는 0
                                    }
                                    binding.recyclerView.addItemDecoration(
                                        RecyclerDecoration(
                                            mContext.resources.getDimensionPixelSize(R.dimen.pt_30),
                                            mContext.resources.getDimensionPixelSize(R.dimen.pt_15),
                                            mContext.resources.getDimensionPixelSize(R.dimen.pt_15),
                                            mContext.resources.getDimensionPixelSize(R.dimen.pt_30)
                                        )
                                    )
                                    val snapHelper = PagerSnapHelper()
                                    // attachToRecyclerView throws if the list already has a fling
                                    // listener, so any earlier one is cleared first.
                                    binding.recyclerView.onFlingListener = null
                                    snapHelper.attachToRecyclerView(binding.recyclerView)

                                    // The callback receives the position the snap helper settles
                                    // on and repeats the pager's highlight-and-pan step for that
                                    // point.
                                    val snapPagerScrollListener = SnapPagerScrollListener(
                                        snapHelper, 1, true
                                    ) { position ->
                                        walkwayPoints?.let {
                                            currentMarker?.map = null
                                            currentMarker = Marker()
                                            currentMarker!!.position = LatLng(it[position].la, it[position].lo)
                                            currentMarker!!.icon = OverlayImage.fromResource(R.drawable.icn_map_list_on_marker)
                                            currentMarker!!.map = naverMap
                                            naverMap?.moveCamera(CameraUpdate.scrollTo(LatLng(it[position].la, it[position].lo)).animate(CameraAnimation.Easing, 1000))
                                        }
                                    }
                                    binding.recyclerView.addOnScrollListener(snapPagerScrollListener)
                                }
                            } catch (e: Exception) {
                                val errorTag = this::class.java.simpleName + "@displayWalkwayPointsInPagerAndMarker"
                                WalkOnMaintenanceUtils.sendErrorReport(mContext, errorTag, e.message ?: "")
                                // finish returns the is_update result to the caller.
                                finish()
                            }

                        }
                    }
                }.setBodyArgs(walkway!!.id)
            // The request carries the walkway id and is queued on the shared request queue.
            NetworkManager.getInstance(mContext).queue.add(request)
        }

    }

    /**
     * 경도 위도를 주소로 변환
     */
    fun getAddress(lat: Double, lng: Double): String {
        // Korean locale makes the geocoder return Korean address text.
        val geocoder = Geocoder(this, Locale.KOREA)
        var address: List<Address>?
        var result = ""
        try {
            // 세번째 파라미터는 좌표에 대해 주소를 리턴 받는 갯수로
            // 한좌표에 대해 두개이상의 이름이 존재할수있기에 주소배열을 리턴받기 위해 설정
            address = geocoder.getFromLocation(lat, lng, 1)
            // A null or empty result leaves the returned address as an empty string.
            if (address != null && address.isNotEmpty()) {
                // 주소 받아오기
                val currentLocationAddress = address[0].getAddressLine(0)
                result = currentLocationAddress
            }
        } catch (e: IOException) {
            val errorTag = this::class.java.simpleName + "@getAddress/geocoderFromLocation"
            WalkOnMaintenanceUtils.sendErrorReport(mContext, errorTag, e.message ?: "")
        }

        return result
    }

    override fun onLocationChanged(location: Location) {
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards to the map view, which needs every lifecycle event.
        binding.mapView.onLowMemory()
    }

    override fun onMapReady(naverMap: NaverMap) {
        this.naverMap = naverMap
        naverMap.locationOverlay.icon = OverlayImage.fromResource(R.drawable.icn_map_my_location)
        naverMap.locationOverlay.iconWidth = 0
        naverMap.locationOverlay.iconHeight = 0
        // The location source must be attached before a tracking mode can show the user; NoFollow
        // shows the position without moving the camera.
        naverMap.locationSource = locationSource
        naverMap.locationTrackingMode = LocationTrackingMode.NoFollow

        // Overlays are drawn only here, after the map exists, so markers and the path attach to a
        // live map.
        displayMapPoint(naverMap)
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        // Stops walkway refreshes while the screen is not in the foreground.
        endTimer()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // Restarts the refresh timer each time the screen returns to the foreground.
        startTimer()
    }

    /*Map-관련*/
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
        // The percent label gets its bold font each time the activity starts.
        binding.percent.typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
        // Drops the location source so it is not kept after the activity is destroyed.
        locationSource = null
    }

    private var handler: Handler = Handler(Looper.getMainLooper())


    private fun startTimer() {
        try {
            // A failure clearing the step counter's walkway is reported and the timer still
            // starts.
            WalkonManager.getWalkonEngine().walkonStepCounter.clearWalkway()
        } catch (e: Exception) {
            val errorTag = this::class.java.simpleName + "@clearWalkway"
            WalkOnMaintenanceUtils.sendErrorReport(mContext, errorTag, e.message ?: "")
        }

        // Timer(false) runs on its own non-daemon thread, not the main thread.
        timerTask = Timer(false)
        timerTask!!.schedule(object : TimerTask() {
            override fun run() {
                try {
                    WalkonManager.getWalkonEngine().walkonStepCounter.updateWalkway()
                } catch (e: Exception) {
                    val errorTag = this::class.java.simpleName + "@updateWalkway"
                    WalkOnMaintenanceUtils.sendErrorReport(mContext, errorTag, e.message ?: "")
                }
            }
        }, 0, 30000)
    }

    private fun endTimer() {
        // Stops future runs; a run already in progress finishes.
        timerTask?.cancel()
    }


    override fun propertyChange(evt: PropertyChangeEvent) {
        // Throws ClassCastException if the event's new value is not a Location.
        val location = evt.newValue as Location
        onLocationChanged(location)
    }

    override fun finish() {
        val intent = Intent()
        // The result intent is set before super.finish so the caller receives it.
        intent.putExtra("is_update", isUpdate)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    companion object
}
