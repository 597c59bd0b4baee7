/*
 * Screen that shows one place passed in the intent. It draws a Kakao map with a marker at the
 * place's coordinates and opens an expanded bottom sheet with the place's name and address. The
 * menu opens a dialog whose confirm and cancel buttons open the place in Google Maps or KakaoMap.
 * The copy button puts the shown address on the clipboard. Both the sheet and the map callback
 * read placeItem, so it must be loaded from the intent first.
 */
package com.melranor.walkon.v2.page.map

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.KakaoMapReadyCallback
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.MapViewInfo
import com.kakao.vectormap.label.LabelOptions
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityLocationInfoBinding
import com.melranor.walkon.v2.page.community.post.PostPlaceSettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/**
 * Walkon Project / LocationInfoActivity
 */
class LocationInfoActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityLocationInfoBinding
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private lateinit var sheetLayout: LinearLayout
    private lateinit var placeItem: LocationSearchItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbarIncluded.popTitle.text = getString(R.string.view_location)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        // This call must come before initBottomSheet, which reads placeItem, and before the map
        // asks for its position. A missing or wrong "location" extra makes the cast throw, and the
        // screen fails to open.
        getIntentExtras()
        setListeners()
        initBottomSheet()
    }

    private fun getIntentExtras() {
        placeItem = intent.getSerializableExtra("location") as LocationSearchItem
    }

    private fun setListeners() {
        // The map starts with lifecycle callbacks shared from ConfirmLocationActivity. mapCallback
        // supplies the start position and places the marker once the map is ready.
        binding.mapView.start(ConfirmLocationActivity.mapLifeCycleCallback, mapCallback)
        binding.menu.setOnClickListener {
            loadSettingsDialog()
        }
        binding.locationInfoLayout.locationCopy.setOnClickListener {
            copyPlaceInfo()
        }
    }

    private fun initBottomSheet() {
        sheetLayout = binding.locationInfoLayout.root
        sheetBehavior = BottomSheetBehavior.from(sheetLayout)
        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        val uiElements = binding.locationInfoLayout
        uiElements.root.visibility = View.VISIBLE
        uiElements.locationName.text = placeItem.name
        uiElements.locationDescription.text = placeItem.addressText
        // The sheet opens fully expanded as soon as the screen is created.
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private val mapCallback = object : KakaoMapReadyCallback() {
        override fun onMapReady(map: KakaoMap) {
            // position is the value getPosition returns, so the marker sits on the same point the
            // map is started at.
            setMarker(map, position)
        }

        override fun getPosition(): LatLng {
            return LatLng.from(placeItem.y.toDouble(), placeItem.x.toDouble())
        }

        override fun getMapViewInfo(): MapViewInfo {
            return super.getMapViewInfo()
        }

        override fun getTag(): Any {
            return super.getTag()
        }

        override fun isVisible(): Boolean {
            return super.isVisible()
        }
    }

    private fun setMarker(map: KakaoMap, position: LatLng) {
        // If the label manager or its layer is null, the marker is skipped without notice. When
        // the marker is added, it is drawn at 70% scale.
        map.labelManager
            ?.layer
            ?.addLabel(LabelOptions.from(position).setStyles(R.drawable.ic_map_marker))
            ?.scaleTo(0.7f, 0.7f)
    }

    private fun loadSettingsDialog() {
        val dialog = PostPlaceSettingFragment()
        val bundle = Bundle()
        bundle.putInt("type", 0)
        dialog.arguments = bundle

        // Confirm opens the place in Google Maps and cancel opens it in KakaoMap, so cancel does
        // more than dismiss the dialog.
        dialog.setListener(object : WalkOnDialogListener {
            override fun onConfirm() {
                sharePlaceViaMap()
            }

            override fun onCancel() {
                sharePlaceViaKakaoMap()
            }
        })
        dialog.show(supportFragmentManager, "settings")
    }

    private fun sharePlaceViaMap() {
        // Puts the coordinates and the address into a geo URI. For y 37.5, x 127.0 and address "A
        // B", this gives geo:37.5,127.0?q=A+B.
        val placeCoordinates = "geo:" + convertLocationString() + "?q=" + parseAddress(placeItem.addressText)
        val gmmIntentUri = Uri.parse(placeCoordinates)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // When no Google Maps activity resolves the intent, nothing happens and no message is
        // shown.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    private fun sharePlaceViaKakaoMap() {
        val placeCoordinates = "kakaomap://look?p=" + convertLocationString()
        val mapUri = Uri.parse(placeCoordinates)

        val mapIntent = Intent(Intent.ACTION_VIEW)
        mapIntent.data = mapUri
        mapIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        mapIntent.setPackage("net.daum.android.map")

        val list = packageManager.queryIntentActivities(mapIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // When KakaoMap does not resolve the intent, its store page opens instead.
        if (list.isEmpty()) {
            val marketLink = "market://details?id=net.daum.android.map"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketLink))
            startActivity(intent)
        } else {
            startActivity(mapIntent)
        }
    }

    private fun parseAddress(address: String): String {
        // Only spaces are replaced, so "12 Main St" becomes "12+Main+St".
        return address.replace(" ", "+")
    }

    private fun convertLocationString(): String {
        // Produces latitude before longitude, the same order used in getPosition. For y 37.5 and x
        // 127.0, this gives 37.5,127.0.
        return placeItem.y + "," + placeItem.x
    }

    private fun copyPlaceInfo() {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the text shown in the sheet, which initBottomSheet filled from addressText, not
        // the place name.
        val clip = ClipData.newPlainText("text", binding.locationInfoLayout.locationDescription.text)
        clipboardManager.setPrimaryClip(clip)
        WalkOnToast.show(this, getString(R.string.challenge_board_address_copied))
    }

    companion object {
    }
}
