/*
 * Shows challenge board posts in a RecyclerView, one data-bound row per ChallengeBoardItem.
 * setData replaces the list, addData appends a page, and updateItem swaps one entry, each with the
 * matching notify call. Binding puts the item into the layout, wires six clickable areas to one
 * shared listener, sets fonts and rebuilds the content constraints for the item type. The listener
 * must be registered through setOnItemClickListener before any row is tapped.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ChallengeItemBoardPostCombinedBinding
import com.melranor.walkon.v2.utils.WalkOnUtils

class ChallengeBoardAdapter(private val context: Context) : RecyclerView.Adapter<ChallengeBoardAdapter.ViewHolder>() {
    /**
     * Entries may be null; null entries are counted as rows but never bound.
     */
    private val boardItemList = arrayListOf<ChallengeBoardItem?>()
    /**
     * lateinit: a click before setOnItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener
    interface OnItemClickListener { fun onClick(view: View, item: ChallengeBoardItem, position: Int) }

    inner class ViewHolder(private val binding: ChallengeItemBoardPostCombinedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChallengeBoardItem, position: Int) {
            binding.boardItem = item
            setClickListeners(binding, position)
            setTypefaces(binding)
            changeConstraints(item, binding)
        }
    }

    /**
     * Both branches clear and reconnect the same two anchors, so a reused layout never keeps the
     * other branch's constraints.
     */
    private fun changeConstraints(item: ChallengeBoardItem?, binding: ChallengeItemBoardPostCombinedBinding) {
        val set = ConstraintSet()
        val root = binding.root as ConstraintLayout
        val contentId = binding.content.id

        // Notices (type 3) get no photo column: content sits 24dp from the parent's left and 12dp
        // above its bottom.
        if (item != null && item.itemType == 3) {
            set.clone(root)

            set.clear(contentId, ConstraintSet.LEFT)
            set.clear(contentId, ConstraintSet.BOTTOM)
            set.connect(contentId, ConstraintSet.LEFT, root.id, ConstraintSet.LEFT, WalkOnUtils.convertDpToPixel(24f, context).toInt())
            set.connect(contentId, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM, WalkOnUtils.convertDpToPixel(12f, context).toInt())
            set.applyTo(root)
        } else {
            set.clone(root)

            set.clear(contentId, ConstraintSet.LEFT)
            set.clear(contentId, ConstraintSet.BOTTOM)
            // Other posts align content with the photo's left edge and use bias 0 to pin it to the
            // top of its vertical span.
            set.connect(contentId, ConstraintSet.LEFT, binding.photo.id, ConstraintSet.LEFT)
            set.connect(contentId, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM)
            set.setVerticalBias(contentId, 0f)
            set.applyTo(root)
        }
    }

    private fun setClickListeners(binding: ChallengeItemBoardPostCombinedBinding, adapterPosition: Int) {
        // The item is read from the binding at click time, so updateItem's new item is passed, but
        // the position is the one captured at bind time.
        binding.externalLinkLayout.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
        binding.likeLayout.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
        binding.replyLayout.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
        binding.photo.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
        binding.menu.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
        binding.profileImage.setOnClickListener { itemClickListener.onClick(it, binding.boardItem!!, adapterPosition) }
    }

    private fun setTypefaces(binding: ChallengeItemBoardPostCombinedBinding) {
        // The font is looked up again on every bind.
        val spoqaMedium = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
        binding.likeCount.typeface = spoqaMedium
        binding.replyCount.typeface = spoqaMedium
        binding.likeText.typeface = spoqaMedium
        binding.replyText.typeface = spoqaMedium
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    fun updateItem(challengeBoardItem: ChallengeBoardItem, adapterPosition: Int) {
        // The position must already exist; an out-of-range index throws.
        boardItemList[adapterPosition] = challengeBoardItem
        notifyItemChanged(adapterPosition)
    }

    fun setData(list: MutableList<ChallengeBoardItem?>) {
        boardItemList.clear()
        boardItemList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: MutableList<ChallengeBoardItem?>) {
        boardItemList.addAll(list)
        // The inserted range starts at the old size: with 10 rows after adding 4, the range starts
        // at 6 and has 4 rows.
        notifyItemRangeInserted(boardItemList.size - list.size, list.size)
    }

    override fun getItemCount() = boardItemList.size
    /**
     * A null entry makes this throw NullPointerException.
     */
    override fun getItemId(position: Int) = boardItemList[position]!!.id
    /**
     * Each position is its own view type, so a holder is only recycled back into the same
     * position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry skips bind, which leaves the holder's views as they were.
        boardItemList[holder.adapterPosition]?.let { holder.bind(it, holder.adapterPosition) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChallengeItemBoardPostCombinedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}
