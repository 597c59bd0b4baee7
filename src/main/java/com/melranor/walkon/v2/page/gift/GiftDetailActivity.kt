/*
 * Shows one gift or coupon passed in the launching intent and picks which controls to show from
 * REWARD_USE_TYPE and REWARD_USE_SUBTYPE. Depending on the type, the user can spend the coupon
 * through a server request, open a coupon link, copy a coupon number, see a generated barcode, or
 * fill in a form in GiftFormFragment. onCreate reads reward, rewardType, itemPosition and
 * couponExpired from the intent and inflates binding, which every other method needs first.
 * isUpdate turns true only after a successful spend or a confirmed form, and the finish override
 * hands it back to the caller. There are two maps: the reward map uses the activity itself as its
 * ready callback, and the store map uses storeMapCallback.
 */
package com.melranor.walkon.v2.page.gift

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.android.volley.Response
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap
import com.naver.maps.map.a
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityShippingInfoBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.Locale
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.util.FusedLocationSource
import org.joda.time.format.DateTimeFormat

class GiftDetailActivity : WalkonBaseActivity(), OnMapReadyCallback {
    /**
     * A placeholder until onCreate replaces it with the "reward" extra. storeMapCallback and
     * onMapReady read this field later instead of a parameter, so both see the intent's object.
     */
    var reward = WalkOnNet.Response.Parser.GiftItemsList.GiftItems()
    lateinit var binding: WalkonActivityShippingInfoBinding

    /**
     * Stays false unless getReward succeeds or the form dialog confirms. finish returns it as
     * "is_update", so the caller can tell whether to refresh.
     */
    private var isUpdate = false
    /**
     * Never changed here. It is echoed back unchanged as "reward_position" in finish, so the
     * caller can find the row it opened.
     */
    private var itemPosition = 0
    /**
     * The default of 1 matches the default used in onCreate. The value feeds the challengeText
     * label, the spend request body and the form fragment's "type" argument.
     */
    private var rewardType = 1
    /**
     * When true, it hides btnAttend for exchange and link coupons and turns the form button into
     * the view-only label. It is also passed to the form as "expired".
     */
    private var couponExpired = false
    /**
     * The same tag is used to show the form dialog and to find it again in onActivityResult; if
     * the two differ, results are no longer forwarded.
     */
    private val fragmentTag = "formFragment"

    private val TAG = "GIFT_DETAIL"

    /**
     * Does nothing if the store or its name is null. Otherwise it shows the store block and
     * reveals the address, phone and URL rows only for non-empty values, so empty rows keep
     * whatever visibility the layout gives them.
     */
    private fun setStoreData(store: WalkOnNet.Response.Store?, savedInstanceState: Bundle?) {
        if (store == null || store.STORE_NAME == null) {/*얘외처리*/
            return
        }
        binding.storeLayout.visibility = View.VISIBLE
        binding.storeTitle.text = store.STORE_NAME
        WalkOnV2Util.loadImageBorder(
            this,
            binding.storeImage,
            store.STORE_IMG_MAIN,
            WalkOnUtils.convertDpToPixel(25f, this).toInt()
        )
        binding.storeCategory.text = store.STORE_CATEGORY_TYPE
        if (store.STORE_ADDRESS != null && store.STORE_ADDRESS!!.isNotEmpty()) {
            binding.storeAddressLayout.visibility = View.VISIBLE
            binding.storeAddress.text = store.STORE_ADDRESS
        }
        if (store.STORE_CONTACT != null && store.STORE_CONTACT!!.isNotEmpty()) {
            binding.storePhoneLayout.visibility = View.VISIBLE
            binding.storePhone.text = store.STORE_CONTACT
        }
        if (store.STORE_URL != null && store.STORE_URL!!.isNotEmpty()) {
            binding.storeUrlLayout.visibility = View.VISIBLE
            binding.storeUrl.text = store.STORE_URL
        }
        if (store.STORE_HAVE_LOCATION == 1) {
            binding.storeMapLayout.visibility = View.VISIBLE
            // The transparent image lies over the map. On DOWN and MOVE it stops the scroll view
            // from stealing the gesture, then returns false so the touch still reaches the map
            // below.
            binding.storeTransparentImage.setOnTouchListener { _, action ->
                when (action.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disable touch on view
                        binding.scroll.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        binding.scroll.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener false
                    }

                    // On UP the scroll view may intercept again. This branch then reaches the
                    // final true, which consumes the UP event.
                    MotionEvent.ACTION_UP -> binding.scroll.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
                true
            }
            binding.storeMap.g(savedInstanceState)
            binding.storeMap.f(storeMapCallback)
            binding.viewMaps.setOnClickListener {
            }
        }
            // The middle section appears if there is either a non-empty description or at least
            // one sub image. With images but no description, the description text is simply set to
            // null.
            if ((store.STORE_DESCRIPTION != null && store.STORE_DESCRIPTION!!.isNotEmpty()) ||
                store.STORE_IMG_SUB.isNotEmpty()
            ) {
                binding.storeMid.visibility = View.VISIBLE
                if (store.STORE_IMG_SUB.isNotEmpty()) {
                    //viewpager2 설정
                    val adapter = com.melranor.walkon.v2.page.challenge.local.StoreImageAdapter()
                    binding.storeSubPager.adapter = adapter
                    binding.storeSubPager.registerOnPageChangeCallback(object :
                        OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            // Positions are zero-based, so selecting the third of five images
                            // shows "3 / 5".
                            binding.tvCount.text = (position + 1).toString() + " / " + store.STORE_IMG_SUB!!.size
                        }
                    })
                    adapter.replaceList(store.STORE_IMG_SUB)
                    // Set once by hand, because the page callback only fires when a page is
                    // selected, not for the first page at setup.
                    binding.tvCount.text = " 1 / " + store.STORE_IMG_SUB!!.size
                } else {
                    binding.subImagePageLayout.visibility = View.GONE
                }
                binding.storeDescription.text = store.STORE_DESCRIPTION
            }
    }

    /**
     * 매장
     **/
    private val storeMapCallback: OnMapReadyCallback = object : OnMapReadyCallback {
        // Runs for the store map. It reads reward.STORE again, which is the same object
        // setStoreData received from onCreate.
        override fun onMapReady(naverMap: NaverMap) {
            val store = reward.STORE
            if (store == null) {
                return
            }
            naverMap.B0(FusedLocationSource(this@GiftDetailActivity, 100))
            naverMap.C0(LocationTrackingMode.NoFollow)
            val storeLat = store.STORE_LOCATION_LAT
            val storeLng = store.STORE_LOCATION_LNG
            // A marker and camera move are made only when both coordinates are above zero. For
            // example, a store at 0.0, 0.0 (or with any negative coordinate) hides the whole map
            // layout instead.
            if (storeLat > 0 && storeLng > 0) {
                val marker = Marker()
                marker.setPosition(LatLng(storeLat, storeLng))
                marker.setIcon(OverlayImage.b(R.drawable.icon_marker_main_60))
                marker.m(naverMap)
                val cameraUpdate = a.u(
                    LatLng(
                        storeLat,
                        storeLng
                    )
                )
                naverMap.e0(cameraUpdate)
            } else {
                binding.storeMapLayout.visibility = View.GONE
            }
        }
    }

    /**
     * A null code leaves the barcode image and number untouched. A WriterException prints its
     * stack trace and returns before anything is shown.
     */
    private fun generateBarcode(barcode: String?) {
        if (barcode == null) return
        val multiFormatWriter = MultiFormatWriter()
        // The barcode encodes the same raw string that barcodeNum below shows.
        val bitMatrix: BitMatrix = try {
            // A height of 1 is enough because every column of a 1D barcode is the same from top to
            // bottom. Only row 0 is read below, and each column is stretched to 640 pixels.
            multiFormatWriter.encode(barcode, BarcodeFormat.CODE_128, 1080, 1)
        } catch (e: WriterException) {
            e.printStackTrace()
            return
        }
        val width = bitMatrix.width
        val columnWidth = 1
        val height = 640
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Each bit of row 0 becomes one 1-pixel-wide, 640-pixel-tall column. With a matrix 1080
        // wide, the bitmap is 1080×640 and is painted with 1080 setPixels calls, each reading 640
        // entries at a stride of 1.
        for (i in 0 until width) {
            val pixels = IntArray(height)
            Arrays.fill(pixels, if (bitMatrix[i, 0]) Color.BLACK else Color.WHITE)
            bitmap.setPixels(pixels, 0, columnWidth, i, 0, columnWidth, height)
        }
        binding.barcodeImage.setImageBitmap(bitmap)
        binding.barcodeNum.text = barcode
    }

    /**
     * Posts the spend request for this reward, with REWARD_ID, IDX and rewardType in the body
     * built for USER_ITEM_SPEND_V2. The progress bar stays up until the success callback, the
     * error listener or the catch block hides it.
     */
    fun getReward(rewardObj: WalkOnNet.Response.Parser.GiftItemsList.GiftItems) {
        showProgressbar(binding.walkonProgressbar)
        try {
            val url = WalkOnNet.Url.USER_ITEM_SPEND_V2
            val body = WalkOnNet.Param.Helper.getBody(
                url,
                rewardObj.REWARD_ID,
                rewardObj.IDX,
                rewardType
            )
            val request: WalkOnRequest<*> = object : AuthRequest<Any>(mContext!!, url) {
                // On success, isUpdate is set before finish, so the finish override reports
                // "is_update" true and the list can refresh the spent coupon.
                override fun deliverResponse(response: Any) {
                    hideProgressbar(binding.walkonProgressbar)
                    isUpdate = true
                    WalkOnToast.show(mContext, R.string.alert_spend_coupon)
                    binding.btnAttendLayout.visibility = View.GONE
                    finish() //교환 성공은 목록으로 나가게
                }
            }
            // Server-coded failures (WalkOnVolleyError) get a dialog whose text is chosen by
            // resultCode: out of date, wrong code, already used, or a generic message for anything
            // else. Other Volley errors go to the shared error screen and are also logged.
            request.setExtraErrorListener(Response.ErrorListener { error ->
                hideProgressbar(binding.walkonProgressbar)
                if (error is WalkOnVolleyError) {
                    val errCode = error.resultCode
                    val msg = when (errCode) {
                        WalkOnNet.MelranorResponseCode.GIFT_OUT_OF_DATE.code ->
                            getString(R.string.alert_spend_coupon1)

                        WalkOnNet.MelranorResponseCode.GIFT_WRONG_CODE.code ->
                            getString(R.string.alert_spend_coupon2)

                        WalkOnNet.MelranorResponseCode.GIFT_ALREADY_USED.code ->
                            getString(R.string.alert_spend_coupon3)

                        else ->
                            "오류가 발생했습니다.\n워크온 관리자에게 문의하세요."
                    }
                    val bundle = Bundle()
                    bundle.putSerializable("title", msg)
                    val dialog = WalkOnDialogFragment()
                    dialog.arguments = bundle
                    dialog.show(supportFragmentManager, "")
                } else {
                    // With no HTTP response at all, for example a timeout or no connection, the
                    // code reported is 400.
                    val code = error.networkResponse?.statusCode ?: HttpURLConnection.HTTP_BAD_REQUEST
                    showErrorDialog(
                        getString(R.string.error_default_text),
                        ErrorScreenStatusCode.REWARD_EXCHANGE.screenCode,
                        code
                    )
                    //파베용 로그
                    val uid = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
                    // The log line joins the error message, REWARD_ID and the user id so a failed
                    // spend can be traced to one user and reward.
                    val errorLog = error.message.toString() + "REWARD_ID : " + rewardObj.REWARD_ID + ",uid:" + uid
                    val bundle = Bundle()
                    bundle.putString("coupon_use_notVolleyError", errorLog)
                    FirebaseLog.addLog(this, bundle)
                }
            })
            request.setBody(body)
            NetworkManager.getInstance(mContext).getQueue().add(request)
        } catch (e: Exception) {
            hideProgressbar(binding.walkonProgressbar)
            val bundle = Bundle()
            bundle.putSerializable("title", "오류가 발생했습니다.\n워크온 관리자에게 문의하세요.")
            val dialog = WalkOnDialogFragment()
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "")

            val errorLog = e.message.toString() + "REWARD_ID : " + rewardObj.REWARD_ID + "\""
            val logBundle = Bundle()
            logBundle.putString("coupon_use_exception", errorLog)
            FirebaseLog.addLog(this, logBundle)
        }
    }

    /**
     * Opens the form dialog with the reward, the expiry flag and the type. Only a confirm marks
     * isUpdate and closes this screen; cancel leaves everything as it was.
     */
    private fun openFormInfo() {
        val formFragment = GiftFormFragment()
        formFragment.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                isUpdate = true
                finish() //정보입력도 업데이트 후에 나가게 처리
            }

            override fun onCancel() {}
        })
        val args = Bundle()
        args.putSerializable("reward", reward)
        args.putBoolean("expired", couponExpired)
        args.putInt("type", rewardType)
        formFragment.setArguments(args)
        formFragment.show(supportFragmentManager, fragmentTag)
    }

    /**
     * Every call to finish in this class, on success or not, sets RESULT_OK with "is_update" and
     * "reward_position". The caller must therefore read is_update rather than the result code to
     * know if anything changed.
     */
    override fun finish() {
        val returnIntent = Intent()
        returnIntent.putExtra("is_update", isUpdate)
        returnIntent.putExtra("reward_position", itemPosition)
        setResult(RESULT_OK, returnIntent)
        super.finish()
    }

    /**
     * Passes results on only when the form dialog is found by its tag and is visible. Otherwise
     * the result is handled just by the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment != null && fragment.isVisible) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads the extras first, because the title and all later views depend on them. binding must
     * be inflated before any binding access, including the map lifecycle calls in the other
     * overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Formats as year/month/day, for example a start and end shown as "yyyy/MM/dd -
        // yyyy/MM/dd".
        val dateFormat = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA)
        rewardType = intent.getIntExtra("type", 1)
        // The "reward" extra is required. A missing one makes this non-null cast throw and the
        // activity fails in onCreate.
        reward = intent.getSerializableExtra("reward") as WalkOnNet.Response.Parser.GiftItemsList.GiftItems
        itemPosition = intent.getIntExtra("reward_position", 0)
        couponExpired = intent.getBooleanExtra("expired", false)
        var title = intent.getStringExtra("title")
        // A missing or empty "title" extra falls back to the fixed coupon title.
        if (title == null || title.isEmpty()) {
            title = "쿠폰"
        }
        setTitle(title)

        binding = WalkonActivityShippingInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //공통
        binding.rewardName.text = reward.REWARD_TITLE
        // The times are in seconds and are multiplied by a Long 1000, so the result is Long
        // milliseconds. For example, 2,000,000,000 seconds becomes 2,000,000,000,000 ms without
        // Int overflow.
        binding.date.text =
            dateFormat.print(reward.REWARD_USE_STIME * 1000.toLong()) + " - " + dateFormat.print(
                reward.REWARD_USE_ETIME * 1000.toLong()
            )

        //챌린지, Q&A명
        if (reward.TITLE != null && reward.TITLE!!.isNotEmpty()) {
            binding.challengeName.text = reward.TITLE
        } else {
            binding.challengeLayout.visibility = View.GONE
        }

        // Labels the source as a challenge, a program or a Q&A. Any other rewardType leaves the
        // label blank.
        when (rewardType) {
            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_CHALLENGE ->
                binding.challengeText.text = getString(R.string.walkOnChallenge)

            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_PROGRAM ->
                binding.challengeText.text = getString(R.string.navigation_program)

            WalkOnNet.Response.Parser.GiftItemsList.GiftItems.TYPE_QNA ->
                binding.challengeText.text = getString(R.string.qna_navigation_qna)

            else -> binding.challengeText.text = ""
        }


        //상품이미지 및 설명
        if (reward.REWARD_IMGPATH_MAIN != null && reward.REWARD_IMGPATH_MAIN!!.isNotEmpty()) {
            // The main image loads only for a non-empty path; otherwise couponImage keeps its
            // layout content.
            WalkOnV2Util.loadImageForceSquare(mContext!!, binding.couponImage, reward.REWARD_IMGPATH_MAIN!!)
        }

        //매장
        if (reward.HAVE_LOCATION == 1) {
            binding.mapLayout.visibility = View.VISIBLE
            binding.address.text = reward.REWARD_ADDRESS

            // Same scroll hand-off as the store map. Here UP returns true explicitly, and any
            // other action also ends at the final true.
            binding.transparentImage.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disable touch on view
                        binding.scroll.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        binding.scroll.requestDisallowInterceptTouchEvent(true)
                        return@setOnTouchListener false
                    }

                    MotionEvent.ACTION_UP -> {
                        // Enable touch on view
                        binding.scroll.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
                true
            }
            binding.map.g(savedInstanceState)
            binding.map.f(this)
        }

        //지급이 다 끝난 경우
        if (reward.REWARD_USED > 9900) {
            binding.btnAttendLayout.visibility = View.GONE
        }

        //recyclerview
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        binding.recyclerView.setLayoutManager(mLinearLayoutManager)
        val adapter = ChallengeAdapter(this)
        val list = ArrayList<ChallengeItem>()
        // Each description entry becomes one CHALLENGE_INFO row, with null fields replaced by
        // empty strings. A null or empty list gives an empty adapter, and storeBottom is then
        // hidden.
        if (reward.REWARD_DESCRIPTION != null && !reward.REWARD_DESCRIPTION!!.isEmpty()) {
            for (description_item in reward.REWARD_DESCRIPTION!!) {
                val item = ChallengeItem(ChallengeItem.CHALLENGE_INFO)
                item.title = description_item.t ?: ""
                item.subTitle = description_item.c ?: ""
                item.imagePath = description_item.i ?: ""
                list.add(item)
            }
        }
        adapter.replaceData(list)
        binding.recyclerView.setAdapter(adapter)
        if (list.isEmpty()) {
            binding.storeBottom.visibility = View.GONE
        }

        //매장
        setStoreData(reward.STORE, savedInstanceState)

        //상품별 설정
        when (reward.REWARD_USE_TYPE) {
            ChallengeHelper.GiftTypes.EXCHANGE.useType -> {
                //남는쿠폰 교환
                if (reward.REWARD_USE_SUBTYPE == ChallengeHelper.GiftTypes.EXCHANGE.subType) {
                    binding.dateText.text = "수령 기한"

                    //이미 소진된 쿠폰인 경우
                    if (reward.REWARD_USED == 9999) {
                        return
                    }

                    // Expiry hides only the button. The click listener below is still attached to
                    // it.
                    if (couponExpired) {
                        binding.btnAttend.visibility = View.GONE
                    }

                    binding.btnAttend.text = getString(R.string.button_coupon_title)
                    // The spend request is sent only after the user confirms this dialog; cancel
                    // does nothing.
                    binding.btnAttend.setOnClickListener { v ->
                        // Ask for confirmation before spending the coupon
                        val bundle = Bundle()
                        bundle.putSerializable("title", getString(R.string.coupon_check))
                        bundle.putBoolean("cancel", true)
                        val dialog = WalkOnDialogFragment()
                        dialog.setListener(object : WalkOnDialogListener {
                            override fun onConfirm() {
                                getReward(reward)
                            }

                            override fun onCancel() {}
                        })
                        dialog.arguments = bundle
                        dialog.show(supportFragmentManager, "")
                    }
                } else if (reward.REWARD_USE_SUBTYPE == ChallengeHelper.GiftTypes.COUPON.subType) {
                    //남는 쿠폰 발송
                    binding.dateText.text = "발송 예정 기한"
                    binding.couponGuide.text = getString(R.string.coupon_guide_mobile)
                    binding.couponGuide.visibility = View.VISIBLE

                    //이미 소진된 쿠폰인 경우
                    if (reward.REWARD_USED == 9999) {
                        return
                    }
                    // Mailed coupons offer no in-app action, so only the guide text and the
                    // deadline remain.
                    binding.btnAttendLayout.visibility = View.GONE
                } else {
                    binding.dateText.text = "사용 기한"

                    //이미 소진된 쿠폰인 경우
                    if (reward.REWARD_USED == 9999) {
                        return
                    }
                    // Other exchange subtypes have nothing to act on, so the action area is
                    // removed.
                    binding.btnAttendLayout.visibility = View.GONE
                }
            }

            ChallengeHelper.GiftTypes.COUPON_LINK.useType -> {
                if (reward.REWARD_USE_SUBTYPE == ChallengeHelper.GiftTypes.COUPON_LINK.subType) {
                    binding.dateText.text = "사용 기한"

                    //이미 소진된 쿠폰인 경우
                    if (reward.REWARD_USED == 9999) {
                        return
                    }

                    // Set to visible explicitly, so the link button shows for REWARD_USED values
                    // up to 9900. Values above that return at the check just above.
                    binding.btnAttendLayout.visibility = View.VISIBLE
                    binding.couponView.visibility = View.VISIBLE
                    binding.couponNum.text = reward.REWARD_COUPON
                    binding.couponNum.typeface = ResourcesCompat.getFont(mContext!!, R.font.spoqa_han_sans_neo_bold)
                    if (couponExpired) {
                        binding.btnAttend.visibility = View.GONE
                    }

                    binding.btnAttend.text = getString(R.string.button_coupon_go)
                    binding.btnAttend.setOnClickListener { v ->
                        if (TextUtils.isEmpty(reward.REWARD_COUPON_LINK)) {
                            WalkOnToast.show(mContext, R.string.alert_spend_no_link)
                            return@setOnClickListener
                        }
                        try {
                            val uri = Uri.parse(reward.REWARD_COUPON_LINK)
                            val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                            // CATEGORY_BROWSABLE limits the match to apps that accept links opened
                            // from a browser. When none can handle it, ActivityNotFoundException
                            // shows the browser-required toast.
                            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            startActivity(browserIntent)
                        } catch (e: ActivityNotFoundException) {
                            WalkOnToast.show(mContext, getString(R.string.error_requires_browser))
                        }
                    }
                    // Tapping the coupon box copies REWARD_COUPON as plain text, so the user can
                    // paste it on the linked page.
                    binding.couponView.setOnClickListener { v ->
                        // Copy the coupon number to the clipboard
                        val clipboard = mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("label", reward.REWARD_COUPON))
                        WalkOnToast.show(mContext, R.string.copy_success)
                    }
                } else if (reward.REWARD_USE_SUBTYPE == ChallengeHelper.GiftTypes.BARCODE.subType) {
                    binding.dateText.text = "사용 기한"

                    //이미 소진된 쿠폰인 경우
                    if (reward.REWARD_USED == 9999) {
                        return
                    }
                    binding.btnAttendLayout.visibility = View.GONE
                    binding.barcodeView.visibility = View.VISIBLE
                    // Draws REWARD_COUPON as a CODE_128 barcode. The button area is hidden because
                    // the barcode itself is what gets used.
                    generateBarcode(reward.REWARD_COUPON)
                } else {
                    // Other link subtypes only get the date label; no button or listener is set up
                    // for them.
                    binding.dateText.text = "사용 기한"
                }
            }

            ChallengeHelper.GiftTypes.FORM.useType -> {
                binding.dateText.text = "입력 기한"
                binding.couponGuide.text = getString(R.string.coupon_guide_form)
                binding.couponGuide.visibility = View.VISIBLE

                // Expiry wins over everything and gives a view-only label. Otherwise a positive
                // REWARD_USED_TIME means the form was already sent, so the label offers editing
                // instead of first entry.
                val buttonText = if (couponExpired) {
                    "정보 확인하기"
                } else if (reward.REWARD_USED_TIME > 0) {
                    "정보 수정하기"
                } else {
                    "정보 입력하기"
                }
                binding.btnAttend.text = buttonText
                //이미 소진된 쿠폰인 경우
                if (reward.REWARD_USED == 9999) {
                    return
                }
                binding.btnAttend.setOnClickListener { v -> openFormInfo() }
            }

            // Certificates have no deadline, so the whole date row is hidden.
            ChallengeHelper.GiftTypes.CERTIFICATE.useType -> {
                //프로그램  수료증
                binding.dateLayout.visibility = View.GONE
            }
        }
        // Opens the form straight away when the caller asks for it. This is reached only if no
        // branch above returned early.
        if (intent.getBooleanExtra("reward_form", false)) {
            openFormInfo()
        }
    }

    /**
     * Both map views get every lifecycle call below, whether or not their layouts were made
     * visible.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.map.h()
        binding.storeMap.h()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.i()
        binding.storeMap.i()
    }

    /**
     * Runs for the reward map. Unlike storeMapCallback, it places the marker and camera at
     * REWARD_LOCATION_LAT and REWARD_LOCATION_LNG with no range check on the values.
     */
    override fun onMapReady(naverMap: NaverMap) {
        naverMap.B0(FusedLocationSource(this, 100))
        naverMap.C0(LocationTrackingMode.NoFollow)
        val marker = Marker()
        marker.setPosition(LatLng(reward.REWARD_LOCATION_LAT, reward.REWARD_LOCATION_LNG))
        marker.setIcon(OverlayImage.b(2131231274))
        marker.m(naverMap)
        val cameraUpdate = a.u(
            LatLng(
                reward.REWARD_LOCATION_LAT,
                reward.REWARD_LOCATION_LNG
            )
        )
        naverMap.e0(cameraUpdate)
    }

    override fun onPause() {
        super.onPause()
        binding.map.j()
        binding.storeMap.j()
    }

    override fun onResume() {
        super.onResume()
        binding.map.k()
        binding.storeMap.k()
    }

    /**
     * Both maps write into the same outState after the superclass has saved its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.map.l(outState)
        binding.storeMap.l(outState)
    }

    override fun onStart() {
        super.onStart()
        binding.map.m()
        binding.storeMap.m()
    }

    override fun onStop() {
        super.onStop()
        binding.map.n()
        binding.storeMap.n()
    }
}
