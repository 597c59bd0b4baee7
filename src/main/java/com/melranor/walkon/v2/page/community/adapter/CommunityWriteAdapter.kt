/*
 * Shows image thumbnails with remove buttons. Paths are read from imageList.value at count and
 * bind time, and no observer is registered, so list changes appear only after the adapter is
 * notified. Remove taps go to the listener set through setOnItemClickListener. A tap before that
 * call throws UninitializedPropertyAccessException, because the field is lateinit.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemImageThumbnailCommunityBinding
import com.melranor.walkon.v2.utils.WalkOnUtils

class CommunityWriteAdapter(private var imageList: LiveData<ArrayList<String>>, private val context : Context):RecyclerView.Adapter<CommunityWriteAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onClick(v: View, position: Int)
    }

    private lateinit var itemClickListener: OnItemClickListener

    /**
     * A null list value counts as zero rows.
     */
    override fun getItemCount() = imageList.value?.size?:0

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(holder){
            is ViewHolder -> {
                // If the value is null or lacks this entry's path at bind time, the row keeps
                // whatever it showed before.
                imageList.value?.get(position)?.let {
                    holder.bind(it, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemImageThumbnailCommunityBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    inner class ViewHolder(private val binding: ItemImageThumbnailCommunityBinding) : RecyclerView.ViewHolder(
        binding.root
    ){

        /**
         * The position reported on remove is the one captured at this bind, so it matches the list
         * only until rows shift without a rebind.
         */
        fun bind(item:String, pos:Int){
            binding.imageRemove.visibility = View.VISIBLE
            binding.imageRemove.setOnClickListener {
                itemClickListener.onClick(it,pos)
            }
            // Center-cropped, then rounded with a 17dp radius converted to pixels for this
            // context; white fills the image while it loads.
            Glide.with(binding.image)
                .load(item)
                .transform(CenterCrop(), RoundedCorners(
                    WalkOnUtils.convertDpToPixel(17f, context).toInt()
                ))
                .placeholder(R.color.white)
                .into(binding.image)
            binding.executePendingBindings()
        }
    }
}
