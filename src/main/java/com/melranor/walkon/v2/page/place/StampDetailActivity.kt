/*
 * Shows a stamp's title, subtitle and optional image taken from intent extras. It reuses the place
 * detail layout and adapter without any network request, and it hides the location line.
 */
package com.melranor.walkon.v2.page.place

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.WalkonActivityPlaceDetailBinding
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity

class StampDetailActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityPlaceDetailBinding
    private lateinit var placeAdapter: PlaceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WalkonActivityPlaceDetailBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        placeAdapter = PlaceAdapter(this).apply {
            isFirstOnly(true)
            openLoadAnimation(1)
            setOnItemClickListener { _, _, _ ->

            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = placeAdapter

        // Missing extras fall back to empty strings, so the title and description show blank text
        // rather than null.
        val imagePath = intent.getStringExtra("img_path") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val subTitle = intent.getStringExtra("sub_title") ?: ""
        binding.placeTitle.text = title
        binding.placeLocation.visibility = View.GONE
        val placeItems = ArrayList<PlaceItem>().apply {
            val textItem = PlaceItem(PlaceItem.PLACE_TEXT).apply {
                description = subTitle
            }

            add(textItem)

            // The image row is always built but is only added when imagePath is non-empty. A stamp
            // with no image therefore shows just the text row.
            val imageItem = PlaceItem(PlaceItem.PLACE_IMAGE).apply {
                this.imagePath = imagePath
            }

            if (imagePath.isNotEmpty())
                add(imageItem)

        }
        placeAdapter.replaceData(placeItems)

        // The logged event carries the stamp title, which is empty when the title extra was
        // missing.
        addSelectLogEvent(
            "StampDetail",
            title,
            "StampDetail",
        )
    }
}
