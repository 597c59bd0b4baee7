/*
 * Shows a place's title, location, description and story images, fetched from the server for the
 * view id in the launching intent. onCreate must set up the binding and the adapter before the
 * request starts, because the network callback writes to both. The response becomes one text row
 * followed by one image row per story image, and these go to the adapter in a single replace.
 * Tapping an image row loads that row's image into an overlay.
 */
package com.melranor.walkon.v2.page.place

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.WalkonActivityPlaceDetailBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class PlaceDetailActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityPlaceDetailBinding
    private lateinit var placeAdapter: PlaceAdapter

    /**
     * Shows the progress bar, then queues an authenticated request whose body is viewId. The
     * progress bar is hidden in the callback whether or not a point came back.
     */
    private fun getPlaceList(viewId: String) {
        showProgressbar(binding.walkonProgressbar)

        object : AuthRequest<WalkOnNet.Response.Parser.WalkWayPointInfoResponse>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.WalkWayPointInfoResponse?) {
                hideProgressbar(binding.walkonProgressbar)

                // A null response, or a response without a point, leaves the title, location and
                // list as they were and logs no event.
                response?.point?.let { point ->
                    binding.placeTitle.text = point.title
                    binding.placeLocation.text = point.location
                    val placeItems = ArrayList<PlaceItem>().apply {
                        val textItem = PlaceItem(PlaceItem.PLACE_TEXT).apply {
                            description = point.description
                        }
                        add(textItem)

                        point.storyImages.forEach {
                            val imageItem = PlaceItem(PlaceItem.PLACE_IMAGE).apply {
                                imagePath = it
                            }
                            add(imageItem)
                        }
                    }
                    // For example, a point with three story images yields four rows: the text row
                    // at position 0 and the images at positions 1 to 3.
                    placeAdapter.replaceData(placeItems)
                    addSelectLogEvent(
                        "placeDetail",
                        point.title,
                        "place",
                    )
                }
            }
        }.setBodyArgs(viewId).let {
            NetworkManager.getInstance(mContext).queue.add(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityPlaceDetailBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        placeAdapter = PlaceAdapter(this).apply {
            isFirstOnly(true)
            openLoadAnimation(1)
            setOnItemClickListener { adapter, view, position ->
                val item: PlaceItem? = placeAdapter.getItem(position) as PlaceItem?
                item?.let {
                    if (it.itemType == PlaceItem.PLACE_IMAGE) {
                        // A row view without an ImageView of id image is skipped instead of being
                        // passed to the overlay loader.
                        val imageView = view.findViewById<ImageView>(R.id.image) ?: return@let
                        WalkOnV2Util.loadOverlayImage(mContext, imageView, it.imagePath)
                    }
                }
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = placeAdapter

        // Without a view_id extra no request is made, and the screen keeps its empty title and
        // list.
        intent.getStringExtra("view_id")?.let {
            getPlaceList(it)
        }

    }
}
