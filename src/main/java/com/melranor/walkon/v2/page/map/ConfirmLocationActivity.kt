/*
 * Lets the user confirm their current position as a residence or office location, or one or both
 * in the signup flow, by showing it on a map and posting it to the server. Startup runs onCreate,
 * map start, onMapReady, the permission check and then setLocation, which fetches a fix off the
 * main thread, checks that it exists and is not mocked, looks up its address and draws the address
 * text, marker and info window. The confirm button either posts the location directly through
 * confirmLocation or first asks the server through checkForLocationConfirm, whose reply can lead
 * through the sync data request and the count dialogs before the post. Fields carry the shared
 * state: location, locationType from the intent, numberSelected from the bottom sheet, and
 * isAuthInProcess, which blocks repeated confirm taps until a dialog or a successful post clears
 * it. A successful post sets locationAuthComplete, so finish returns RESULT_OK with is_update.
 */
package com.melranor.walkon.v2.page.map

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.KakaoMapReadyCallback
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.MapLifeCycleCallback
import com.kakao.vectormap.camera.CameraUpdateFactory
import com.kakao.vectormap.label.LabelOptions
import com.kakao.vectormap.mapwidget.InfoWindowOptions
import com.kakao.vectormap.mapwidget.component.GuiImage
import com.kakao.vectormap.mapwidget.component.GuiLayout
import com.kakao.vectormap.mapwidget.component.GuiText
import com.kakao.vectormap.mapwidget.component.Orientation
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.ActivityConfirmLocationBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnSpannableDialogFragment
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ConfirmLocationActivity : WalkonBaseActivity() {

    companion object {
        /**
         * Kept in the companion, so every instance shares this one callback object. onMapError
         * therefore finds its screen through the application's current activity, not through this
         * instance.
         */
        val mapLifeCycleCallback: MapLifeCycleCallback = object : MapLifeCycleCallback() {
            override fun onMapDestroy() {}
            override fun onMapError(error: Exception?) {
                val application = WalkONApplication.getApplication()
                val context = application.applicationContext
                val activity = application.currentActivity

                // Screen name reported when no activity is current. When one is current, its
                // localClassName replaces it.
                var screen = "kakaoMapError::"
                // The current activity is treated as a WalkonBaseActivity so it can show the map
                // error alert without a listener.
                activity?.also {
                    (it as WalkonBaseActivity).also { walkonBaseActivity ->
                        walkonBaseActivity.alertDialog(
                            context.getString(R.string.location_alert_map_error),
                            false,
                            null
                        )
                        screen = walkonBaseActivity.localClassName
                    }
                }
                // The report is sent whether or not an activity was found.
                // error?.message.toString() gives the text "null" when the error or its message is
                // null.
                WalkOnMaintenanceUtils.sendErrorReport(context, screen, error?.message.toString())
            }
        }
    }

    /**
     * Assigned only by initBottomSheet, which is why onBackPressed checks isInitialized before
     * using it.
     */
    private lateinit var sheetLayout: LinearLayout
    private lateinit var binding: ActivityConfirmLocationBinding

    /**
     * Set in onMapReady. setMarker uses it directly, while onActivityResult checks isInitialized
     * first.
     */
    lateinit var map: KakaoMap

    // 80: residence, 81: office, 82: right after signup
    private var locationType: Int = 0
    /**
     * Becomes true only after the confirm post succeeds. finish reads it to decide whether to
     * return a result.
     */
    private var locationAuthComplete = false

    /**
     * Read from the expired intent extra. When it is true and the type is not 82, the confirm
     * button goes through the server check before posting.
     */
    private var locationAuthValid = false
    /**
     * Number of the two bottom sheet options that are selected, kept between 0 and 2 by
     * updateSelectionUI. guideText and separatorKey both read it.
     */
    private var numberSelected: Int = 0

    /**
     * Latest fix from getLocation, replaced by setLocation, resetLocation or a permission grant.
     * It is null when no fix was available.
     */
    private var location: Location? = null

    /**
     * Set when the confirm button starts a flow. Dialog cancels, the rejecting count dialog and a
     * successful post clear it, and taps in between are ignored.
     */
    var isAuthInProcess = false

    /**
     * Both are filled by getFaqLinks when its response arrives and stay null until then.
     */
    private var helpUrl: String? = null
    private var purposeUrl: String? = null

    /**
     * Shown when the server already holds a confirmed place of this type. Confirming moves on to
     * the count dialog with the same count; cancelling ends the flow so the button works again.
     */
    private fun CheckLocalChallengeDialog(place: String, count: Int) {
        alertDialog(
            getString(R.string.confirm_location_alert_local_confirm, place),
            true,
            false,
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    loadSpannableDialog(count)
                }

                override fun onCancel() {
                    isAuthInProcess = false
                }
            })
    }

    /**
     * First confirm step when locationAuthValid is set. It sends the type key and coordinates to
     * the auth check endpoint, and the reply chooses between a direct post and the change flow.
     */
    private fun checkForLocationConfirm() {
        // Without a fix nothing is sent, and the in-progress flag is cleared so the button can be
        // tapped again.
        val location = location ?: run {
            isAuthInProcess = false
            return
        }

        val request = object : AuthRequest<WalkOnNet.Response.Parser.LocationAuthCheckData?>(
            mContext,
            WalkOnNet.Url.USER_LOCATION_HYPHEN_AUTH_AUTH_CHECK
        ) {
            override fun deliverResponse(data: WalkOnNet.Response.Parser.LocationAuthCheckData?) {
                super.deliverResponse(data)
                data?.let {
                    // When isChange is true, the sync data is fetched so the change dialogs can
                    // show the remaining count. When it is false, the location is posted right
                    // away with confirm value n.
                    if (it.isChange) {
                        getLocationAuthData(it.count)
                    } else {
                        confirmLocation(it.isChange)
                    }
                }
            }
        }

        // The body is sent as type key, latitude, longitude. separatorKey depends on locationType
        // and, for type 82, on the sheet selection.
        request.setBodyArgs(separatorKey, location.latitude, location.longitude)

        request.setExtraErrorListener { error ->
            val statusCode = error.networkResponse?.statusCode ?: 400
            showErrorDialog(
                getString(R.string.error_default_text),
                ErrorScreenStatusCode.LOCATION_AUTH.screenCode,
                statusCode
            )
            // Besides the error dialog, the status and the account uid are logged under one key
            // for this endpoint.
            addFirebaseLogs(
                "LOCATION_AUTH_NETWORK_ERROR",
                "statusCode:" + statusCode + " ,uid:" + WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
            )
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. When it is missing, the settings dialog opens here and
     * false is returned, so callers simply skip fetching a fix.
     */
    private fun checkLocationPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            true
        } else {
            loadPermissionsDialog()
            false
        }
    }

    /**
     * Both branches use request code 101, and onActivityResult answers that code by fetching the
     * location again. true opens this app's details page; false opens the developer settings and
     * is used from the mock location alert.
     */
    private fun onCallAppSettings(isPermissionDialog: Boolean) {
        val intent = Intent()

        if (isPermissionDialog) {
            intent.apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:$packageName")
                startActivityForResult(this, 101)
            }
        } else {
            intent.apply {
                action = Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
                startActivityForResult(this, 101)
            }
        }
    }

    /**
     * Called before the address lookup and before each post, and every failing call shows its own
     * alert and returns false. The null case comes first, so the mock check can safely use
     * location!!.
     */
    private fun checkLocationValidity(): Boolean {
        when {
            location == null -> {
                alertDialog(
                    getString(R.string.location_auth_alert_enable_gps),
                    false,
                    false,
                    object : WalkOnDialogListener {
                        override fun onConfirm() {
                            // In the signup flow the screen is replaced by a fresh main task; for
                            // other types it just closes.
                            if (locationType == 82) {
                                finishAndStartMain()
                            } else {
                                finish()
                            }
                        }

                        override fun onCancel() {}
                    })

                return false
            }

            // Mocked fixes are rejected. Confirm opens settings, and cancel closes the screen
            // except in the signup flow; both clear the in-progress flag.
            WalkOnV2Util.isLocationMocked(location!!) -> {
                alertDialog(
                    getString(R.string.location_auth_alert_mock_location_detected),
                    true,
                    false,
                    getString(R.string.title_settings),
                    object : WalkOnDialogListener {
                        override fun onConfirm() {
                            isAuthInProcess = false
                            onCallAppSettings(false)
                        }

                        override fun onCancel() {
                            isAuthInProcess = false
                            if (locationType != 82) {
                                finish()
                            }
                        }
                    })

                return false
            }

            else -> {
                return true
            }
        }
    }

    /**
     * Clears the task so main is the only activity left. The call to finish still runs the
     * overridden result logic.
     */
    private fun finishAndStartMain() {
        val intent = Intent(mContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The bottom sheet is only for the signup flow. It is launched on the main dispatcher, so it
     * may run after sendLocation has already queued the address request.
     */
    private fun setLocationUI() {
        if (locationType == 82) {
            CoroutineScope(Dispatchers.Main).launch {
                initBottomSheet()
            }
        }

        sendLocation()
    }

    /**
     * Checks the type again because onBackPressed can call it directly. The sheet's confirm only
     * hides the sheet, and its skip leaves for main like the screen's own skip button.
     */
    private fun initBottomSheet() {
        if (locationType == 82) {

            sheetLayout = binding.locationSheetLayout.root
            sheetLayout.visibility = View.VISIBLE

            binding.locationSheetLayout.also {

                it.residenceLayout.setOnClickListener { view -> updateSelectionUI(view) }
                it.officeLayout.setOnClickListener { view -> updateSelectionUI(view) }

                it.buttonConfirm.apply {
                    setOnClickListener {
                        sheetLayout.visibility = View.GONE
                    }
                }

                it.buttonSkip.setOnClickListener {
                    finishAndStartMain()
                }
            }
        }
    }

    /**
     * The counter is updated from the old state before toggling, so it matches the number of
     * selected views. For example: both off gives 0, tap residence gives 1, tap office gives 2,
     * tap residence again gives 1. Confirm stays enabled while at least one option is on.
     */
    private fun updateSelectionUI(view: View) {
        if (view.isSelected) --this.numberSelected else ++this.numberSelected

        view.isSelected = !view.isSelected
        binding.locationSheetLayout.buttonConfirm.isEnabled = numberSelected > 0
    }

    private fun sendLocation() {
        // Validation shows its alerts on failure, and the extra null check lets location!! be
        // used.
        if (checkLocationValidity() && location != null) {
            getMyLocationAddress(location!!)
        }
    }

    /**
     * The provider lookup runs on the default dispatcher. await suspends the caller, which then
     * resumes on its own dispatcher.
     */
    private suspend fun getLocation(): Location? {
        val result = CoroutineScope(Dispatchers.Default).async {
            WalkOnV2Util.getLocationFromProvider(this@ConfirmLocationActivity)
        }.await()
        return result
    }

    /**
     * Used on startup and after settings or permission changes. It validates and then calls
     * setLocationUI, which validates again inside sendLocation.
     */
    private fun setLocation() {
        CoroutineScope(Dispatchers.Main).launch {
            location = getLocation()

            if (checkLocationValidity()) {
                setLocationUI()
            }
        }
    }

    /**
     * Used by the my-location button. It refreshes the fix and the address without touching the
     * bottom sheet.
     */
    private fun resetLocation() {
        CoroutineScope(Dispatchers.Main).launch {
            location = getLocation()
            sendLocation()
        }
    }

    private val mapReadyCallback: KakaoMapReadyCallback = object : KakaoMapReadyCallback() {
        // default map position
        override fun getPosition(): LatLng {
            return LatLng.from(37.4979518, 127.0276190)
        }

        override fun onMapReady(kakaoMap: KakaoMap) {
            // Storing map before setLocation lets the later setMarker calls from this path use it.
            map = kakaoMap // map view ready

            if (checkLocationPermission()) setLocation()
        }
    }

    private fun getMyLocationAddress(location: Location) {
        // A fix that fails isLocationValid sends nothing. The reply is used only when meta reports
        // at least one result, and only its first document feeds the address text and marker;
        // otherwise the screen is left as it was.
        if (WalkOnV2Util.isLocationValid(location)) {
            val request = object : AuthRequest<WalkOnNet.Response.Parser.LocationSearchResult?>(
                mContext,
                WalkOnNet.Url.MAP_LOCATION
            ) {
                override fun deliverResponse(result: WalkOnNet.Response.Parser.LocationSearchResult?) {
                    super.deliverResponse(result)
                    if (result != null) {
                        val meta = result.meta
                        if (meta != null && meta.total_count >= 1) {
                            val address = result.documents?.get(0)
                            setLocationAddress(address, result.location)
                        }
                    }
                }
            }

            // This endpoint takes latitude first, then longitude.
            request.setBodyArgs(location.latitude, location.longitude)

            NetworkManager.getInstance(mContext).queue.add(request)
        }
    }

    private fun setLocationAddress(
        locationAddress: WalkOnNet.Response.Parser.LocationAddress?,
        locationData: WalkOnNet.Response.Parser.LocationSearchResult.Location?
    ) {
        // Prefers the road address and falls back to the lot address. district holds the second
        // level region name for the info window. address holds the first and second level names,
        // each followed by a space, so A and B give "A B ".
        val district = StringBuilder()
        val address = StringBuilder()

        if (locationAddress?.road_address != null) {
            district.append(locationAddress.road_address.region_2depth_name)
            address.append(locationAddress.road_address.region_1depth_name + " ")
                .append(locationAddress.road_address.region_2depth_name + " ")
        } else {
            district.append(locationAddress?.address?.region_2depth_name)
            address.append(locationAddress?.address?.region_1depth_name + " ")
                .append(locationAddress?.address?.region_2depth_name + " ")
        }

        // Text and map changes are posted to the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            setAddressText(address.toString())
            setMarker(district.toString(), locationData?.x, locationData?.y)
        }
    }

    /**
     * Suffix shown after the address. It is fixed for types 80 and 81. In signup it follows the
     * selection: both, residence, or office, and office is also used when nothing is selected.
     */
    private val guideText: String
        get() = if (locationType != 82) {
            getString(R.string.confirm_location)
        } else {
            if (numberSelected == 2) {
                getString(R.string.confirm_location_both)
            } else if (numberSelected == 1) {
                if (binding.locationSheetLayout.residenceButton.isSelected) {
                    getString(R.string.confirm_location_residence)
                } else {
                    getString(R.string.confirm_location_office)
                }
            } else {
                getString(R.string.confirm_location_office)
            }
        }

    private fun setAddressText(address: String) {
        // The result is the address, a space and the guide text. The span below covers indexes 0
        // until address.length, for example 0 to 4 for "A B ", so only the address, trailing space
        // included, is colored.
        val builder = StringBuilder(address).append(" ").append(guideText)
        val color = resources.getColor(R.color.clear_blue, null)
        val text = SpannableString(builder.toString())
        // highlight the address part
        text.setSpan(ForegroundColorSpan(color), 0, address.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.addressName.text = text
    }

    private fun setMarker(district: String, x: String?, y: String?) {
        if (x != null && y != null) {
            val latitude = y.toDouble()
            val longitude = x.toDouble()

            val options = LabelOptions.from(LatLng.from(latitude, longitude)).setStyles(2131231268)
            val labelManager = map.labelManager
            if (labelManager != null) {
                val layer = labelManager.layer
                if (layer != null) {
                    // Old labels are cleared first so only one marker shows. The new label is
                    // scaled to 0.7 and made not clickable.
                    layer.removeAll()
                    layer.addLabel(options) { _, label ->
                        if (label != null) {
                            label.scaleTo(0.7f, 0.7f)
                            label.setClickable(false)
                        }
                        label?.show()
                    }
                }
            }

            val mapWidgetManager = map.mapWidgetManager
            if (mapWidgetManager != null) {
                // Info windows work the same way: the previous one is removed before the district
                // window is added.
                mapWidgetManager.infoWindowLayer.removeAll()
                mapWidgetManager.infoWindowLayer.addInfoWindow(getCurrentInfoWindow(latitude, longitude, district))
            }

            // The camera is centered on the same point as the marker and the window.
            map.moveCamera(CameraUpdateFactory.newCenterPosition(LatLng.from(latitude, longitude)))
        }
    }

    private fun getCurrentInfoWindow(
        lat: Double,
        lon: Double,
        address: String
    ): InfoWindowOptions {
        // Builds the bubble shown over the marker: a vertical layout on the window_body image. It
        // holds the address in 12dp black text above the current location caption in 8dp warm grey
        // text, with the window_tail image under it. Both text sizes are converted from dp to
        // pixels.
        val layout = GuiLayout(Orientation.Vertical)

        val bodyImage = GuiImage(R.drawable.window_body, true)
        bodyImage.setFixedArea(7, 7, 7, 7)

        val addressText = GuiText(address)
        addressText.textSize = WalkOnUtils.convertDpToPixel(12.0f, mContext).toInt()
        addressText.textColor = ResourcesCompat.getColor(resources, R.color.black, null)

        val myText = GuiText(getString(R.string.current_location))
        myText.textSize = WalkOnUtils.convertDpToPixel(8.0f, mContext).toInt()
        myText.textColor = ResourcesCompat.getColor(resources, R.color.warm_grey, null)
        myText.paddingTop = 10

        layout.setPadding(16, 16, 16, 16)
        layout.setBackground(bodyImage)
        layout.addView(addressText)
        layout.addView(myText)

        val options = InfoWindowOptions.from(LatLng.from(lat, lon))
        options.setBody(layout)
        options.setBodyOffset(0.0f, -4.0f)
        options.setTail(GuiImage(R.drawable.window_tail, false))
        options.setTailOffset(0.0f, -130.0f)
        options.setVisible(true)
        return options
    }

    private fun getLocationAuthData(count: Int) {
        // Fetches this user's stored residence and activity entries. The count from the check
        // reply is passed unchanged to checkLocation.
        val request = object : AuthRequest<WalkOnNet.Response.Parser.LocationAuthSyncData?>(
            mContext
        ) {
            override fun deliverResponse(data: WalkOnNet.Response.Parser.LocationAuthSyncData?) {
                super.deliverResponse(data)
                data?.let {
                    checkLocation(it, count)
                }
            }
        }

        // Errors here use the LOCATION_GET_DATA screen code, while the check and post requests use
        // LOCATION_AUTH.
        @Suppress("DEPRECATION")
        request.setExtraErrorListener { error ->
            val statusCode = error.networkResponse?.statusCode ?: 400
            showErrorDialog(
                getString(R.string.error_default_text),
                ErrorScreenStatusCode.LOCATION_GET_DATA.screenCode,
                statusCode
            )
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun checkLocation(data: WalkOnNet.Response.Parser.LocationAuthSyncData, count: Int) {
        // Only types 80 and 81 are handled, reading the residence or activity entry. A confirmed
        // place first asks through CheckLocalChallengeDialog. An unconfirmed entry with an auth
        // date above 0 or a place name goes straight to the count dialog. With neither, no dialog
        // is shown.
        if (locationType == 80) {
            val residence = data.residence

            if (residence.authYN == WalkOnNet.Response.Parser.LocationAuthSyncData.locationConfirmed) {
                CheckLocalChallengeDialog(residence.place, count)
            } else if (residence.authDate > 0 || !residence.place.isNullOrEmpty()) {
                loadSpannableDialog(count)
            }

        } else if (locationType == 81) {

            val activity = data.activity
            if (activity.authYN == WalkOnNet.Response.Parser.LocationAuthSyncData.locationConfirmed) {
                CheckLocalChallengeDialog(activity.place, count)
            } else if (activity.authDate > 0 || !activity.place.isNullOrEmpty()) {
                loadSpannableDialog(count)
            }
        }
    }

    private fun loadSpannableDialog(count: Int) {
        // A positive count offers the change and shows the remaining count. A count of zero or
        // less shows the reject text with 0, and confirming it only ends the flow.
        val changeable = count > 0
        val message = if (changeable) {
            getString(
                R.string.confirm_location_alert_confirm,
                getString(if (locationType == 81) R.string.location_working else R.string.location_residential)
            )
        } else {
            getString(R.string.confirm_location_alert_reject)
        }
        // The text is the message, a space, the number and the 회 suffix.
        val text = StringBuilder(message).append(" ").append(if (changeable) count else 0).append("회").toString()

        val listener = object : WalkOnDialogListener {
            override fun onConfirm() {
                if (changeable) {
                    confirmLocation(true)
                } else {
                    isAuthInProcess = false
                }
            }

            override fun onCancel() {
                isAuthInProcess = false
            }
        }

        val dialogFragment = WalkOnSpannableDialogFragment(text, listener)
        val bundle = Bundle()
        // These keys tell the dialog where the number sits. position is message.length + 1, just
        // after the space, and count is the number's digit length. For a 20 character message and
        // count 3, position is 21 and length is 1, which covers the 3.
        bundle.putInt("count", count.toString().length)
        bundle.putInt("position", message.length + 1)
        bundle.putInt("item_id", R.color.clear_blue)
        bundle.putInt("type", 0)
        // The dialog cannot be dismissed by back or by an outside tap. The cancel flag is added
        // only in the changeable case.
        dialogFragment.isCancelable = false
        if (changeable) {
            bundle.putBoolean("cancel", true)
        }

        // A failure to show the dialog is reported under this class and method name instead of
        // being thrown.
        try {
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "spannableDialog")
        } catch (e: Exception) {
            val screen = ConfirmLocationActivity::class.java.simpleName + "@loadSpannableDialog"
            WalkOnMaintenanceUtils.sendErrorReport(mContext, screen, e.message ?: "")
        }
    }

    /**
     * Server key for the location type. 80 gives residence and 81 gives office. For 82, two
     * selections give both, a selected residence button gives residence, and anything else,
     * including no selection, gives office. Any other type gives residence.
     */
    private val separatorKey: String
        get() = when (locationType) {
            80 -> WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeResidence
            81 -> WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeOffice
            82 -> {
                if (numberSelected == 2) {
                    WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeBoth
                } else if (binding.locationSheetLayout.residenceButton.isSelected) {
                    WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeResidence
                } else {
                    WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeOffice
                }
            }
            else -> WalkOnNet.Response.Parser.LocationAuthCheckData.authTypeResidence
        }

    private fun confirmLocation(isChange: Boolean) {
        // Final post. It validates the fix again, then sends the type key, y or n, latitude and
        // longitude. On success it marks completion, shows a toast, clears the in-progress flag
        // and closes, going to main in signup.
        if (checkLocationValidity() && location != null) {

            // y when the server reported a change and the user accepted it; n on the direct paths.
            val confirmValue = if (isChange) "y" else "n"
            val request = object : AuthRequest<Any?>(
                mContext,
                WalkOnNet.Url.USER_LOCATION_HYPHEN_AUTH_AUTH
            ) {

                override fun deliverResponse(data: Any?) {
                    super.deliverResponse(data)
                    locationAuthComplete = true

                    WalkOnToast.show(
                        this@ConfirmLocationActivity,
                        getString(R.string.confirm_location_toast_complete)
                    )
                    isAuthInProcess = false

                    if (locationType == 82) {
                        finishAndStartMain()
                    } else {
                        finish()
                    }
                }
            }

            @Suppress("DEPRECATION")
            request.setBodyArgs(
                separatorKey,
                confirmValue,
                location!!.latitude,
                location!!.longitude
            )

            @Suppress("DEPRECATION")
            request.setExtraErrorListener { error ->
                val statusCode = error.networkResponse?.statusCode ?: 400
                showErrorDialog(
                    getString(R.string.error_default_text),
                    ErrorScreenStatusCode.LOCATION_AUTH.screenCode,
                    statusCode
                )
            }

            NetworkManager.getInstance(mContext).queue.add(request)
        }
    }

    private fun loadPermissionsDialog() {
        // dialogLoaded stays true while this dialog is open, so onRequestPermissionsResult does
        // not stack a second one. Settings opens the app details page with code 101, and cancel
        // closes the screen.
        dialogLoaded = true
        alertDialog(
            getString(R.string.location_auth_alert_enable_location_permissions),
            true,
            getString(R.string.title_settings),
            10,
            object : WalkOnDialogListener {
                override fun onConfirm() {
                    dialogLoaded = false
                    onCallAppSettings(true)
                }

                override fun onCancel() {
                    dialogLoaded = false
                    finish()
                }
            })
    }

    private fun getFaqLinks() {
        // On success the purpose and help links replace any earlier values; a null body leaves
        // them unchanged.
        val request = object : AuthRequest<WalkOnNet.Response.Parser.LocationFaqData?>(
            mContext
        ) {
            override fun deliverResponse(data: WalkOnNet.Response.Parser.LocationFaqData?) {
                super.deliverResponse(data)
                data?.let {
                    this@ConfirmLocationActivity.purposeUrl = it.purpose
                    this@ConfirmLocationActivity.helpUrl = it.help
                }
            }
        }

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    private fun setListeners() {
        // Starting the map view leads to onMapReady, which begins the location flow.
        binding.mapView.start(mapLifeCycleCallback, mapReadyCallback)

        binding.infoPurpose.setOnClickListener {
            startActivity(Intent(mContext, InformationRegionalCertificationActivity::class.java))
        }

        binding.infoHelp.setOnClickListener {
            startActivity(Intent(mContext, InformationRegionalAuthenticationActivity::class.java))
        }

        // Routes the confirm tap. Signup posts directly, an expired extra goes through the server
        // check, and every other case posts directly. A tap while isAuthInProcess is set does
        // nothing.
        binding.buttonConfirm.setOnClickListener {
            if (!isAuthInProcess) {
                isAuthInProcess = true
                if (locationType == 82) {
                    confirmLocation(false)
                } else if (locationAuthValid) {
                    checkForLocationConfirm()
                } else {
                    confirmLocation(false)
                }
            }
        }

        // Skip goes to main with a cleared task for any type, but setUI makes the button visible
        // only for type 82.
        binding.buttonSkip.setOnClickListener {
            finishAndStartMain()
        }

        binding.myLocation.setOnClickListener {
            resetLocation()
        }
    }

    private fun setUI() {
        // Reads the type and expired extras. A type other than 80, 81 or 82 keeps the layout's
        // default title and button text.
        locationType = intent.getIntExtra("location", 0)
        locationAuthValid = intent.getBooleanExtra("expired", false)

        when (locationType) {
            80 -> {
                binding.appbarIncluded.popTitle.text = getString(R.string.location_residential)
                binding.buttonConfirm.text = getString(R.string.confirm_location_button_confirm)
            }
            81 -> {
                binding.appbarIncluded.popTitle.text = getString(R.string.location_working)
                binding.buttonConfirm.text = getString(R.string.confirm_location_button_confirm)
            }
            82 -> {
                binding.appbarIncluded.popTitle.text = getString(R.string.signup)
                binding.buttonSkip.visibility = View.VISIBLE
                binding.buttonConfirm.text =
                    getString(R.string.confirm_location_button_confirm_and_start)
            }
        }
    }

    fun addFirebaseLogs(key: String, value: String?) {
        // Sends one key and value as a bundle, using the application context.
        val bundle = Bundle()
        bundle.putString(key, value)
        FirebaseLog.addLog(WalkONApplication.getContext(), bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before the three calls below, because each of them uses it.
        binding = ActivityConfirmLocationBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setSupportActionBar(it.appbarIncluded.toolbar)
        }


        getFaqLinks()
        setListeners()
        setUI()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the settings opened with request code 101 repeats the onMapReady path.
        if (requestCode == 101 && ::map.isInitialized && checkLocationPermission()) {
            setLocation()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 101 is handled. A grant fetches the fix and continues as on startup. A
        // denial or an empty result shows the settings dialog unless one is already open.
        if (requestCode == 101) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CoroutineScope(Dispatchers.Default).launch {
                    location = getLocation()

                    if (checkLocationValidity()) {
                        setLocationUI()
                    }
                }
            } else if (!dialogLoaded) {
                loadPermissionsDialog()
            }
        }
    }

    override fun onBackPressed() {
        // In signup, back shows the selection sheet again instead of leaving, creating it first if
        // setLocationUI never did.
        if (locationType == 82) {
            if (!::sheetLayout.isInitialized) initBottomSheet()
            sheetLayout.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // Every close passes here, including finishAndStartMain and the dialog paths. RESULT_OK
        // with is_update is set only after a successful post; otherwise no result is set.
        if (locationAuthComplete) {
            val intent = Intent().apply {
                putExtra("is_update", locationAuthComplete)
            }
            setResult(RESULT_OK, intent)
        }

        super.finish()
    }
}
