/*
 * Feeds place cards to a RecyclerView as an endless carousel: once more than one item is held, the
 * adapter reports Int.MAX_VALUE positions and maps each position back to a list item with modulo.
 * replaceData fills the backing list and refreshes the view. View types come from each item's
 * itemType, every type is inflated as a spot card, and a tap hands the raw adapter position to the
 * caller's listener.
 */
package com.melranor.walkon.v2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceItem
import com.melranor.walkon.databinding.PlaceItemSpotBinding
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class PlaceCardAdapter(
        val activity: FragmentActivity?,
        val onItemClickListener: PlaceCardAdapter.OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val PlaceList: ArrayList<PlaceItem> = ArrayList()

    inner class SpotViewHolder(private val binding: PlaceItemSpotBinding) : RecyclerView.ViewHolder(binding.root) {
        fun SetSpotPlaceData(item: PlaceItem, position: Int) {

            // Corner radius for the rounded thumbnail: 25dp converted to pixels for the activity's
            // screen density, used both for the fallback drawable and for loaded images.
            val width = WalkOnUtils.convertDpToPixel(25f, activity).toInt()

            // An empty imagePath falls back to the bundled empty-course image, center-cropped and
            // rounded, with white shown while it loads.
            if (item.imagePath.isEmpty()) {
                GlideApp.with(activity!!.baseContext).load(R.drawable.img_course_empty).transform(CenterCrop(), RoundedCorners(width)).placeholder(R.color.white).into(binding.thumbnail)
            } else {
                WalkOnV2Util.loadImage(activity!!.baseContext, binding.thumbnail, item.imagePath, width)
            }
            binding.title.text = item.title
            binding.category.text = item.subTitle
            binding.description.text = item.description
            binding.card.setOnClickListener {
                // Passes the adapter position, not the list index; with looping, position 7 in a
                // 3-item list is item 1, so the listener must apply position % size itself.
                onItemClickListener.onItemClick(binding.root, binding.card, position)
            }
        }
    }

    override fun getItemCount(): Int {
        // With two or more items the list loops without end; with zero or one item the real size
        // is returned, so a single card does not repeat.
        if (PlaceList.size > 1) {
            return Int.MAX_VALUE
        }
        return PlaceList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Wraps the position into the list: with 4 items, position 9 reads index 1.
        val i = PlaceList[position % PlaceList.size]
        return i.itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = PlaceList[position % PlaceList.size]
        // Only PLACE_SPOT items are bound; items of any other type leave the holder unbound.
        when (item.itemType) {
            PlaceItem.PLACE_SPOT -> {
                (holder as SpotViewHolder).SetSpotPlaceData(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PlaceItem.PLACE_SPOT -> {
                val inflater = PlaceItemSpotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Each card fills the RecyclerView in both directions, giving one card per page.
                inflater.root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                SpotViewHolder(inflater)
            }
            else -> {
                val inflater = PlaceItemSpotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                inflater.root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
                SpotViewHolder(inflater)
            }
        }
    }

    fun replaceData(data: Collection<PlaceItem>) {
        // Skips the copy when handed the backing list itself, since clearing it first would empty
        // the source; the full refresh still runs.
        if (data !== PlaceList) {
            PlaceList.clear()
            PlaceList.addAll(data)
        }
        notifyDataSetChanged()
    }
    interface OnItemClickListener {
        fun onItemClick(root: View, card: View, position: Int)
    }
}
