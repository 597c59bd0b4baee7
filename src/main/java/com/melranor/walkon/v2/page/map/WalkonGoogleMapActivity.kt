/*
 * Loads one activity timeline from the server and shows it as horizontally swiped cards over a
 * Google map, drawing the start and finish of the selected card's route. onCreate reads the time
 * range and type from the intent and sends the request. The response builds the cards in
 * displayTimeLineBox and stores the first card's points in startingPoint, and only then asks the
 * fragment for the map, so onMapReady can draw that first route. After that, snapping the card
 * list or selecting a pager page clears the map and redraws markers and camera for that card,
 * sharing googleMap, isFirstMap and emptyLocation.
 */
package com.melranor.walkon.v2.page.map

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.WalkonActivityGoogleMapBinding
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ActivityTimeLine
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.TimeLineRoute
import com.melranor.walkon.v2.page.community.adapter.PeekingLinearLayoutManager
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.setting.GeoModeSettingsActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.view.SnapPagerScrollListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.format.DateTimeFormat

/**
 * Screen activity; as OnMapReadyCallback it receives the GoogleMap from the map fragment in
 * onMapReady.
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
@StabilityInferred(parameters = 0)
class WalkonGoogleMapActivity : WalkonBaseActivity(),
        OnMapReadyCallback{


    /**
     * Looked up in onCreate; getMapAsync is called on it only after a non-null timeline response.
     */
    private var mapFragment: SupportMapFragment? = null

    private lateinit var binding: WalkonActivityGoogleMapBinding

    /**
     * Null until onMapReady runs; before that, the ?. calls in the card callbacks do nothing, so
     * no marker or camera change happens.
     */
    private var googleMap:GoogleMap? = null

    private var googleMapActivity: WalkonGoogleMapActivity? = null

    private lateinit var placeAdapter: PlaceAdapter

    /**
     * Start of the time range from the "from" extra, 0 when missing; sent together with to and ty
     * as the request body arguments.
     */
    private var from: Long = 0
    private var to: Long = 0
    /**
     * Type from the "ty" extra, 0 when missing, passed unchanged to the request.
     */
    private var ty: Int = 0

    private var handler = Handler(Looper.getMainLooper())

    /**
     * Points of the first card, set only when that card has at least one point; read by onMapReady
     * to draw the initial route.
     */
    private var startingPoint:ArrayList<LatLng>? = null

    // isFirst - must be 'true', only for first map
    private var isFirstMap = true

    /**
     * Request code for the location settings screen; onActivityResult reacts only to this code.
     */
    private val locationRequestCode = 1000

    /**
     * True when the last card handled, or the whole timeline, had no points; onActivityResult uses
     * it to decide whether the no-location notice comes back once the enable prompt is hidden.
     */
    private var emptyLocation = false

    /**
     * Set true whenever the no-location notice or the enable-activity prompt is shown, and false
     * when a route is drawn.
     */
    private var locationTobeChecked = false

    /**
     * The map fragment is looked up before getTimeLine runs, because the response callback calls
     * getMapAsync on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googleMapActivity = this

        // 액티비티 툴바 세팅
        title = intent.getStringExtra("title")

        from = intent.getLongExtra("from", 0)
        to = intent.getLongExtra("to", 0)
        ty = intent.getIntExtra("ty", 0)


        binding = WalkonActivityGoogleMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the fragment is fetched here; the map itself arrives later through getMapAsync.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_view) as SupportMapFragment

        binding.appbarIncluded.popTitle.text = "$title 활동기록"

        setSupportActionBar(binding.appbarIncluded.toolbar)

        binding.locationButton.setOnClickListener {
            // Opens the location settings screen; whatever the user changes there is re-read in
            // onActivityResult.
            startActivityForResult(Intent(mContext, GeoModeSettingsActivity::class.java), locationRequestCode)
        }

        /**
         * 활동 타임라인 리스트 요청
         */
        getTimeLine()
    }


    /**
     * getTimeLine
     * 활동 타임라인 요청하는 메서드
     *
     */
    private fun getTimeLine() {
        // Only delivery is overridden here; the request body is the from, to and ty values passed
        // to setBodyArgs.
        val request = object : AuthRequest<TimeLineRoute?>(mContext) {
            override fun deliverResponse(routes: TimeLineRoute?) {
                // A null response does nothing: no cards are built and getMapAsync is never
                // called, so onMapReady never runs.
                routes?.let {
                    displayTimeLineBox(it.timeline)
                    // 타임라인 리스트를 화면에 노출

                    mapFragment?.getMapAsync(this@WalkonGoogleMapActivity)

                }

            }
        }.setBodyArgs(from, to, ty)

        // The request is only queued here; deliverResponse runs later, after onCreate has
        // returned.
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Turns the timeline into PlaceItem cards, wires the pager and the snapping card list to
     * redraw the map, and chooses which overlay is visible. Any exception in here prints its trace
     * and finishes the activity.
     */
    private fun displayTimeLineBox(timeLine: List<ActivityTimeLine>) {

        try {

            // Hidden first so a non-empty timeline starts without the notice; only the
            // empty-timeline branch at the end shows it again.
            binding.emptyLocationLayout.visibility = View.GONE

            if (timeLine.isNotEmpty()) {
                val placeList = arrayListOf<PlaceItem>()
                // One formatter reused for every card; "HH:mm" gives 24-hour times with no date
                // part.
                val simpleDateTimeFormat = DateTimeFormat.forPattern("HH:mm").withLocale(Locale.KOREA)
                for(data in timeLine) {
                    // Only entries with dataType 1 and a data payload become cards; every other
                    // entry is skipped, so placeList can be shorter than timeLine or even empty.
                    if (data.dataType == 1 && data.data != null) {
                        val item = PlaceItem(
                            PlaceItem.TIMELINE_INFO).apply {
                            // Null text fields leave the PlaceItem defaults untouched.
                            data.data.typeText?.let { title = it }
                            data.data.timeText?.let { subTitle = it }
                            // st and et are multiplied by 1000 because print(long) takes epoch
                            // milliseconds; e.g. st = 1800 and et = 5400 print as "00:30 - 01:30"
                            // when the default zone is UTC.
                            time = simpleDateTimeFormat.print(data.data.st * 1000) + " - " + simpleDateTimeFormat.print(data.data.et * 1000)
                            if(data.data.pt != null && !data.data.pt.isEmpty()) {
                                for(element in data.data.pt) {
                                    // Each pt element is read as a JSON array of latitude then
                                    // longitude; JSON nulls and empty arrays add no point.
                                    if(element != null && !element.isJsonNull) {
                                        val locationArr = element.asJsonArray;
                                        if(locationArr.size()>0) {
                                            val lat = locationArr[0].asDouble
                                            ptList.add(LatLng(locationArr[0].asDouble, locationArr[1].asDouble))
                                        }
                                    }
                                }
                            }
                        }
                        // Every tag becomes a TIMELINE_TAG sub-item with its text as title and its
                        // color as status.
                        val tags = data.data.tags
                        for (tag in tags) {
                            val sub = PlaceItem(PlaceItem.TIMELINE_TAG).apply {
                                title = tag.text
                                status = tag.color
                            }
                            item.subItem.add(sub)
                        }
                        placeList.add(item)
                    }
                }
                // If no entry qualified, return with the notice hidden and the card list not
                // shown; the caller still calls getMapAsync, and onMapReady draws nothing because
                // startingPoint stays null.
                if (placeList.isEmpty()) {
                    return
                }

                // 뷰페이저 설정
                binding.pager.apply {
                    // Padding is added below, so children must be allowed to draw into it for
                    // neighbouring pages to appear.
                    clipToPadding = false
                    clipChildren = false

                    // 미리 로드할 아이템의 개수를 설정
                    offscreenPageLimit = placeList.size
                    orientation = ViewPager2.ORIENTATION_HORIZONTAL
                }

                // ViewPager2 keeps its pages in an internal RecyclerView at child 0, which is
                // where the over-scroll effect has to be turned off.
                val recyclerView = binding.pager.getChildAt(0) as RecyclerView
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

                // 좌우 쪽에 살짝 이뤄케이션 보일랑 말랑한 변수 리스트형태 칼럮 갯수 1개 일때 변수
                if(placeList.size == 1) {
                    // A single card gets only 16 dp side padding and no page transformer.
                    val leftRightMargin = WalkOnUtils.convertDpToPixel(16f, mContext).toInt()
                    binding.pager.setPadding(leftRightMargin, 0, leftRightMargin, 0)
                } else {
                    // leftRightMargin (40 dp) is used only by the transformer for the first and
                    // last item; the pager itself gets 55 dp padding on both sides.
                    val leftRightMargin = WalkOnUtils.convertDpToPixel(40f, mContext).toInt()
                    val itemMargin = WalkOnUtils.convertDpToPixel(55f, mContext).toInt()
                    binding.pager.setPadding(itemMargin, 0, itemMargin, 0)


                    // Both offsets read the same dimension, so the per-page shift is 3 ×
                    // timeLineItemOffset; e.g. with 10 px, a page at position 1 gets offset -30
                    // and, on a middle item, translationX +30.
                    val nextItemVisibleOffset = resources.getDimensionPixelOffset(R.dimen.timeLineItemOffset)
                    val currentItemHorizontalMarginOffset = resources.getDimensionPixelOffset(R.dimen.timeLineItemOffset)

                    binding.pager.setPageTransformer { page, position ->
                        val viewPager = page.parent.parent as ViewPager2
                        val offset = position * -(2 * currentItemHorizontalMarginOffset + nextItemVisibleOffset)
                        if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                            // The shift depends on the pager's current item, not on the page:
                            // while the first item is current every page moves a further
                            // leftRightMargin left, while the last is current leftRightMargin
                            // right.
                            when (binding.pager.currentItem) {
                                0 -> {
                                    page.translationX = - leftRightMargin.toFloat() - offset
                                }
                                placeList.lastIndex -> {
                                    page.translationX = leftRightMargin.toFloat() - offset
                                }
                                else -> {
                                    page.translationX = -offset
                                }
                            }
                        } else {
                            page.translationY = offset
                        }
                    }
                }

                // 이벤트 콜백 설정 (뷰페이저)
                binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    // Performs the same redraw as the card list's snap callback, but here the
                    // activity-mode check runs after the let block on every selection.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)

                        // clear removes every marker, so each selection starts from an empty map.
                        googleMap?.clear()

                        (placeAdapter.getItem(position) as PlaceItem?)?.ptList?.let { points: ArrayList<LatLng> ->
                            val builder = LatLngBounds.Builder()
                            if (points.isNotEmpty()) {
                                emptyLocation = false
                                binding.emptyLocationLayout.visibility = View.GONE
                                locationTobeChecked = false
                                // Only the first and last points get markers and enter the bounds.
                                // For [A, B, C], A gets the start pin, C the finish pin and the
                                // bounds span A and C; a single point gets only the start pin
                                // because index 0 is checked first.
                                for (index in points.indices) {
                                    val curPoint = points[index]
                                    if (index == 0) {
                                        googleMap?.addMarker(
                                            MarkerOptions().apply {
                                                icon(
                                                    BitmapDescriptorFactory.fromResource(
                                                        R.drawable.ic_map_pin_start
                                                    )
                                                )
                                                position(curPoint)
                                            }
                                        )
                                        builder.include(curPoint)
                                    } else if (index == (points.lastIndex)) {
                                        googleMap?.addMarker(
                                            MarkerOptions().apply {
                                                icon(
                                                    BitmapDescriptorFactory.fromResource(
                                                        R.drawable.ic_map_pin_finish
                                                    )
                                                )
                                                position(curPoint)
                                            }
                                        )
                                        builder.include(curPoint)
                                    }
                                }
                                // build() needs at least one included point, which the isNotEmpty
                                // check above guarantees.
                                val bounds: LatLngBounds = builder.build()

                                // 130 dp keeps the pins off the edges of the map area left by the
                                // padding set in onMapReady.
                                val padding = WalkOnUtils.convertDpToPixel(130f, mContext).toInt()

                                // The first camera placement jumps straight to the route; later
                                // ones animate from the previous card's view.
                                if (isFirstMap) {
                                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                                    isFirstMap = false
                                } else {
                                    googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                                }

                            } else {
                                // A card with no points shows the no-location notice and leaves
                                // the map cleared.
                                emptyLocation = true
                                binding.emptyLocationLayout.visibility = View.VISIBLE
                                locationTobeChecked = true
                            }
                        }
                        // With activity mode off or GPS mode value 105, the enable-activity prompt
                        // replaces the no-location notice whatever the card held; onActivityResult
                        // hides it again once both settings allow it.
                        if (!WalkonManager.getEnableActivityMode(mContext) || WalkonManager.getGpsMode(mContext) == 105) {
                            binding.emptyLocationLayout.visibility = View.GONE
                            binding.enableActivityLayout.visibility = View.VISIBLE
                            locationTobeChecked = true
                        }
                    }
                })

                // placeList has at least one item here, so index 0 exists; a first card without
                // points leaves startingPoint null and the first map shows no route.
                if (placeList[0].ptList.isNotEmpty()) {
                    startingPoint = placeList[0].ptList
                }

                // Both position callbacks read cards from this adapter, so a position is an index
                // into placeList.
                placeAdapter = PlaceAdapter(this).apply {
                    addData(placeList)
                    isFirstOnly(true)
                    // Item clicks are accepted but do nothing.
                    setOnItemClickListener { adapter, view, position ->

                    }
                }
                binding.recyclerView.visibility = View.VISIBLE
                binding.recyclerView.adapter = placeAdapter

                // One card uses a plain horizontal layout; several cards use the peeking manager.
                if (placeList.size == 1) {
                    binding.recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                } else {
                    binding.recyclerView.layoutManager = PeekingLinearLayoutManager(mContext, 1.4f,
                        WalkOnUtils.convertDpToPixel(0f, mContext)).apply {
                        orientation = LinearLayoutManager.HORIZONTAL
                    }
                }



                // Card spacing comes from the pt_40 and pt_30 dimensions passed to
                // RecyclerDecoration.
                binding.recyclerView.addItemDecoration(
                    RecyclerDecoration(mContext.resources.getDimensionPixelSize(R.dimen.pt_40),
                        mContext.resources.getDimensionPixelSize(R.dimen.pt_30), 0,
                        mContext.resources.getDimensionPixelSize(R.dimen.pt_40))
                )

                val snapHelper = PagerSnapHelper()
                // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
                // OnFlingListener, so any existing one is removed first.
                binding.recyclerView.onFlingListener = null
                snapHelper.attachToRecyclerView(binding.recyclerView)

                // 스크롤이 가운데에 멈추는 룰
                binding.recyclerView.addOnScrollListener(
                    SnapPagerScrollListener(snapHelper, 1, true, {position: Int ->

                        googleMap?.clear()

                        (placeAdapter.getItem(position) as PlaceItem?)?.ptList?.let { points: ArrayList<LatLng> ->
                            val builder = LatLngBounds.Builder()
                            if (points.isNotEmpty()) {
                                emptyLocation = false
                                binding.emptyLocationLayout.visibility = View.GONE
                                locationTobeChecked = false
                                for (index in points.indices) {
                                    val curPoint = points[index]
                                    if (index == 0) {
                                        googleMap?.addMarker(
                                            MarkerOptions().apply {
                                                icon(
                                                    BitmapDescriptorFactory.fromResource(
                                                        R.drawable.ic_map_pin_start
                                                    )
                                                )
                                                position(curPoint)
                                            }
                                        )
                                        builder.include(curPoint)
                                    } else if (index == (points.lastIndex)) {
                                        googleMap?.addMarker(
                                            MarkerOptions().apply {
                                                icon(
                                                    BitmapDescriptorFactory.fromResource(
                                                        R.drawable.ic_map_pin_finish
                                                    )
                                                )
                                                position(curPoint)
                                            }
                                        )
                                        builder.include(curPoint)
                                    }
                                }
                                val bounds: LatLngBounds = builder.build()

                                val padding = WalkOnUtils.convertDpToPixel(130f, mContext).toInt()

                                // newLatLngBounds with only a padding fails if the map has not
                                // been laid out yet; the exception is swallowed, the camera stays
                                // where it was, and isFirstMap then stays true.
                                try {
                                    if (isFirstMap) {
                                        googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                                        isFirstMap = false
                                    } else {
                                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                                    }
                                } catch (e: Exception) {

                                }


                            } else {
                                emptyLocation = true
                                binding.emptyLocationLayout.visibility = View.VISIBLE
                                locationTobeChecked = true
                            }
                            // Here the activity-mode check sits inside the let, so it runs only
                            // when the card has a point list.
                            if (!WalkonManager.getEnableActivityMode(mContext) || WalkonManager.getGpsMode(mContext) == 105) {
                                binding.emptyLocationLayout.visibility = View.GONE
                                binding.enableActivityLayout.visibility = View.VISIBLE
                                locationTobeChecked = true
                            }
                        }
                    })
                )

            } else {
                // Empty timeline: no cards and no pager setup, only the notice; emptyLocation lets
                // onActivityResult show it again later.
                emptyLocation = true
                binding.emptyLocationLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            return
        }
    }

    /**
     * Runs once the fragment has a map, which happens only after a non-null timeline response.
     * Stores the map so the card callbacks can draw, sets its padding, draws startingPoint's route
     * if any, then hides the shadow overlay.
     */
    override fun onMapReady(google: GoogleMap) {

        googleMap = google

        // Bottom padding of 156 dp moves the area the camera fits into, and the map controls, up
        // by that amount; the 130 dp bounds padding applies inside it.
        googleMap?.setPadding(0, 0, 0, WalkOnUtils.convertDpToPixel(156f, mContext).toInt())

        // Only the first card's route is drawn here; later cards are drawn by the pager and snap
        // callbacks, which clear this one first.
        startingPoint?.let {
            val builder = LatLngBounds.Builder()
            if (it.isNotEmpty()) {
                binding.emptyLocationLayout.visibility = View.GONE
                locationTobeChecked = false
                for (index in it.indices) {
                    val curPoint = it[index]
                    // Same marker rule as the card callbacks: start pin at index 0, finish pin at
                    // the last index, points in between skipped.
                    if (index == 0) {
                        googleMap?.addMarker(
                            MarkerOptions().apply {
                                icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.ic_map_pin_start
                                    )
                                )
                                position(curPoint)
                            }
                        )
                        builder.include(curPoint)
                    } else if (index == (it.lastIndex)) {
                        googleMap?.addMarker(
                            MarkerOptions().apply {
                                icon(
                                    BitmapDescriptorFactory.fromResource(
                                        R.drawable.ic_map_pin_finish
                                    )
                                )
                                position(curPoint)
                            }
                        )
                        builder.include(curPoint)
                    }
                }
                val bounds: LatLngBounds = builder.build()

                val padding = WalkOnUtils.convertDpToPixel(130f, mContext).toInt()

                // The first view is placed without animation; if it fails, isFirstMap stays true,
                // so the next card selection also jumps instead of animating.
                try {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                    isFirstMap = false
                } catch (e: Exception) {
                }


            } else {
                emptyLocation = true
                binding.emptyLocationLayout.visibility = View.VISIBLE
                locationTobeChecked = true
            }
        }

        // Hides the shadow overlay over the map 200 ms after the map is ready, on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            binding.mapShadowLayout.visibility = View.GONE
        }

    }

    /**
     * Runs after returning from the settings screen opened by the location button. When activity
     * mode is on and the GPS mode value is not 105, the enable prompt is hidden and the
     * no-location notice is restored from emptyLocation; otherwise nothing changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // resultCode and data are not checked; the settings are re-read from WalkonManager
        // directly.
        if (requestCode == locationRequestCode) {
            if (WalkonManager.getEnableActivityMode(mContext) && WalkonManager.getGpsMode(mContext) != 105) {
                if (emptyLocation) {
                    binding.emptyLocationLayout.visibility = View.VISIBLE
                } else {
                    binding.emptyLocationLayout.visibility = View.GONE
                }
                binding.enableActivityLayout.visibility = View.GONE
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass; SupportMapFragment follows the activity
     * lifecycle by itself, so no map lifecycle calls are forwarded.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * No extra state is saved, so after recreation onCreate requests the timeline again and
     * isFirstMap starts true.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
