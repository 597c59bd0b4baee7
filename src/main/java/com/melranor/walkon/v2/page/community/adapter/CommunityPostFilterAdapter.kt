/*
 * Shows a selectable list of CommunityPostThemeItem filters, with room for String entries drawn as
 * category headers or dividers. The constructor copies the items into displayItems.
 * getItemViewType picks a row kind from each entry's runtime type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the entry for that holder. A tap on a filter clears
 * selected on every item, marks the tapped one and redraws all rows. Only then is the listener
 * told, so selection lives on the item objects shared with the caller.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemPostFilterBinding
import com.melranor.walkon.databinding.ItemRankFilterCategoryBinding

/**
 * The items list is read for display and is also walked on each click to reset selection, so the
 * caller's item objects are changed in place.
 */
class CommunityPostFilterAdapter(
    val context: Context,
    private val items: List<CommunityPostThemeItem>,
    val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Category rows cover both headers and dividers; the String value decides which at bind
         * time.
         */
        private const val VIEW_TYPE_CATEGORY = 0
        private const val VIEW_TYPE_FILTER = 1
    }

    /**
     * Typed as Any so headers (String) and filters can share one positional list.
     */
    private val displayItems = mutableListOf<Any>()

    /**
     * Copies references only: later changes to the list passed in do not appear, but each item
     * object is the same one the caller holds.
     */
    init {
        for (item in items) {
            displayItems.add(item)
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    /**
     * Every String maps to the category type and every CommunityPostThemeItem to the filter type;
     * any other entry throws with its position.
     */
    override fun getItemViewType(position: Int): Int {
        val data = displayItems[position]
        return when (data) {
            is String -> if (data == "divider") VIEW_TYPE_CATEGORY else VIEW_TYPE_CATEGORY
            is CommunityPostThemeItem -> VIEW_TYPE_FILTER
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CATEGORY -> {
                val binding = ItemRankFilterCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CategoryViewHolder(binding)
            }

            VIEW_TYPE_FILTER -> {
                val binding = ItemPostFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FilterViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The casts assume the holder was created for the view type of this same position; a mismatch
     * throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val item = displayItems[position] as String
                holder.bind(item)
            }

            is FilterViewHolder -> {
                val item = displayItems[position] as CommunityPostThemeItem
                holder.bind(item)
            }
        }

    }

    inner class CategoryViewHolder(private val binding: ItemRankFilterCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * "divider" shows only the line, the literal "전체보기" hides both views and leaves an empty
         * row, and any other text is shown as a header.
         */
        fun bind(category: String) {
            if (category == "divider") {
                binding.divider.visibility = View.VISIBLE
                binding.textCategory.visibility = View.GONE
            } else {
                if (category == "전체보기") {
                    binding.textCategory.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                } else {
                    binding.divider.visibility = View.GONE
                    binding.textCategory.visibility = View.VISIBLE
                    binding.textCategory.text = category
                }
            }
        }
    }

    inner class FilterViewHolder(private val binding: ItemPostFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(filter: CommunityPostThemeItem) {

            binding.textName.text = filter.title

            // Selected rows get clear_blue text and the check icon; others get black text with the
            // icon removed from layout.
            if (filter.selected) {
                binding.textName.setTextColor(context.getColor(R.color.clear_blue))
                binding.imgCheck.visibility = View.VISIBLE
            } else {
                binding.textName.setTextColor(context.getColor(R.color.black))
                binding.imgCheck.visibility = View.GONE
            }

            // Set on every bind, so a recycled view's click always refers to the filter bound
            // last.
            binding.filter.setOnClickListener {
                // Resetting all items first leaves the tapped filter as the only selected one,
                // whatever was selected before.
                for (item in items) {
                    item.selected = false
                }
                filter.selected = true
                // A full refresh is needed because the previously selected row may be anywhere in
                // the list and must redraw as unselected.
                notifyDataSetChanged()

                // Runs after the state change, so the listener already sees the new selection.
                onItemClickListener.onItemClick(binding.filter, filter)
            }

        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, filter: CommunityPostThemeItem)
    }
}
