/*
 * Shows a challenge's rewards three ways: as markers on a Naver map, as a looping horizontal card
 * pager, and as a vertical list with a horizontal store thumbnail strip, with a floating button
 * switching between map and list. Rewards are read from the view model's rewards flow; markers,
 * the list and the thumbnails use them grouped by store name and address, while the pager uses the
 * flat reward list. Swiping the pager updates the view model's focused index and redraws the
 * markers around that store, and tapping a marker moves the pager to that store's first reward.
 * Tapping a card or list item asks the view model to validate the reward, and notifyRewardResult
 * turns a response code into an analytics event and a dialog. Map work waits for onMapReady, and
 * the MapView gets each lifecycle callback forwarded.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.util.FusedLocationSource
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.ActivityChallengeLocalMapNaverBinding
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.api.response.StoreData
import com.melranor.walkon.v2.utils.api.response.StoreRewardData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import kotlinx.coroutines.launch

/**
 * Hosts the map, card pager and list, and implements OnMapReadyCallback so getMapAsync can hand it
 * the NaverMap.
 */
class ChallengeLocalMapActivity: WalkonBaseActivity(),OnMapReadyCallback {

    internal lateinit var viewModel: ChallengeLocalMapViewModel
    /**
     * Stays null until onMapReady runs, so every use goes through ?. and does nothing before the
     * map is ready.
     */
    private var naverMap: NaverMap? = null
    private var locationSource: FusedLocationSource? = null
    /**
     * Holds the store markers currently on the map, so updateMarkers can detach them all before
     * drawing a new set.
     */
    private var markersList: MutableList<Marker> = mutableListOf()
    /**
     * The single bubble marker over the selected store; updateMarkers detaches it first and may
     * replace it.
     */
    private var infoMarker: Marker? = null
    /**
     * Set once in onMapReady; onPageSelected only moves the camera and markers after this is true.
     */
    private var ismapReady = false
    /**
     * True from the moment the user starts dragging the pager until a normal page selection clears
     * it; onPageSelected only makes its wrap-around jumps while it is set, so jumps made by code
     * don't trigger further jumps.
     */
    private var CheckScroll = false
    /**
     * Set only at the end of SetStoreList, which also sets storeRewardAdapter, so ChageView can
     * use storeRewardAdapter!! whenever this is true.
     */
    private var islistReady = false

    internal var storeRewardAdapter: LocalStoreRewardsAdapter? = null
    internal var localRewardAdapter: LocalRewardsAdapter? = null

    internal var storeRewardthumbAdapter: LocalStoreRewardsAdapter? = null

    /**
     * Set to true on every reward result in notifyRewardResult, whatever the response code was.
     */
    internal var hasChanges = false

    internal lateinit var binding: ActivityChallengeLocalMapNaverBinding

    /**
     * Order matters here: the binding is inflated before the view model and map are set up, and
     * the pager and list are built last, from whatever rewards the view model holds at that
     * moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appInstance = application as WalkONApplication
        val repository = appInstance.challengeRepository
        binding = ActivityChallengeLocalMapNaverBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val viewModelFactory = ChallengeViewModelFactory(repository)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ChallengeLocalMapViewModel::class.java)

        // Location source for the map's tracking modes; the second argument is the permission
        // request code it uses.
        locationSource = FusedLocationSource(this, 100)
        val mapView = binding.mapView
        // MapView needs onCreate forwarded before getMapAsync; later lifecycle calls are forwarded
        // in the overrides at the end of the class.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        window.decorView.fitsSystemWindows = false

        setAppbar()
        initObserver()
        setClickListener()
        setStorePager()
        setStoreAllList()
    }

    /**
     * In LIST status the button offers the map (map icon, white text on blue); in any other status
     * it offers the list (list icon, grey text on white).
     */
    internal fun ChageButton(status: LocalMapViewStatus) {
        if (status == LocalMapViewStatus.LIST) {
            binding.fabIcon.setImageResource(R.drawable.icon_fab_map)
            binding.fabText.setText(getString(R.string.local_map_view))
            binding.fabText.setTextColor(getColor(R.color.white))
            binding.customViewtypeFabbutton.setBackgroundResource(R.drawable.rounded_floating_button_blue)
        } else {
            binding.fabIcon.setImageResource(R.drawable.icon_fab_list)
            binding.fabText.setText(getString(R.string.local_list_view))
            binding.fabText.setTextColor(getColor(R.color.brownish_grey))
            binding.customViewtypeFabbutton.setBackgroundResource(R.drawable.rounded_floating_button_white)
        }
    }

    /**
     * With no list built yet, this always runs the hide animation. With more than one store, LIST
     * slides in both the list and the thumbnail strip and any other status slides both out. With
     * one store or none, only the list is animated, since a strip with a single thumbnail is
     * skipped.
     */
    internal fun ChageView(status: LocalMapViewStatus) {
        if (!islistReady) animateListStoreGone()
        else {
            if (storeRewardAdapter!!.itemCount > 1) {
                if (status == LocalMapViewStatus.LIST) {
                    animateListStoreVisible()
                } else {
                    animateListStoreGone()
                }
            } else {
                if (status == LocalMapViewStatus.LIST) animateListVisible() else animateListGone()
            }
        }
    }

    /**
     * Starts a smooth scroll to the store's row and adds a ChallengeLocalMapScrollListener, which
     * gets the layout manager, the target index and this activity. A new listener is added on each
     * call.
     */
    private fun ScrollToList(index: Int) {
        val listLayoutManager =  binding.listRecyclerView.layoutManager as LinearLayoutManager
        binding.listRecyclerView.smoothScrollToPosition(index)
        binding.listRecyclerView.addOnScrollListener(ChallengeLocalMapScrollListener(kotlin.jvm.internal.Ref.ObjectRef<LinearLayoutManager>().apply { element = listLayoutManager }, index, this))
    }

    /**
     * Builds the vertical list of stores; each row holds a store's rewards, and a reward tap sends
     * the current challenge id, which may be null, plus that reward to validateReward.
     */
    private fun SetStoreList(data: List<StoreRewardData>) {
        storeRewardAdapter = LocalStoreRewardsAdapter(this, object : LocalStoreRewardsAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, cardView: View, position: Int, reward: ChallengeRewardsData) {
                val challenge_id = viewModel.challenge.value.data?.CHALLENGE_ID
                viewModel.validateReward(challenge_id,reward)
            }
            override fun onItemClickthumb(itemView: View, cardView: View, position: Int) {
            }

        }, LocalStoreRewardsAdapter.LocalRewardViewType.REWARD_LIST).apply {
                    if (data.isNotEmpty()) replaceData(data)
        }
        binding.listRecyclerView.adapter = storeRewardAdapter
        binding.listRecyclerView.layoutManager = LinearLayoutManager(this)
        islistReady = true
    }
    /**
     * Builds the card pager only for a non-empty list. Pages are indexed past the end of the data
     * and mapped back with a modulo, so the carousel seems endless in both directions.
     */
    private fun SetStorePagerAdapter(data: List<ChallengeRewardsData>) {
        if (data.isNotEmpty()) {
            localRewardAdapter = LocalRewardsAdapter(this, object : LocalRewardsAdapter.OnItemClickListener {
                override fun onItemClick(v: View, root: View, position: Int) {
                    // Pager positions run past the reward count, so the modulo maps them back;
                    // with 4 rewards, page 22 is reward 22 % 4 = 2.
                    val rewardPosition = position % viewModel.rewardSize
                    val rewards =  viewModel.rewards.value[rewardPosition]
                    val challenge_id = viewModel.challenge.value.data?.CHALLENGE_ID

                    viewModel.validateReward(challenge_id,rewards)
                }
            }).apply {
                if (data.isNotEmpty()) replaceData(data)
            }
            binding.StorePager.adapter = localRewardAdapter
            // Starts five full rounds into the pager so the user can swipe left at once. With 4
            // rewards and reward_position 2 the pager opens on page 22, which onPageSelected maps
            // back to reward 2.
            val position = intent.getIntExtra("reward_position",0)
            binding.StorePager.setCurrentItem(position+data.size*5, false)
        }
        return
    }

    /**
     * Builds the horizontal thumbnail strip. setStoreAllList passes it the same grouped list as
     * SetStoreList, so a thumbnail's position is also its store's row in the list, which is what
     * ScrollToList relies on.
     */
    private fun SetStorethumb(data: List<StoreRewardData>) {

        storeRewardthumbAdapter= LocalStoreRewardsAdapter(this, object : LocalStoreRewardsAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, cardView: View, position: Int, reward: ChallengeRewardsData) {
            }

            override fun onItemClickthumb(itemView: View, cardView: View, position: Int) {
                ScrollToList(position)
            }
        }, LocalStoreRewardsAdapter.LocalRewardViewType.REWARD_THUMBNAIL).apply {
            if (data.isNotEmpty()) replaceData(data)
        }

        binding.storeRecyclerView.adapter = storeRewardthumbAdapter
        binding.storeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }


    /**
     * Slides the bottom sheet down by its own height while fading it out, and moves the location
     * button down by the sheet height minus 30dp, so it ends 30dp above where the sheet's bottom
     * was.
     */
    private fun animateButtonDown() {

        val mapview_fadeout_animator = ObjectAnimator.ofFloat(binding.bottomSheets, "alpha", 1f, 0f)
        mapview_fadeout_animator.duration = 300
        val recyclerView_fadeout_animator = ObjectAnimator.ofFloat(binding.bottomSheets, "translationY", 0f,  binding.bottomSheets.height.toFloat())
        recyclerView_fadeout_animator.duration = 300
        // For example, a 600px sheet at density 3 moves the button 600 − 90 = 510px.
        val recyclerView_replace_animator = ObjectAnimator.ofFloat(binding.currentLocationLayout, "translationY", 0f,  binding.bottomSheets.height.toFloat()-convertDpToPx(30).toInt())
        recyclerView_replace_animator.duration = 300

         val animatorSet = AnimatorSet()
        animatorSet.playTogether(mapview_fadeout_animator,recyclerView_fadeout_animator,recyclerView_replace_animator)
        animatorSet.interpolator =  AccelerateDecelerateInterpolator()
        animatorSet.start()

        // The listener is added after start(), which still works because the set only ends about
        // 300ms later on the main thread.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.bottomSheets.visibility = View.GONE


                val constraintSet =  ConstraintSet()
                val root =  findViewById<ConstraintLayout>(R.id.root)
                constraintSet.clone(root)

                // Once the sheet is gone, the button is pinned 30dp above the parent's bottom. Its
                // translation is reset in the same step so it does not jump from where the
                // animation left it.
                constraintSet.clear(binding.currentLocationLayout.getId(), ConstraintSet.BOTTOM)
                constraintSet.connect(binding.currentLocationLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, convertDpToPx(30).toInt())
                constraintSet.applyTo(root)
                binding.currentLocationLayout.translationY = 0f
            }
        })
    }

    /**
     * The reverse of animateButtonDown: the sheet is made visible first so its fade and slide can
     * show. The location button's bottom is anchored to the sheet's top right away while its
     * translation animates from the sheet height back to 0.
     */
    private fun animateButtonUp() {
        binding.bottomSheets.visibility = View.VISIBLE
        val mapview_fadein_animator = ObjectAnimator.ofFloat(binding.bottomSheets, "alpha", 0f, 1f)
        mapview_fadein_animator.duration = 300
        // Uses the sheet's last measured height; if the sheet has never been laid out this is 0
        // and nothing visibly slides.
        val recyclerView_fadein_animator = ObjectAnimator.ofFloat(binding.bottomSheets, "translationY",  binding.bottomSheets.height.toFloat(), 0f)
        recyclerView_fadein_animator.duration = 300
        val recyclerView_replace_animator = ObjectAnimator.ofFloat(binding.currentLocationLayout, "translationY", binding.bottomSheets.height.toFloat(),0f)
        recyclerView_replace_animator.duration = 300

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(mapview_fadein_animator,recyclerView_fadein_animator,recyclerView_replace_animator)
        animatorSet.interpolator =  AccelerateDecelerateInterpolator()
        animatorSet.start()

        val constraintSet =  ConstraintSet()
        val root =  findViewById<ConstraintLayout>(R.id.root)
        constraintSet.clone(root)

        constraintSet.clear(binding.currentLocationLayout.getId(), ConstraintSet.BOTTOM)

        val currentLocationLayout: View =  binding.currentLocationLayout
        val bottomSheetsLayout = binding.bottomSheets

        val currentLocationId: Int = currentLocationLayout.getId()
        val bottomSheetsTopId: Int = bottomSheetsLayout.getId()

        constraintSet.connect(currentLocationId, ConstraintSet.BOTTOM, bottomSheetsTopId, ConstraintSet.TOP, 0)
        constraintSet.applyTo(root)

    }

    /**
     * Slides the list down by its own height and hides it at the end, then brings the bottom sheet
     * and location button back up over the map.
     */
    private fun animateListGone(){
        binding.bottomSheets.visibility = View.VISIBLE
        binding.currentLocation.visibility = View.VISIBLE
        val anim = ObjectAnimator.ofFloat(binding.listRecyclerView, "translationY", 0f,binding.listRecyclerView.height.toFloat())
        anim.duration = 300
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.listRecyclerView.visibility = View.GONE}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.start()
        animateButtonUp()
    }
    /**
     * Slides the thumbnail strip up off the top and the list down off the bottom at the same time.
     * Both last 300ms, so the end listener on the first animation hides both views.
     */
    private fun animateListStoreGone(){
        binding.bottomSheets.visibility = View.VISIBLE
        binding.currentLocation.visibility = View.VISIBLE
        // 두 애니메이션을 동시에 시작하기 위해서 선언
        val anim1 = ObjectAnimator.ofFloat(binding.storeRecyclerView, "translationY", 0f,-binding.storeRecyclerView.height.toFloat())
        anim1.duration = 300
        val anim2 = ObjectAnimator.ofFloat(binding.listRecyclerView, "translationY", 0f, binding.listRecyclerView.height.toFloat())
        anim2.duration = 300
        // Created with no duration and never started, so only anim1 and anim2 run.
        val anim3 = ObjectAnimator.ofFloat(binding.bottomSheets, "translationY", binding.bottomSheets.height.toFloat(),0f)
        // 첫 번째 애니메이션에 리스너 추가
        anim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.listRecyclerView.visibility = View.GONE
                binding.storeRecyclerView.visibility = View.GONE}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim1.start()
        anim2.start()
        animateButtonUp()
    }
    /**
     * Makes both views visible before animating so they can be seen sliding in from off screen.
     * The location button is hidden while the list covers the map, and the bottom sheet is sent
     * down.
     */
    private fun animateListStoreVisible(){
        binding.listRecyclerView.visibility = View.VISIBLE
        binding.storeRecyclerView.visibility = View.VISIBLE
        binding.currentLocation.visibility = View.GONE
        // 두 애니메이션을 동시에 시작하기 위해서 선언
        val anim1 = ObjectAnimator.ofFloat(binding.storeRecyclerView, "translationY", -binding.storeRecyclerView.height.toFloat(),0f)
        val anim2 = ObjectAnimator.ofFloat(binding.listRecyclerView, "translationY",  binding.listRecyclerView.height.toFloat(),0f)
        anim1.duration = 300
        anim2.duration = 300
        // 첫 번째 애니메이션에 리스너 추가
        anim1.addListener(ListStoreAnimatorListener())
        anim1.start()
        anim2.start()
        animateButtonDown()
    }
    /**
     * Single-store version of animateListStoreVisible, with no thumbnail strip.
     */
    private fun animateListVisible(){
        binding.listRecyclerView.visibility = View.VISIBLE
        binding.currentLocation.visibility = View.GONE
        val anim = ObjectAnimator.ofFloat(binding.listRecyclerView, "translationY", binding.listRecyclerView.height.toFloat(), 0f )
        anim.duration = 300

        anim.start()
        animateButtonDown()
    }

    /**
     * Multiplies by the screen density; 30dp at density 2.625 gives 78.75, which callers truncate
     * to 78 with toInt().
     */
    private fun convertDpToPx(dp: Int): Float = dp * resources.displayMetrics.density

    /**
     * Used when there is at most one reward, so there is no pager to move. Focus is set to index 0
     * and the markers are redrawn.
     */
    private fun forceSetCurrentItem() {
        viewModel.updateFocusedItem(0)
        updateMapMarkerFocus(0)
    }

    /**
     * Inflated with no parent because the view is not added to the layout; OverlayImage.fromView
     * renders it into the info marker's image.
     */
    private fun getInfoMarkerView(store: StoreData): View {
        val markerView = LayoutInflater.from(this).inflate(R.layout.view_marker_stamp_info, null, false)
        markerView.findViewById<ConstraintLayout>(R.id.bubbleLayout)
            .setBackground(this.getDrawable(R.drawable.marker_stamp_info_background))
        markerView.findViewById<ImageView>(R.id.bubbleIcon).setImageResource(R.drawable.icon_marker_stamp_complete_storeicon)
        markerView.findViewById<TextView>(R.id.bubbleTitle).text = store.STORE_NAME
        markerView.findViewById<ImageView>(R.id.bubbleTail)
            .setImageResource(R.drawable.icon_marker_stamp_complete_tootip)
        return markerView
    }

    private fun initObserver() {
        // Events are collected only while the activity is resumed; repeatOnLifecycle cancels the
        // block on pause and starts it again on each resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                this@ChallengeLocalMapActivity.observeEvents()
            }
        }
        // The rewards and view type flows are collected for the whole lifecycleScope, so they keep
        // running while the activity is stopped, until it is destroyed.
        lifecycleScope.launch {
            viewModel.rewards.collect(LocalRewardsCollector(this@ChallengeLocalMapActivity))
        }
        lifecycleScope.launch {
            viewModel.viewType.collect(ViewStatusCollector(this@ChallengeLocalMapActivity))
        }
    }

    /**
     * Maps the response code to SUCCESS, FAILED or anything else, and logs rewardExchange_success,
     * rewardExchange_drawn_not_won or rewardExchange_error with the reward title.
     */
    internal fun notifyRewardResult(
        responseCode: Int,
        message: String,
        reward: ChallengeRewardsData
    ) {
        val responseType = ChallengeHelper.RewardResponseCode.getRewardResponse(responseCode)
        hasChanges = true
        val event = when (responseType) {
            ChallengeHelper.RewardResponseCode.SUCCESS -> "rewardExchange_success"
            ChallengeHelper.RewardResponseCode.FAILED -> "rewardExchange_drawn_not_won"
            else -> "rewardExchange_error"
        }
        addSelectLogEvent(reward.REWARD_TITLE, event, "reward")
        when (ChallengeHelper.GiftTypes.getGiftType(reward.REWARD_USE_TYPE, reward.REWARD_USE_SUBTYPE)) {
            // Only a FORM gift with give type 0 and a successful response gets the confirm dialog
            // that opens GiftActivity with the reward id. Every other case shows the given message
            // in a plain dialog.
            ChallengeHelper.GiftTypes.FORM -> if (reward.REWARD_GIVE_TYPE == 0 && responseType == ChallengeHelper.RewardResponseCode.SUCCESS) {
                val dialogMessage = getString(R.string.challenge_alert_coupon_form)
                alertDialog(dialogMessage, true, "입력", object : WalkOnDialogListener {
                    override fun onConfirm() {
                        val intent = Intent(this@ChallengeLocalMapActivity, GiftActivity::class.java)
                        intent.putExtra("reward_form", true)
                        intent.putExtra("reward", reward.REWARD_ID)
                        startActivity(intent)
                    }

                    override fun onCancel() = Unit
                })
            } else {
                alertDialog(message, false,null)
            }
            else -> alertDialog(message,false,null)
        }
    }


    internal fun registerLocation() {
        startActivity(Intent(this, MyPlaceActivity::class.java))
    }

    private fun setAppbar() {
        binding.back.setBackgroundResource(R.drawable.back_btn)
        binding.back.setOnClickListener { finish() }
    }

    private fun setClickListener() {
        binding.currentLocation.setOnClickListener {
            // Before the map is ready naverMap is null and the tap does nothing; afterwards it
            // switches tracking from NoFollow to Face.
            naverMap?.locationTrackingMode = LocationTrackingMode.Face
        }
        binding.customViewtypeFabbutton.setOnClickListener {
            // The view model changes the view type; the viewType collector set up in initObserver
            // reacts to it.
            viewModel.ChangeViewType()
        }
    }

    /**
     * Reads the rewards once rather than collecting them, so if the list is empty at this moment,
     * neither the list nor the thumbnails are built here.
     */
    private fun setStoreAllList() {
        lifecycleScope.launch {
            val rewards = viewModel.rewards.value
            if (rewards.isNotEmpty()) {
                val data = convertToStoreRewardList(rewards)
                SetStoreList(data)
                SetStorethumb(data)
            }
        }
    }
    /**
     * Like setStoreAllList, this uses only the rewards present when onCreate runs. The page change
     * callback is only registered inside setupCardPager, so it exists only when there are rewards.
     */
    private fun setStorePager(){
        lifecycleScope.launch {
            val data = viewModel.rewards.value
            if (data.isNotEmpty()){
                setupCardPager(data)
                SetStorePagerAdapter(data)
            }
        }
    }

    private fun setupCardPager(list: List<ChallengeRewardsData>) {
        with(binding) {
            with(StorePager) {
                clipToPadding = false
                clipChildren = false
                // Keeps every card attached so neighbouring cards stay laid out and visible next
                // to the current one.
                offscreenPageLimit = list.size

                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                (getChildAt(0) as RecyclerView).apply {
                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                }
                val pageMarginPx = this@ChallengeLocalMapActivity.resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
                val pagerOffsetPx = this@ChallengeLocalMapActivity.resources.getDimensionPixelOffset(R.dimen.challengeOffset)
                setPageTransformer { page, position ->
                    val viewPager = page.parent.parent as ViewPager2
                    // Pulls each page toward the centre in proportion to its distance from it.
                    // With a 40px offset and a 16px margin, the page at position 1 moves −96px, so
                    // the edges of the next cards show beside the current one. In RTL the sign is
                    // flipped.
                    val offset = position * -(2 * pagerOffsetPx + pageMarginPx)

                    when (viewPager.orientation) {
                        ViewPager2.ORIENTATION_HORIZONTAL -> {
                            if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                                page.translationX = -offset
                            } else {
                                page.translationX = offset
                            }
                        }
                        else -> {
                            page.translationY = offset
                        }
                    }
                }
                StorePager.registerOnPageChangeCallback(pageSelectCallback)
            }
        }
    }

    /**
     * Redraws the markers first, so they are refreshed even when the early returns below skip the
     * camera move because the focused reward or its coordinates are missing.
     */
    private fun updateMapMarkerFocus(position: Int){
        updateMarkers()
        val point = viewModel.getFocusedPoint(position) ?: return
        val lat = point.STORE?.STORE_LOCATION_LAT ?: return
        val lng = point.STORE?.STORE_LOCATION_LNG ?: return
        val coord = LatLng(lat, lng)
        // The pivot puts the store at mid-width and 30% of the map height from the top, and the
        // easing animation lasts 1000ms.
        naverMap?.moveCamera(
            CameraUpdate.scrollTo(coord)
                .animate(CameraAnimation.Easing,1000)
                .pivot(PointF(0.5f,0.3f))
        )
    }

    /**
     * Rebuilds all markers from scratch: old store markers and the info marker are detached, then
     * one marker per store group is created from the current rewards.
     */
    private fun updateMarkers() {
        if(markersList.isNotEmpty()) {
            markersList.forEach {
                it.map = null
            }
            markersList.clear()
        }

        infoMarker?.map = null

        val data = convertToStoreRewardList(viewModel.rewards.value)
            if (data.isNotEmpty()){
                data.forEachIndexed { index, store ->
                    val selected = CheckLocation(data[index].STORE,viewModel.rewards.value[viewModel.focusedItemIndex.value].STORE)
                    // With no selected spot every store is drawn; with one, only the selected
                    // store is drawn.
                    if(viewModel.selectedSpotItem.value==null || selected ) {
                        val iconResId =
                            if (selected) R.drawable.icon_marker_stamp_complete_dot else R.drawable.icon_marker_stamp_complete

                        val navermarker = Marker()
                        // A group without a STORE still gets a Marker added to markersList, but it
                        // is never placed on the map.
                        store.STORE?.let { storeData ->
                            navermarker.apply {
                                position = LatLng(storeData.STORE_LOCATION_LAT, storeData.STORE_LOCATION_LNG)
                                icon = OverlayImage.fromResource(iconResId)
                                map = naverMap
                                // The click handler gets the marker's index in the grouped store
                                // list, not in the rewards list, and returns true so the map does
                                // not handle the tap further.
                                setOnClickListener {
                                    handleMarkerClick(index)
                                    true
                                }
                                zIndex = 1
                            }
                        }
                        markersList.apply { add(navermarker) }

                        // Add the info marker for the selected store
                        if(selected) {
                            val infoLat = store.STORE?.STORE_LOCATION_LAT
                            val infoLng = store.STORE?.STORE_LOCATION_LNG
                            if (infoLat != null && infoLng != null) {
                                val markerView = getInfoMarkerView(store.STORE!!)
                                infoMarker = Marker().apply {
                                    position = LatLng(infoLat, infoLng)
                                    icon = OverlayImage.fromView(markerView)
                                    anchor = PointF(0.5f, 1f)
                                    map = naverMap
                                    zIndex = 10
                                }
                            }
                        }
                    }
                }
            }
    }

    private val pageSelectCallback = object : ViewPager2.OnPageChangeCallback() {

        // Only the drag state sets the flag; settling or idle states leave it as it is.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if(state == ViewPager2.SCROLL_STATE_DRAGGING){
                CheckScroll = true
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            val rewardSize = viewModel.rewardSize
            // When a drag lands rewardSize pages before the adapter's page limit, the pager jumps
            // to the same reward in round five. For example, with a 300-page limit and 4 rewards,
            // page 296 jumps to 296 % 4 + 20 = 20.
            if (position == ((localRewardAdapter?.INFINITE_MAX_PAGE_SIZE?: 0) - rewardSize) && CheckScroll){
                binding.StorePager.setCurrentItem(position %rewardSize + rewardSize*5,false)
            }
            else if(position ==1 && CheckScroll){
                binding.StorePager.setCurrentItem(1 + rewardSize*5,false)
            }
            else {
                // Reduces the page to a reward index, e.g. page 17 with 3 rewards is reward 2.
                // This branch clears the drag flag so later jumps only follow new drags.
                val newPosition = position % rewardSize
                viewModel.updateFocusedItem(newPosition)
                if (ismapReady) updateMapMarkerFocus(newPosition)
                if (CheckScroll) CheckScroll = false
            }

        }
    }

    /**
     * Groups rewards by store name and address, treating a missing value as "", so rewards with no
     * store all fall into one group. groupBy keeps the order in which keys first appear: rewards A
     * at X, B at Y, C at X give [X: A, C] and [Y: B]. Each group's STORE is taken from its first
     * reward.
     */
    fun convertToStoreRewardList(challengeRewardsList: List<ChallengeRewardsData>): List<StoreRewardData> {
        // rewards 리스트를 STORE_NAME과 STORE_ADDRESS가 같은 것끼리 그룹화
        val groupedRewardsMap = challengeRewardsList.groupBy { challengeReward ->
            Pair(
                challengeReward.STORE?.STORE_NAME ?: "",
                challengeReward.STORE?.STORE_ADDRESS ?: ""
            )
        }

        // 그룹화된 데이터를 StoreRewardData 형식으로 변환하여 storeRewardList 생성
        return groupedRewardsMap.map { (key, value) ->
            StoreRewardData(
                STORE = value.first().STORE,
                rewards = value.toMutableList()
            )
        }
    }

    /**
     * Returns true only if both stores are present, their coordinates are exactly equal (distance
     * 0.0) and their names match; if either is null the result is false.
     */
    fun CheckLocation(item1: StoreData?,item2: StoreData?): Boolean{
        if (item1 != null  && item2!= null){
                val storeLatLng = LatLng(item1.STORE_LOCATION_LAT, item1.STORE_LOCATION_LNG)
                val rewardLatLng =
                    LatLng(item2.STORE_LOCATION_LAT, item2.STORE_LOCATION_LNG)
                val distance = storeLatLng.distanceTo(rewardLatLng)

                if ( distance == 0.0 && item1.STORE_NAME == item2.STORE_NAME ) {
                    return true
                }else{
                    return false
                }
            }else{
                return false
        }
    }

    /**
     * Finds the flat-list index of a store group's first reward by matching REWARD_ID. With
     * rewards A at X, B at Y, C at X, marker 1 (store Y) gives B, which is index 1. An
     * out-of-range marker index throws; -1 is returned if no ID matches.
     */
    fun getMarkerRewardPosition(markerindex: Int): Int {

        val data = viewModel.rewards.value
        val firstReward = convertToStoreRewardList(data)[markerindex].rewards!![0]

        data.forEachIndexed { index, challengeRewardsData ->
            if (challengeRewardsData.REWARD_ID == firstReward.REWARD_ID){
                return index
            }
        }
        return -1

    }

    /**
     * Moves the pager to the tapped store's first reward, or resets focus when there is at most
     * one reward.
     */
    fun handleMarkerClick(markerindex: Int) {
        // 마커를 클릭했을 때의 로직 구현

        val rewardSize = viewModel.rewardSize

        if (rewardSize > 1){              // 캐러셀 반복용
            if (CheckScroll) CheckScroll = false
            val reward = getMarkerRewardPosition(markerindex)
            if (CheckScroll) CheckScroll = false
            // Targets round three of the looping pager; with 4 rewards and reward 2 this is page
            // 14, which onPageSelected maps back to reward 14 % 4 = 2.
            val pagerindex = reward +  viewModel.rewards.value.size*3
            // The pager is first set to the view model's getPrevItem result for that page and then
            // to the target, both with smooth scrolling.
            binding.StorePager.setCurrentItem(viewModel.getPrevItem(pagerindex),true)
            binding.StorePager.setCurrentItem(pagerindex,true)
        }else{      //선택 위치 재설정용
            forceSetCurrentItem()
        }
    }


    /**
     * Can run more than once; the setup here is repeated each time, but the first marker and
     * camera update is gated by ismapReady.
     */
    override fun onMapReady(naverMap: NaverMap) {
        this.naverMap = naverMap
        naverMap.locationSource = locationSource
        naverMap.locationTrackingMode = LocationTrackingMode.NoFollow
        naverMap.uiSettings.isZoomControlEnabled = false
        naverMap.uiSettings.isCompassEnabled = false
        if (!ismapReady){
            // Draws the markers for the already focused reward, since page selections before this
            // point skipped the map.
            updateMapMarkerFocus(viewModel.focusedItemIndex.value)
            ismapReady = true
        }
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()

        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * The map is destroyed after the activity's own teardown, and the location source is released
     * so it is not kept past the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
        locationSource = null
    }

    /**
     * Forwards the bundle so the MapView can save its own state alongside the activity's.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

}
