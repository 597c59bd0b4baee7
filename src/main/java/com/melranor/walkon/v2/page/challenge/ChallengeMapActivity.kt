/*
 * Shows either a challenge or a single place on a Naver map, choosing one of four modes from the
 * "type" intent extra: a plain place pin with share and copy actions, stamp spots, a course route
 * with progress, or a hunt field with points and characters. Spots, focus, selection and route
 * progress live in ChallengeMapViewModel. The activity reads that state and redraws overlays,
 * mostly through updateMarkers, whenever the pager, a marker, a bottom sheet or the map is
 * touched. The spot pager imitates endless paging by starting at five times the spot count and
 * reducing each selected position modulo that count. Hunt mode adds a huntUiMode state (none,
 * field or spots) that decides which sheets, chips and markers appear. The MapView only works
 * because each activity lifecycle callback is forwarded to it.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PointF
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.overlay.CircleOverlay
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PathOverlay
import com.naver.maps.map.overlay.PolylineOverlay
import com.naver.maps.map.util.FusedLocationSource
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.ActivityChallengeMapNaverBinding
import com.melranor.walkon.v2.adapter.PlaceCardAdapter
import com.melranor.walkon.v2.page.challenge.hunt.CelebrationActivity
import com.melranor.walkon.v2.page.challenge.hunt.HuntLogActivity
import com.melranor.walkon.v2.page.challenge.hunt.TutorialFragment
import com.melranor.walkon.v2.page.community.post.PostPlaceSettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.WalkOnDialogCheckboxFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogCheckboxListener
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.CelebrationToast
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChallengeMapActivity : WalkonBaseActivity(), OnMapReadyCallback {

    /**
     * Receives the result of the celebration screen started by showCelebrationScreen. Only result
     * code 1313 is handled, and its "count" extra becomes the shown point total, with 0 used when
     * the extra or the data is missing.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == 1313) {
            val currentCount = result.data?.getIntExtra("count", 0) ?: 0
            updatePoint(currentCount)
        }
    }

    lateinit var binding: ActivityChallengeMapNaverBinding
    // 지도 관련 변수
    var naverMap: NaverMap? = null
    // 위치 변경 관련 변수
    private var locationSource: FusedLocationSource? = null
    // 미션 지점 마커
    private var markersList: MutableList<Marker> = ArrayList()
    /**
     * Speech-bubble marker for the focused spot. At most one is kept, and updateMarkers detaches
     * it before any new one is drawn.
     */
    private var infoMarker: Marker? = null
    /**
     * Circle that follows the user's position in hunt mode. setGuide creates it on the first
     * location update and only moves it afterwards.
     */
    private var guideOverlay: CircleOverlay? = null
    // 경로 오버레이
    private var overlayList: MutableList<PathOverlay> = ArrayList()
    // UI 변경을 위한 변수
    private var descriptionSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Behavior of the sheet holding the horizontal spot pager. It is not draggable, and its hidden
     * and expanded states resize the bottom area through updateSpotPagerStatus.
     */
    private var spotsSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Hunt point board sheet. It is assigned only in setupHuntUI, so it stays null in other modes
     * and every caller uses safe calls.
     */
    private var pointSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    private var descriptionSheetLayout: NestedScrollView? = null
    private var spotsSheetLayout: ConstraintLayout? = null
    private var pointSheetLayout: ConstraintLayout? = null
    /**
     * Current hunt panel, one of uiModeNone, uiModeField or uiModeSpots. Only updateHuntMenu
     * changes it, and marker, map-click and layout code read it to decide what is shown.
     */
    var huntUiMode = 0
    /**
     * Stays true until the first route has been framed by the camera. setCoursePoints and
     * setStampPoints clear it, so later refreshes keep the user's camera and a course does not get
     * a second route line.
     */
    private var firstLoaded = true
    /**
     * Mode flags set once from the type extra in onCreate: 1 basic, 2 stamp, 3 course, 5 hunt. Any
     * other value leaves all four false.
     */
    private var isStamp = false
    private var isCourse = false
    private var isHunt = false
    private var isBasicMap = false
    internal var uiModeNone = 0
    private val uiModeField = 1
    private val uiModeSpots = 2
    /**
     * Raw type extra. It is passed to the view model for marker icons and focused points, and
     * compared with 2 in getInfoMarkerView.
     */
    private var mapType = 1
    private var placecardAdapter: PlaceCardAdapter? = null
    /**
     * Set when the user starts dragging the spot pager, so onPageSelected can tell a user swipe
     * from a programmatic jump. It is cleared after the next handled selection or a marker click.
     */
    private var checkScroll = false
    /**
     * Guards loadChallengeCompleteDialog so the completion dialog is shown at most once per
     * activity instance.
     */
    private var isCompletionDialogLoaded = false

    // 페이지 변화 감지를 위한 콜백
    private val pageSelectCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Only the dragging state is recorded; settling and idle states leave checkScroll
        // untouched.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                checkScroll = true
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Worked example with 4 spots: the pager starts at item 20, and 20 % 4 = 0 is the
            // first spot. If a user swipe reaches item 1, the pager jumps without animation to 4 *
            // 5 + 1 = 21. That is the same spot (21 % 4 = 1), but far from the left end.
            val modSize = viewModel.spotItemSize()
            if (position == 1 && checkScroll) {
                binding.spotPager.setCurrentItem(modSize * 5 + 1, false)
            } else {
                // Every other position is folded back to a spot index, which becomes the focused
                // item. The camera and markers then follow through updatePageStatus.
                val modPosition = position % modSize
                viewModel.updateFocusedItem(modPosition)
                updatePageStatus(modPosition)
                if (checkScroll) {
                    checkScroll = false
                }
            }
        }
    }

    // 뷰 모델을 선언한다
    lateinit var viewModel: ChallengeMapViewModel

    // 전달받은 장소 정보
    private lateinit var placeItem : LocationSearchItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The challenge repository is taken from the application object and handed to the view
        // model through ChallengeViewModelFactory.
        val repo = (application as WalkONApplication).challengeRepository
        binding = ActivityChallengeMapNaverBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val viewModelFactory = ChallengeViewModelFactory(repo)
        // The view model must exist before the type switch below, because course and hunt modes
        // write hidePager on it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ChallengeMapViewModel::class.java)

        // 지도 관련
        locationSource = FusedLocationSource(this@ChallengeMapActivity, LOCATION_PERMISSION_REQUEST_CODE)
        // The MapView is created here and receives every later lifecycle callback of this
        // activity. getMapAsync calls onMapReady once the map can be used.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync(this)

        // 시스템 바 영역 맞춤 해제
        window.decorView.setFitsSystemWindows(false)

        // Tapping the location button asks the view model to recheck location availability,
        // ignoring the result, and switches tracking to Face mode.
        binding.currentLocation.setOnClickListener {
            viewModel.checkChallengeLocationEnable()
            naverMap?.locationTrackingMode = LocationTrackingMode.Face
        }

        // 타입확인
        mapType = intent.getIntExtra("type", 1)

        // Course and hunt modes start with the spot pager hidden through the view model's
        // hidePager flag.
        when (mapType) {
            1 -> {
                isBasicMap = true
            }
            2 -> {
                isStamp = true
            }
            3 -> {
                isCourse = true
                viewModel.hidePager = true
            }
            5 -> {
                isHunt = true
                viewModel.hidePager = true
            }
        }

        // 파라미터 확인
        if (isBasicMap) {
            // Basic mode requires a serializable "location" extra; the cast throws if it is
            // missing or of another type. setAppbar and setPlaceMarker read placeItem later.
            placeItem = intent.getSerializableExtra("location") as LocationSearchItem
            setPlaceData(placeItem)
        } else {
            // 하단 바텀시트 설정(기본정보)
            initBottomSheets()

            // 기간중 업데이트 확인
            lifecycleScope.launch {
                // observeEvents runs only while the activity is resumed. It is cancelled on pause
                // and started again on each resume.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    observeEvents()
                }
            }

            // 뒤로가기 버튼 눌렀을 시, 설정
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                // When a spot is selected, back first hides the description sheet. The sheet's
                // hidden-state callback then clears the selection, so the next back press finishes
                // the activity.
                override fun handleOnBackPressed() {
                    if (viewModel.selectedSpotItem.value != null) {
                        descriptionSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    } else {
                        finish()
                    }
                }
            })

        }
        // 액션바 설정
        setAppbar()

        // Hunt users who have not participated get the point board collapsed and no hunt menu.
        // Participants get chips, points and the tutorial through setupHuntUI.
        if (isHunt) {
            if (viewModel.hasParticipated()) {
                setupHuntUI()
            } else {
                updateHuntBoardStatus(false)
            }
        }
    }

    /**
     * locationSource is dropped after the map view is destroyed; onMapReady had attached it to the
     * map.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
        locationSource = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * Stores the map and attaches the location source. It turns off the built-in location and zoom
     * buttons; the layout's currentLocation button handles location instead.
     */
    override fun onMapReady(naverMap: NaverMap) {
        this.naverMap = naverMap
        naverMap.locationSource = locationSource
        naverMap.locationTrackingMode = LocationTrackingMode.NoFollow

        naverMap.uiSettings.isLocationButtonEnabled = false
        naverMap.uiSettings.isZoomControlEnabled = false

        // 이외 데이터 설정
        if (isBasicMap) {
            naverMap.uiSettings.isScaleBarEnabled = false
            setPlaceMarker()
        } else {
            // Everything in this block runs in a coroutine tied to the activity lifecycle and
            // waits for getCurrentLocation to return. The location overlay is shown at the last
            // known position only when one exists.
            lifecycleScope.launch {
                val lastLocation = viewModel.getCurrentLocation()
                val locationOverlay = naverMap.locationOverlay
                locationOverlay.icon = OverlayImage.fromResource(R.drawable.icn_map_my_location)
                locationOverlay.iconWidth = 0
                locationOverlay.iconHeight = 0

                // 내 위치가 있으면 보여준다.
                if (lastLocation != null) {
                    locationOverlay.isVisible = true
                    locationOverlay.position = lastLocation
                }

                // 지도 데이터 설정
                setMapPoints(viewModel.routeProgress.value)
                setProgressData(viewModel.routeProgress.value)

                // 지도를 클릭하면 지점 페이저를 다시 보여준다
                naverMap.setOnMapClickListener { _, _ ->
                    if (isStamp) {
                        return@setOnMapClickListener
                    }
                    if (!isHunt || huntUiMode == uiModeSpots) {
                        viewModel.updatePagerStatus(true)
                        updateMarkers()
                    }
                }

                // 헌트 및 데이터 확인
                if (isHunt) {
                    val mContext = this@ChallengeMapActivity
                    // The hunt field is drawn only when location is available. Users who have not
                    // participated also get a boundary toast, and the second argument passes that
                    // same non-participation to setFieldData.
                    if (viewModel.checkChallengeLocationEnable()) {
                        if (!viewModel.hasParticipated()) {
                            WalkOnToast.show(mContext, mContext.getString(R.string.challenge_hunt_toast_boundaries))
                        }
                        viewModel.setFieldData(naverMap, !viewModel.hasParticipated())
                    }
                }
            }
        }

        // 기본적으로 위치data
        naverMap.addOnLocationChangeListener { location: Location ->
            if (isHunt) {
                setGuide(naverMap, LatLng(location.latitude, location.longitude))
            }
            viewModel.checkBoundaries(LatLng(location.latitude, location.longitude))
        }
    }

    /**
     * Pausing stops the view model timer and saves character preferences. onResume restarts the
     * timer only when hasLoadedBefore is true.
     */
    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()

        viewModel.setTimer(false)
        viewModel.saveCharacterPreferences()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // attachEventBus is called on every resume, so it runs again after each pause.
        viewModel.attachEventBus()
        if (viewModel.hasLoadedBefore()) {
            viewModel.setTimer(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    /**
     * The bold font is applied to the progress labels on each start; mContext is inherited from
     * WalkonBaseActivity.
     */
    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()

        // 진행률 폰트 설정
        val typeFace = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)
        binding.percentTitle.typeface = typeFace
        binding.percentValue.typeface = typeFace
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    /**
     * Basic mode shows a menu for sharing the place. Other modes title the bar with the challenge
     * name; for hunt users who have not participated, the hunt field label replaces it. Hunt
     * participants get the tutorial menu.
     */
    private fun setAppbar() {
        val mContext = this@ChallengeMapActivity
        if (isBasicMap) {
            binding.popTitle.text = getString(R.string.challenge_map_link_location)
            binding.menu.visibility = View.VISIBLE
            binding.menu.setOnClickListener {
                loadMenuDialog(placeItem)
            }
        } else {
            val challengeInfo = viewModel.challenge.value.data
            binding.popTitle.text = challengeInfo?.CHALLENGE_TITLE ?: ""

            if (isHunt) {
                if (viewModel.hasParticipated()) {
                    binding.menuTutorial.visibility = View.VISIBLE
                    binding.menuTutorial.setOnClickListener {
                        loadTutorialDialog(false)
                    }
                } else {
                    binding.popTitle.text = mContext.getString(R.string.challenge_hunt_field)
                }
            }
        }
        // The back arrow delegates to onBackPressed, so in non-basic modes the dispatcher callback
        // registered in onCreate decides what happens.
        binding.back.setBackgroundResource(R.drawable.btn_default_background_pdg_0)
        binding.back.setOnClickListener { onBackPressed() }
    }

    // [PRIVATE] - 지점 정보 바텀시트 구성
    private fun initBottomSheets() {
        // The description sheet's state drives the app bar. Hidden restores the challenge title
        // and arrow, clears the selection and redraws markers. Expanded shows the spot name, while
        // collapsed and half-expanded clear the title. The back arrow is rotated 270 degrees while
        // the sheet is visible.
        descriptionSheetLayout = binding.descriptionBottomSheet.root
        descriptionSheetBehavior = BottomSheetBehavior.from(descriptionSheetLayout!!)
        descriptionSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val bottomDescriptionItem = viewModel.selectedSpotItem.value
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        binding.popTitle.text = viewModel.challenge.value.data?.CHALLENGE_TITLE ?: ""
                        binding.back.rotation = 0f
                        if (bottomDescriptionItem != null) {
                            // On closing, the camera eases over 1000 ms to the spot with the pivot
                            // at 40% of the screen height. Half-expanded uses 25%, so the spot
                            // stays above the sheet.
                            naverMap?.moveCamera(CameraUpdate.scrollTo(bottomDescriptionItem.latLng!!).pivot(PointF(0.5f, 0.4f))
                                    .animate(CameraAnimation.Easing, 1000))
                        }
                        // The selection must be cleared before updateMarkers runs; while a
                        // selection exists, it draws only the focused marker.
                        viewModel.selectedSpotItem.value = null
                        updateMarkers()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.popTitle.text = bottomDescriptionItem?.name ?: ""
                        binding.back.rotation = 270f
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.popTitle.text = ""
                        binding.back.rotation = 270f
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        binding.popTitle.text = ""
                        binding.back.rotation = 270f
                        if (bottomDescriptionItem != null) {
                            naverMap?.moveCamera(CameraUpdate.scrollTo(bottomDescriptionItem.latLng!!).pivot(PointF(0.5f, 0.25f))
                                    .animate(CameraAnimation.Easing, 1000))
                        }
                    }
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        spotsSheetLayout = binding.spotsBottomSheet
        spotsSheetBehavior = BottomSheetBehavior.from(spotsSheetLayout!!)
        // Stamp mode starts with the spot pager expanded; every other mode starts with it hidden.
        spotsSheetBehavior?.state = if (isStamp) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        spotsSheetBehavior?.isDraggable = false
        // Each expand or hide of the spot sheet resizes the bottom area and redraws the markers.
        spotsSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    updateSpotPagerStatus(true)
                    updateMarkers()
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    updateSpotPagerStatus(false)
                    updateMarkers()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // With no spots, setSpotPager returns early and leaves the pager without an adapter.
        setSpotPager()
        if (!isStamp) {
            updateSpotPagerStatus(false)
        }
    }

    // 완료 다이얼로그 표시
    fun loadChallengeCompleteDialog(type: Int, title: String?, hideDialog: Boolean) {
        // The flag is set before showing, so any later call returns immediately, even when the
        // earlier dialog has been closed.
        if (isCompletionDialogLoaded) {
            return
        } else {
            isCompletionDialogLoaded = true
        }
        val args = Bundle()
        args.putString("title", title)
        // The dialog gets an agreement text only when hideDialog is true. Confirming calls
        // setHideDialogPreference on the view model.
        if (hideDialog) {
            args.putString("agreement", getString(R.string.show_no_more))
        }
        val dialog = WalkOnDialogCheckboxFragment()
        dialog.setListener(object : WalkOnDialogCheckboxListener {
            override fun onConfirm(isSelected: Boolean) {
                viewModel.setHideDialogPreference()
            }
        })
        dialog.arguments = args
        // The tag check keeps a second copy of the dialog out of the fragment manager.
        if (supportFragmentManager.findFragmentByTag("checkBoxDialog") == null) {
            dialog.show(supportFragmentManager, "checkBoxDialog")
        }
    }

    private fun loadExternalLink(url: String?) {
        WalkOnV2Util.loadExternalLink(this, url)
    }

    /**
     * Opens the place settings dialog with type 1. Its cancel action opens the place in the Naver
     * Map app, and its confirm action opens a geo link in Google Maps.
     */
    private fun loadMenuDialog(location: LocationSearchItem) {
        val dialog = PostPlaceSettingFragment()
        val args = Bundle()
        args.putInt("type", 1)
        dialog.arguments = args
        dialog.setListener(object : WalkOnDialogListener {
            override fun onCancel() {
                sharePlaceViaNaverMap(location)
            }

            override fun onConfirm() {
                sharePlaceViaMap(location)
            }
        })
        dialog.show(supportFragmentManager, "settings")
    }

    private fun loadTutorialDialog(isFirstLoad: Boolean) {
        // The tutorial is not cancelable, so it closes only through its own listener; isFirstLoad
        // is passed on to TutorialDialogListener.
        val tutorialFragment: DialogFragment = TutorialFragment(TutorialDialogListener(isFirstLoad, this))
        tutorialFragment.isCancelable = false
        tutorialFragment.show(supportFragmentManager, "tutorial")
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * number does nothing, and a missing dialer app is ignored.
     */
    private fun makePhoneCall(phone: String?) {
        if (phone != null) {
            try {
                val phoneNumber = Uri.parse("tel:$phone")
                startActivity(Intent(Intent.ACTION_DIAL, phoneNumber))
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Copies the address as plain text and confirms with a toast; a null address does nothing.
     */
    private fun copyAddress(address: String?) {
        address?.let {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", address)
            clipboard.setPrimaryClip(clip)
            WalkOnToast.show(this@ChallengeMapActivity, getString(R.string.challenge_board_address_copied))
        }
    }

    // 지도의 데이터를 가져와서 그려준다.
    fun setMapPoints(routeProgress: RouteProgress?) {
        // Needs loaded challenge data. The type code selects course drawing for course and daily
        // course, or stamp drawing; any other type draws nothing here.
        val challengeInfo = viewModel.challenge.value.data ?: return
        val type = ChallengeManager.ChallengeType.getChallengeType(challengeInfo.CHALLENGE_TYPE)

        // 미션 데이터
        when (type) {
            ChallengeManager.ChallengeType.COURSE_DAILY, ChallengeManager.ChallengeType.COURSE -> {
                setCoursePoints(routeProgress)
            }
            ChallengeManager.ChallengeType.STAMP -> {
                setStampPoints(routeProgress)
            }
            else -> {
                return
            }
        }
    }

    // [PRIVATE] - 일반 장소데이터 설정
    private fun setPlaceData(data: LocationSearchItem) {
        // Basic mode hides the location button and the spot sheets and shows only the address
        // card, whose copy button puts the address on the clipboard.
        binding.currentLocation.visibility = View.GONE
        binding.bottomSheets.visibility = View.GONE
        binding.locationInfoLayout.visibility = View.VISIBLE

        binding.locationDescription.text = data.addressText
        binding.locationCopy.setOnClickListener {
            copyAddress(data.addressText)
        }

    }

    // [PRIVATE] - 장소 마커 만들기
    private fun setPlaceMarker() {
        // Runs only in basic mode, and the isInitialized check avoids reading the lateinit
        // placeItem before onCreate has set it.
        if (!isBasicMap || !::placeItem.isInitialized) return

        val marker = Marker()
        val location = LatLng(placeItem.y.toDouble(), placeItem.x.toDouble())
        marker.position = location
        marker.icon = OverlayImage.fromResource(R.drawable.icon_marker_main_60)
        marker.map = naverMap

        naverMap?.moveCamera(CameraUpdate.scrollTo(location))
    }

    // 진행도 데이터 설정
    fun setProgressData(routeProgress: RouteProgress?) {
        // Example: a course with progressPercent 42 shows "42%", and a null progress or null
        // percent shows "0%". Other challenge types hide the card, and missing challenge data
        // leaves it unchanged.
        val challengeType = viewModel.challenge.value.data?.CHALLENGE_TYPE ?: return
        val progressInitValue = 0

        //챌린지 타입이 코스, 데일리 코스일 때만 적용됩니다.(그 외 미션은 지점으로 확인)
        if (challengeType == ChallengeManager.ChallengeType.COURSE.typeCode || challengeType == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode) {
            binding.progressCard.visibility = View.VISIBLE
            binding.percentValue.text = (routeProgress?.let { it.progressPercent ?: progressInitValue } ?: progressInitValue).toString() + "%"
        } else {
            binding.progressCard.visibility = View.GONE
        }
    }

    // [PRIVATE] - 지점 관련 데이터 구성
    private fun setSpotPager() {
        // Spots from the view model are converted one by one to PlaceItem cards in the same order,
        // so a card position modulo the spot count matches a spot index.
        val list: MutableList<PlaceItem> = ArrayList()
        val spotInfos: List<ChallengeSpot> = viewModel.spotItems.value ?: emptyList()
        if (spotInfos.isEmpty()) {
            return
        }
        for (info in spotInfos) {
            list.add(viewModel.convertItem(info))
        }

        // 어뎁터 구성
        binding.spotPager.apply {
            clipToPadding = false
            clipChildren = false
            // The offscreen limit equals the spot count, so neighbouring cards stay laid out on
            // both sides of the current one.
            offscreenPageLimit = spotInfos.size
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }

        (binding.spotPager.getChildAt(0) as RecyclerView).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        val pageMargin = resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
        val currentPageMargin = resources.getDimensionPixelOffset(R.dimen.challengeOffset)

        // Each page is pulled toward the centre by its position times (pageMargin + 2 *
        // challengeOffset). With 16 px and 24 px that is 64 px, so the page at position 1 moves 64
        // px left and neighbours peek in. RTL layouts flip the sign, and a vertical pager would
        // use translationY instead.
        binding.spotPager.setPageTransformer { page: View, position: Float ->
            val viewPager = page.parent.parent as ViewPager2
            val offset = pageMargin + currentPageMargin * 2
            val translateX = position * -offset
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -translateX
                } else {
                    page.translationX = translateX
                }
            } else {
                page.translationY = translateX
            }
        }
        // setSpotPager runs again whenever the hunt spots chip is chosen. Removing the callback
        // before adding it keeps each page change from being handled twice.
        binding.spotPager.unregisterOnPageChangeCallback(pageSelectCallback)
        binding.spotPager.registerOnPageChangeCallback(pageSelectCallback)

        // A card tap selects the spot at its position modulo the spot count and opens that spot's
        // description sheet.
        placecardAdapter = PlaceCardAdapter(this, object : PlaceCardAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, card: View, position: Int) {
                val modSize = viewModel.spotItemSize()
                val modPosition = position % modSize
                viewModel.updateBottomSheetItemIndex(modPosition)
                setInfoBottomSheets()
            }
        })

        placecardAdapter!!.replaceData(list)
        binding.spotPager.adapter = placecardAdapter
        // With 3 spots the pager opens at item 15, and 15 % 3 = 0 selects the first spot.
        binding.spotPager.setCurrentItem(spotInfos.size * 5, false)
    }

    /**
     * The first call builds a circle with radius 20, light blue fill and a 2 dp outline and
     * attaches it to the given map. Later calls only move its centre and ignore the naverMap
     * argument.
     */
    fun setGuide(naverMap: NaverMap?, latLng: LatLng) {
        if (guideOverlay == null) {
            val guideOverlayFillColor = ResourcesCompat.getColor(resources, R.color.clear_blue_10, null)
            val guideOverlayStrokeColor = ResourcesCompat.getColor(resources, R.color.clear_blue_20, null)
            val strokeWidth = WalkOnUtils.convertDpToPixel(2f, this).toInt()

            val overlay = CircleOverlay()
            overlay.radius = 20.0
            overlay.center = LatLng(latLng.latitude, latLng.longitude)
            overlay.color = guideOverlayFillColor
            overlay.outlineColor = guideOverlayStrokeColor
            overlay.outlineWidth = strokeWidth

            overlay.map = naverMap

            guideOverlay = overlay
        } else {
            guideOverlay!!.center = latLng
        }
    }

    // [PRIVATE] - 지점 관련 바텀시트 설정
    private fun setInfoBottomSheets() {
        // Fills the description sheet for the selected spot with rows from getSpotInfoItems.
        // Tapping row 1 opens the link, row 2 opens the dialer and row 3 copies the address; other
        // rows do nothing.
        val bottomDescriptionItem = viewModel.selectedSpotItem.value
        if (bottomDescriptionItem != null) {
            binding.descriptionLayout.visibility = View.VISIBLE
            val bottomSheet = binding.descriptionBottomSheet
            bottomSheet.root.visibility = View.VISIBLE
            bottomSheet.root.setFillViewport(true)
            bottomSheet.title.text = bottomDescriptionItem.name
            bottomSheet.category.text = bottomDescriptionItem.category

            val data = viewModel.getSpotInfoItems(bottomDescriptionItem)
            val adapter = PlaceAdapter(this)
            adapter.addData(data)
            adapter.isFirstOnly(true)
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
                if (view.id == R.id.root) {
                    val bottomDetailItem = viewModel.selectedSpotItem.value
                    when (position) {
                        1 -> {
                            loadExternalLink(bottomDetailItem?.contactLink)
                        }
                        2 -> {
                            makePhoneCall(bottomDetailItem?.contactPhone)
                        }
                        3 -> {
                            copyAddress(bottomDetailItem?.contactAddress)
                        }
                    }
                }
            }
            val layoutManager = LinearLayoutManager(this)
            bottomSheet.recyclerView.adapter = adapter
            bottomSheet.recyclerView.layoutManager = layoutManager
            // Markers are redrawn so only the selected spot's marker remains. The camera then
            // eases to it with the spot at 25% of the screen height, above the half-expanded
            // sheet.
            updateMarkers()

            naverMap?.moveCamera(
                CameraUpdate.scrollTo(bottomDescriptionItem.latLng!!).pivot(PointF(0.5f, 0.25f))
                    .animate(CameraAnimation.Easing, 1000)
            )
        }

        // 바텀시트 처리
        val metrics = resources.displayMetrics
        // Example: on a 2000 px tall screen the half-expanded and peek heights are both 0.55 *
        // 2000 = 1100 px. Fully expanded, the sheet stops 140 px from the top.
        val addressSheetBehavior = descriptionSheetBehavior
        if (addressSheetBehavior != null) {
            addressSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            addressSheetBehavior.isFitToContents = false
            addressSheetBehavior.expandedOffset = 140

            val guidelineRatio = 0.55f

            addressSheetBehavior.halfExpandedRatio = guidelineRatio
            addressSheetBehavior.peekHeight = (metrics.heightPixels * guidelineRatio).toInt()
        }
    }

    // [PRIVATE] - 경로 데이터 생성
    private fun setCoursePoints(routeProgress: RouteProgress?) {
        // Returns without drawing when progress, or its route list, is null or empty.
        if (routeProgress == null) return
        val list: List<RouteProgress.Route> = routeProgress.routes?.takeIf { it.isNotEmpty() } ?: return

        // Spot markers are refreshed first, so they reflect the current focus even when the route
        // line is already on the map.
        updateMarkers()

        val coords: MutableList<LatLng> = arrayListOf()
        for (route in list) {
            // Every route point must have a coordinate; the !! throws otherwise.
            coords.add(route.pointCoordinate!!)
        }
        // The grey route line and the camera fit, with 120 dp padding, happen only on first load.
        // The line is not stored in any field.
        if (coords.isNotEmpty() && firstLoaded) {
            val polyline = PolylineOverlay()
            polyline.capType = PolylineOverlay.LineCap.Round
            polyline.joinType = PolylineOverlay.LineJoin.Round
            polyline.width = WalkOnUtils.convertDpToPixel(6f, mContext).toInt()
            polyline.color = ResourcesCompat.getColor(resources, R.color.blue_gray_bg_500_opacity_50, null)
            polyline.coords = coords
            polyline.map = naverMap

            naverMap?.moveCamera(CameraUpdate.fitBounds(polyline.bounds, WalkOnUtils.convertDpToPixel(120f, mContext).toInt()))
            firstLoaded = false
        }

        // Walked-path overlays from the previous call are detached and forgotten before new ones
        // are drawn, so repeated calls do not stack paths.
        if (overlayList.isNotEmpty()) {
            for (overlay in overlayList) {
                overlay.map = null
            }
            overlayList.clear()
        }

        // 이전 데이터들
        val oldRoute = routeProgress.overlayRoute
        // Each inner list in overlayRoute is one walked segment, drawn in blue. A segment with
        // fewer than two points is skipped, because PathOverlay requires at least two coordinates.
        if (oldRoute != null && oldRoute.isNotEmpty()) {
            for (routes in oldRoute) {
                val pathCoords: MutableList<LatLng?> = ArrayList()
                for (route in routes) {
                    pathCoords.add(route.pointCoordinate)
                }
                if (pathCoords.size > 1) {
                    val oldPath = PathOverlay()
                    oldPath.width = WalkOnUtils.convertDpToPixel(6f, mContext).toInt()
                    oldPath.color = ResourcesCompat.getColor(resources, R.color.clear_blue, null)
                    oldPath.outlineWidth = 0
                    oldPath.coords = pathCoords
                    oldPath.map = naverMap

                    overlayList.add(oldPath)
                }

            }
        }
    }

    // [PRIVATE] - 그 외 지점 만들기
    private fun setStampPoints(routeProgress: RouteProgress?) {
        // Uses the same early returns as setCoursePoints. Markers are refreshed on every call, but
        // the camera moves only on first load.
        if (routeProgress == null) return
        val list: List<RouteProgress.Route> = routeProgress.routes?.takeIf { it.isNotEmpty() } ?: return

        // 기본 데이터들
        updateMarkers()
        if (!firstLoaded) {
            return
        }
        val coords: MutableList<LatLng> = arrayListOf()
        for (route in list) {
            coords.add(route.pointCoordinate!!)
        }
        // With two or more stamps, the camera fits their bounds with 120 dp padding; the polyline
        // only supplies those bounds and is never attached to the map. A single stamp is centred
        // with the pivot at 25% of the screen height.
        if (coords.size > 1) {
            val polyline = PolylineOverlay()
            val tmpCoord: MutableList<LatLng> = ArrayList()
            for (route in list) {
                tmpCoord.add(route.pointCoordinate!!)
            }
            polyline.coords = tmpCoord

            naverMap?.moveCamera(CameraUpdate.fitBounds(polyline.bounds, WalkOnUtils.convertDpToPixel(120f, mContext).toInt()))
        } else {
            naverMap?.moveCamera(CameraUpdate.scrollTo(coords[0])
                    .pivot(PointF(0.5f, 0.25f)).animate(CameraAnimation.Easing, 1000))
        }

        firstLoaded = false
        // After this first framing, focus starts on the first stamp.
        viewModel.updateFocusedItem(0)
    }

    // [PRIVATE] - 포인트 갱신
    private fun updatePoint(point: Int) {
        // Formats the count with WalkOnV2Util.formatNumberString and shows it as the hunt board's
        // current value.
        binding.pointCurrent.text = WalkOnV2Util.formatNumberString(point)
    }

    // [PRIVATE] - 마커 하단 정보 내비
    private fun getInfoMarkerView(route: RouteProgress.Route, type: Int): View {
        // Builds the bubble shown above a focused marker. For type 2, an incomplete point gets the
        // default background, icon and tail, and a complete one gets the complete set. Every other
        // type uses the hunt icon with the complete background and tail. The status label shows
        // only for completed points.
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.view_marker_stamp_info,
            null, false
        )
        val layout = view.findViewById<ConstraintLayout>(R.id.bubbleLayout)
        layout.background = getDrawable(
            if (type == 2 && !route.pointComplete) R.drawable.marker_stamp_info_background_default else R.drawable.marker_stamp_info_background
        )
        val icon = view.findViewById<ImageView>(R.id.bubbleIcon)

        icon.setImageResource(
            if (type == 2) {
                if (route.pointComplete) R.drawable.icon_marker_stamp_complete_inner else R.drawable.icon_marker_stamp_default_inner
            } else R.drawable.icon_marker_hunt_inner)


        val title = view.findViewById<TextView>(R.id.bubbleTitle)
        title.text = route.pointName

        val status = view.findViewById<TextView>(R.id.bubbleStatus)
        status.visibility = if (route.pointComplete) View.VISIBLE else View.GONE

        val tail = view.findViewById<ImageView>(R.id.bubbleTail)
        tail.setImageResource(
            if (type == 2 && !route.pointComplete) R.drawable.icon_marker_stamp_default_tootip else R.drawable.icon_marker_stamp_complete_tootip
        )

        return view
    }

    // [PRIVATE] - 선택된 지점으로 카메라 이동
    private fun updatePageStatus(position: Int) {
        // Redraws markers with the new focus, then eases the camera to the point that
        // getFocusedPoint returns for this mode. Nothing moves when it returns null.
        updateMarkers()
        val route = viewModel.getFocusedPoint(position, mapType)
        if (route != null) {
            naverMap?.moveCamera(CameraUpdate.scrollTo(route.pointCoordinate!!)
                .animate(CameraAnimation.Easing, 1000))
        }
    }

    /**
     * Shows or collapses the pager area by switching its height between wrap content and 0. It
     * then rebuilds constraints so the location button sits above the pager, above the point board
     * in hunt mode with no panel open, or at the screen bottom.
     */
    private fun updateSpotPagerStatus(show: Boolean) {
        val params = binding.bottomSheets.layoutParams as ConstraintLayout.LayoutParams
        if (show) {
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            params.height = 0
        }
        binding.bottomSheets.layoutParams = params

        val set = ConstraintSet()
        set.clone(binding.root)
        // Bottom constraints are cleared before reconnecting, so no earlier anchor survives in the
        // ConstraintSet.
        set.clear(binding.bottomSheets.id, ConstraintSet.BOTTOM)
        set.clear(binding.currentLocationLayout.id, ConstraintSet.BOTTOM)
        set.connect(binding.bottomSheets.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.BOTTOM)
        if (show) {
            set.connect(binding.currentLocationLayout.id, ConstraintSet.BOTTOM, binding.bottomSheets.id, ConstraintSet.TOP)
        } else {
            if (isHunt && huntUiMode == uiModeNone) {
                set.connect(binding.currentLocationLayout.id, ConstraintSet.BOTTOM, binding.pointLayout.id, ConstraintSet.TOP)
            } else {
                set.connect(binding.currentLocationLayout.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.BOTTOM)
            }
        }
        set.applyTo(binding.root)

        binding.root.requestLayout()
    }

    /**
     * Rebuilds every spot marker from scratch. Old markers and the info bubble are removed, then
     * one marker per spot is drawn, from routes in stamp mode and from spots otherwise. While a
     * spot is selected, only the focused one is drawn, and each marker gets its own click handler
     * that moves the pager.
     */
    private fun updateMarkers() {
        if (markersList.isNotEmpty()) {
            for (marker in markersList) {
                marker.map = null
            }
            markersList.clear()
        }
        if (infoMarker != null) {
            infoMarker!!.map = null
        }
        val routeProgress = viewModel.routeProgress.value
        if (routeProgress != null) {
            val routes: List<RouteProgress.Route>? = if (isStamp) routeProgress.routes else routeProgress.spots

            if (routes != null && routes.isNotEmpty()) {
                var index = 0
                for (route in routes) {
                    // focusedItemIndex is compared with the index in this list, so both must count
                    // along the same list.
                    val isFocused = index == viewModel.focusedItemIndex.value
                    if (viewModel.selectedSpotItem.value != null && !isFocused) {
                        index++
                        continue
                    }

                    val resId = viewModel.getMarkerResourceId(mapType, isFocused, route.pointComplete)

                    val marker = Marker()
                    marker.position = route.pointCoordinate!!
                    marker.icon = OverlayImage.fromResource(resId)
                    marker.map = naverMap

                    // The index is copied into a val so that each click listener keeps its own
                    // marker's position rather than the loop variable's last value.
                    val currentIndex = index
                    marker.setOnClickListener {
                        // Returning true consumes the click. In hunt mode, markers react only
                        // while the spots panel is open.
                        if (isHunt && huntUiMode != uiModeSpots) {
                            return@setOnClickListener true
                        }

                        // 클릭이 되면 바텀시트 처리
                        viewModel.updatePagerStatus(false)

                        if (viewModel.spotItemSize() > 1) {
                            val latestScrollIndex = binding.spotPager.currentItem
                            if (checkScroll) {
                                checkScroll = false
                            }
                            var clickedPosition = currentIndex
                            // Spots 0 and 1 are shifted by three full rounds before scrolling.
                            // Example with 4 spots: spot 1 maps to item 13, and 13 % 4 = 1. Spots
                            // from index 2 up use their own index as the target item.
                            if (currentIndex < 2) {
                                clickedPosition += routes.size * 3
                            }
                            // ViewPager2 reports no new selection when asked for the item it
                            // already shows. The pager therefore first moves to getPrevItem's item
                            // and then to the clicked one.
                            if (clickedPosition == latestScrollIndex) {
                                binding.spotPager.setCurrentItem(viewModel.getPrevItem(clickedPosition), true)
                            }
                            binding.spotPager.setCurrentItem(clickedPosition, true)
                        } else {
                            // With a single spot there is nothing to page, so focus goes straight
                            // to spot 0 and the camera moves there.
                            forceSetCurrentItem()
                        }
                        true
                    }

                    // The bubble is drawn for the focused spot in three cases: in stamp mode, in
                    // course mode while the pager is shown, and in hunt mode while the pager is
                    // shown and a focused item exists.
                    if (isStamp && isFocused || isCourse && isFocused && !viewModel.hidePager) {
                        val infoMarker = Marker()
                        infoMarker.icon = OverlayImage.fromView(getInfoMarkerView(route, mapType))
                        infoMarker.anchor = PointF(0.5f, 1f)
                        infoMarker.position = route.pointCoordinate!!
                        infoMarker.map = naverMap
                        this.infoMarker = infoMarker
                    }

                    if (isHunt && isFocused && viewModel.focusedItem.value != null && !viewModel.hidePager) {
                        val infoMarker = Marker()
                        infoMarker.icon = OverlayImage.fromView(getInfoMarkerView(route, mapType))
                        infoMarker.anchor = PointF(0.5f, 1f)
                        infoMarker.position = route.pointCoordinate!!
                        infoMarker.map = naverMap
                        this.infoMarker = infoMarker
                    }

                    markersList.add(marker)
                    index++
                }
            }
        }
        // Pager visibility follows the view model's hidePager on every redraw.
        hideSpotPager(viewModel.hidePager)

        // In hunt mode with no panel open, all spot markers and the bubble are removed again,
        // leaving the map to the characters.
        if (isHunt && huntUiMode == uiModeNone) {
            if (markersList.isNotEmpty()) {
                for (marker in markersList) {
                    marker.map = null
                }
                markersList.clear()
            }
            if (infoMarker != null) {
                infoMarker!!.map = null
            }
        }
    }

    private fun forceSetCurrentItem() {
        viewModel.updateFocusedItem(0)
        updatePageStatus(0)
    }

    /**
     * Sets up the hunt board for participants with the bold font, today's points over the maximum
     * (0 when missing), a link to the hunt log, and chips for the field and spots panels. The
     * spots chip is hidden when the field has no spots. The tutorial opens automatically when
     * hasLoadedBefore is false.
     */
    private fun setupHuntUI() {
        val typeFace = ResourcesCompat.getFont(this, R.font.spoqa_han_sans_neo_bold)
        binding.pointLimit.typeface = typeFace
        val maxPoint = viewModel.challenge.value.data?.CHARACTER_MAX_POINT ?: 0
        binding.pointLimit.text = " / " + WalkOnV2Util.formatNumberString(maxPoint)
        binding.pointCurrent.typeface = typeFace
        binding.pointCurrent.text =
            WalkOnV2Util.formatNumberString(viewModel.challenge.value.data?.CHARACTER_TODAY_MILEAGE ?: 0)
        binding.huntLinkLayout.setOnClickListener {
            showHuntLogs(
                viewModel.challenge.value.data
            )
        }
        binding.huntMenuLayout.visibility = View.VISIBLE
        val hasFieldSpot = viewModel.field.value?.fieldSpot?.isNotEmpty() ?: false
        if (!hasFieldSpot) {
            binding.chipSpots.visibility = View.GONE
        }
        // Close returns to the no-panel state: the board is shown, and the field data and spot
        // pager are hidden.
        binding.close.setOnClickListener {
            updateHuntMenu(uiModeNone)
            updateHuntBoardStatus(true)
            updateHuntField(false)
            updateHuntSpots(false)
        }
        // Choosing the chip of the panel that is already open does nothing.
        binding.chipField.setOnClickListener {
            if (huntUiMode != uiModeField) {
                updateHuntMenu(uiModeField)
                updateHuntBoardStatus(false)
                updateHuntField(true)
            }
        }
        binding.chipSpots.setOnClickListener {
            if (huntUiMode != uiModeSpots) {
                updateHuntMenu(uiModeSpots)
                // The spot pager is rebuilt each time the spots panel opens.
                setSpotPager()
                updateHuntBoardStatus(false)
                updateHuntSpots(true)
            }
        }
        binding.pointLayout.visibility = View.VISIBLE
        updateHuntBoardStatus(true)

        pointSheetLayout = binding.pointBottomSheet
        // The point sheet starts expanded and cannot be dragged.
        pointSheetBehavior = BottomSheetBehavior.from(pointSheetLayout!!)
        pointSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        pointSheetBehavior?.isDraggable = false

        if (!viewModel.hasLoadedBefore()) {
            loadTutorialDialog(true)
        }
    }

    /**
     * Opening the spots panel shows the pager and hides the alert; closing it hides the pager and
     * shows the alert. Both paths redraw markers, which applies the new hidePager value.
     */
    private fun updateHuntSpots(show: Boolean) {
        if (show) {
            viewModel.updatePagerStatus(false)
            updateMarkers()
            binding.alertLayout.visibility = View.GONE
        } else {
            viewModel.updatePagerStatus(true)
            updateMarkers()
            binding.alertLayout.visibility = View.VISIBLE

        }
    }

    /**
     * Hiding the pager while no hunt panel is open also hides the description sheet.
     */
    private fun hideSpotPager(hide: Boolean) {
        spotsSheetBehavior?.state = if (hide) BottomSheetBehavior.STATE_HIDDEN else BottomSheetBehavior.STATE_EXPANDED
        if (hide && isHunt && huntUiMode == uiModeNone) {
            descriptionSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Sets huntUiMode first, then shows the chips, close button, tutorial menu and alert for that
     * mode. Characters are shown only with no panel open, and values other than the three modes
     * only change huntUiMode.
     */
    private fun updateHuntMenu(mode: Int) {
        huntUiMode = mode
        if (huntUiMode == uiModeNone) {
            binding.chipField.isChecked = false
            binding.chipSpots.isChecked = false
            binding.close.visibility = View.GONE
            binding.chipField.visibility = View.VISIBLE
            val hasFieldSpot = viewModel.field.value?.fieldSpot?.isNotEmpty() ?: false
            if (hasFieldSpot) {
                binding.chipSpots.visibility = View.VISIBLE
            } else {
                binding.chipSpots.visibility = View.GONE
            }
            binding.menuTutorial.visibility = View.VISIBLE
            binding.alertLayout.visibility = View.VISIBLE
            viewModel.showCharacters(true)
        } else if (huntUiMode == uiModeField) {
            binding.chipSpots.isChecked = false
            binding.chipSpots.visibility = View.GONE
            binding.chipField.isChecked = true
            binding.close.visibility = View.VISIBLE
            viewModel.showCharacters(false)
        } else if (huntUiMode == uiModeSpots) {
            binding.chipField.visibility = View.GONE
            binding.chipField.isChecked = false
            binding.chipSpots.isChecked = true
            binding.close.visibility = View.VISIBLE
            binding.menuTutorial.visibility = View.INVISIBLE
            viewModel.showCharacters(false)
        }
    }

    /**
     * Showing the field hides the alert, but hiding the field does not bring the alert back here.
     */
    private fun updateHuntField(show: Boolean) {
        if (show) {
            binding.alertLayout.visibility = View.GONE
        }
        viewModel.showFieldData(naverMap, show)
    }

    /**
     * Works like updateSpotPagerStatus for the point board: the height is wrap content or 0, and
     * the location button is attached above the board or to the screen bottom.
     */
    private fun updateHuntBoardStatus(show: Boolean) {
        val params = binding.pointLayout.layoutParams as ConstraintLayout.LayoutParams
        if (show) {
            pointSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            pointSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            params.height = 0
        }
        binding.pointLayout.layoutParams = params

        val set = ConstraintSet()
        set.clone(binding.root)
        set.clear(binding.pointLayout.id, ConstraintSet.BOTTOM)
        set.clear(binding.currentLocationLayout.id, ConstraintSet.BOTTOM)
        set.connect(binding.pointLayout.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.BOTTOM)
        if (show) {
            set.connect(binding.currentLocationLayout.id, ConstraintSet.BOTTOM, binding.pointLayout.id, ConstraintSet.TOP)
        } else {
            set.connect(binding.currentLocationLayout.id, ConstraintSet.BOTTOM, binding.root.id, ConstraintSet.BOTTOM)
        }
        set.applyTo(binding.root)

        binding.root.requestLayout()
    }

    /**
     * Opens the hunt log with the challenge id, field id, today's mileage, the maximum and the
     * total. Nothing happens when the challenge data is null.
     */
    private fun showHuntLogs(challengeInfo: ChallengeInDetailData?) {
        if (challengeInfo != null) {
            val intent = Intent(this, HuntLogActivity::class.java)
            intent.putExtra("challenge_id", challengeInfo.CHALLENGE_ID)
            intent.putExtra("type", 1)
            intent.putExtra("item_id", challengeInfo.CHALLENGE_FIELD_ID)
            intent.putExtra("count", challengeInfo.CHARACTER_TODAY_MILEAGE)
            intent.putExtra("range", challengeInfo.CHARACTER_MAX_POINT)
            intent.putExtra("total", challengeInfo.CHARACTER_MILEAGE)
            startActivity(intent)
        }
    }

    /**
     * Builds a geo: URI from the view model's location string and parsed address and sends it only
     * to Google Maps. When that app cannot handle it, nothing happens.
     */
    private fun sharePlaceViaMap(location: LocationSearchItem) {
        // Create a Uri from an intent string. Use the result to create an Intent.
        val gmmIntentUri = Uri.parse("geo:" + viewModel.convertLocationString(location) + "?q=" + viewModel.parseAddress(location.addressText))
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Make the Intent explicit by setting the Google Maps package
        // Attempt to start an activity that can handle the Intent
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    // [PRIVATE] - 네이버 맵 연동
    private fun sharePlaceViaNaverMap(location: LocationSearchItem) {
        // Create a Uri from an intent string. Use the result to create an Intent.
        val locationStringUri = "nmap://place?${viewModel.convertLocationStringNaver(location)}&appname=" + packageName
        val gmmIntentUri = Uri.parse(locationStringUri)
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Make the Intent explicit by setting the Naver Map package
        // If no activity can handle the Intent, open the store page instead
        mapIntent.setPackage("com.nhn.android.nmap")
        // If the Naver Map app cannot handle the intent, its store page opens instead.
        val list = packageManager.queryIntentActivities(mapIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (list.isEmpty()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.nmap")))
        } else {
            startActivity(mapIntent)
        }
    }

    /**
     * Called after a catch. The character is removed in the view model so it is not drawn again. A
     * character whose description has both a title and an image opens the celebration screen,
     * whose result updates the points. Any other character gets a point toast, and the count
     * updates 300 ms later.
     */
    fun updateCatchResult(currentCount: Int, character: HuntCharacter, marker: Marker) {
        //화면에 다시 그릴수 있도록 viewModel에서 캐릭터 삭제한다.
        viewModel.removeCharacter(marker, character)

        // The message is the formatted point value with the mileage word appended.
        val message = WalkOnV2Util.formatNumberString(character.point) + "마일리지"

        if (character.description != null
            && character.description!!.title.isNotEmpty() && character.description!!.image.isNotEmpty()) {
            showCelebrationScreen(character, message, currentCount)
        } else {
            lifecycleScope.launch {
                CelebrationToast.createPointToast(this@ChallengeMapActivity, message).show()

                delay(300)

                updatePoint(currentCount)
            }
        }
    }

    private fun showCelebrationScreen(character: HuntCharacter, subTitle: String?, currentCount: Int) {
        val intent = Intent(this, CelebrationActivity::class.java)
        intent.putExtra("title", character.description?.title)
        intent.putExtra("desc", character.description?.description)
        intent.putExtra("img_path", character.description?.image)
        intent.putExtra("url", character.description?.link)
        intent.putExtra("sub_title", subTitle)
        intent.putExtra("button", getString(R.string.show_more_info))
        intent.putExtra("count", currentCount)
        resultLauncher.launch(intent)
    }

    /**
     * Characters are attached to the map only when no hunt panel is open; in the field and spots
     * panels the list is ignored.
     */
    internal fun showMarkers(markers: List<Marker>) {
        if (huntUiMode == uiModeNone) { //캐릭터 목록 말고에는 캐릭터들 show 처리 한다.
            for (marker in markers) {
                marker.map = naverMap
            }
        }
    }

    companion object {
        /**
         * Request code that FusedLocationSource uses when asking for location permission.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 100
    }
}
