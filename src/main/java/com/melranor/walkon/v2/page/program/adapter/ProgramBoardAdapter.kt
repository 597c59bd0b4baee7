/*
 * A RecyclerView adapter that owns the mutable posts list and sends every tap through one onClick
 * callback. The callback carries the item, the position at bind time and the tapped view's id, so
 * the caller tells taps apart by view id. setPostPreference switches between thumbnail-only rows
 * and the full post layout. It does not notify, so rows already bound keep their old mode until
 * rebound. setData replaces all rows, addData appends rows, and updateItem swaps one row matched
 * by id.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemProgramPostBinding
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ProgramBoardAdapter(
    private val onClick: (item: ProgramPostItem, position: Int, id: Int) -> Unit,
    val context: Context,
) : RecyclerView.Adapter<ProgramBoardAdapter.PostViewHolder>() {

    private var showPostInFull: Boolean = false
    val posts : MutableList<ProgramPostItem> = mutableListOf()

    inner class PostViewHolder(private val binding: ItemProgramPostBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProgramPostItem, position: Int) {
            setTypefaces(binding)
            setClickListeners(item, binding, position)

            // In thumbnail mode the image shows only when isThumbnailVisible allows it. Otherwise
            // the protected drawable loads over a white placeholder.
            if (!showPostInFull) {
                binding.postItemThumbnail.isVisible = true
                binding.postItemLayout.isGone = true
                if (item.isThumbnailVisible) {
                    WalkOnV2Util.loadImage(context, binding.postItemThumbnail, item.imagePath)
                } else {
                    GlideApp.with(context)
                        .load(R.drawable.program_post_protected)
                        .placeholder(R.color.white)
                        .into(binding.postItemThumbnail)
                }
            } else {
                binding.postItemLayout.isVisible = true
                // The like and reply rows both use hideLikeLayout, so they always show or hide
                // together.
                binding.likeLayout.isGone = item.hideLikeLayout()
                binding.replyLayout.isGone = item.hideLikeLayout()
                binding.postItemThumbnail.isGone = true
            }

            // executePendingBindings applies the new item at once, so a recycled row does not
            // briefly show the previous post.
            binding.boardItem = item
            binding.executePendingBindings()
        }
    }

    private fun setClickListeners(
        item: ProgramPostItem,
        binding: ItemProgramPostBinding,
        position: Int,
    ) {
        // Each listener captures the position given at bind time, not the holder's position at tap
        // time.
        binding.likeLayout.setOnClickListener {
            onClick(item, position, it.id)
        }

        binding.replyLayout.setOnClickListener {
            onClick(item, position, it.id)
        }

        binding.photo.setOnClickListener {
            onClick(item, position, it.id)
        }

        binding.menu.setOnClickListener {
            onClick(item, position, it.id)
        }

        binding.profileImage.setOnClickListener {
            onClick(item, position, it.id)
        }

        binding.postItemThumbnail.setOnClickListener {
            onClick(item, position, it.id)
        }
    }

    private fun setTypefaces(binding: ItemProgramPostBinding) {
        // The font is fetched again on every bind.
        val typeFace = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
        binding.likeCount.typeface = typeFace
        binding.replyCount.typeface = typeFace
        binding.likeText.typeface = typeFace
        binding.replyText.typeface = typeFace
    }

    fun addData(list: List<ProgramPostItem>) {
        // Notifies only the appended range. For example, 10 existing posts plus 5 new ones gives
        // an insert at 10 with a count of 5.
        val start = posts.size
        posts.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun getData(position: Int) : ProgramPostItem {
        return posts[position]
    }

    override fun getItemCount(): Int {
        return posts.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses one constant view type, and onCreateViewHolder ignores viewType anyway.
        return 393
    }

    fun setData(list: List<ProgramPostItem>) {
        if (posts.isNotEmpty()) {
            posts.clear()
        }
        posts.addAll(list)
        // Rebinds every row, which is also what applies a mode changed by setPostPreference.
        notifyDataSetChanged()
    }

    fun setPostPreference(showPostInFull: Boolean) {
        this.showPostInFull = showPostInFull
    }

    fun updateItem(item: ProgramPostItem) {
        // Matches by id only. If nothing matches, nothing changes. Otherwise the found post's slot
        // is replaced and only that index is rebound.
        val correctItem = posts.find {
            it.id == item.id
        }
        correctItem?.let {
            val index = posts.indexOf(correctItem)
            this.posts[index] = item
            notifyItemChanged(index)
        }
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        holder.bind(posts[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val binding =
            ItemProgramPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PostViewHolder(binding)
    }

}
