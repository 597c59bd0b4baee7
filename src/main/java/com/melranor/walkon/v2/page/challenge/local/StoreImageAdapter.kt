/*
 * Feeds a RecyclerView from a list of image URL strings, one image per row. Callers set the list
 * through replaceList, getItemCount reports its size, and onBindViewHolder hands the URL at each
 * position to its holder. The holder loads it through WalkOnV2Util.loadImageBorder with a 25 dp
 * value converted to pixels.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ItemStoreSubImageBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class StoreImageAdapter:RecyclerView.Adapter<StoreImageAdapter.ImageViewHolder>() {
    /**
     * Starts empty, so the adapter shows no rows until replaceList supplies a list.
     */
    private var imageUrls: List<String> = listOf()

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    fun replaceList(list: List<String>){
        // Stores the caller's list reference as it is; rows read from it by index at bind time.
        imageUrls = list
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.SetImage(imageUrls[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = ItemStoreSubImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(binding: ItemStoreSubImageBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        private val binding: ItemStoreSubImageBinding

        init {
            this.binding = binding
        }

        fun SetImage(imgUrl: String){
            // Loads imgUrl into the row's imageView, passing 25 dp converted to pixels with the
            // row's context and truncated to an Int.
            WalkOnV2Util.loadImageBorder(
                binding.root.context,
                binding.imageView,
                imgUrl,
                WalkOnUtils.convertDpToPixel(25f, binding.root.context).toInt()
            )
        }


    }
}
