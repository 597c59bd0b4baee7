/*
 * Shows rank filters in a RecyclerView grouped under category headers. The init block flattens the
 * filters into displayItems, where a String is either a header or the "divider" marker and a
 * ChallengeRankFilter is a selectable row. getItemViewType maps these to 0 and 1, and
 * onCreateViewHolder and onBindViewHolder use those values to pick the holder. A tap makes that
 * filter the only checked one, rebinds the list and then reports the filter to the listener.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemRankFilterBinding
import com.melranor.walkon.databinding.ItemRankFilterCategoryBinding

class ChallengeRankFilterAdapter(val context: Context, private val items: List<ChallengeRankFilter>, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val displayItems: MutableList<Any> = ArrayList()

    /**
     * A header starts whenever the category text differs from the previous item's, so only
     * consecutive runs are grouped. Types 0, 1, 1, 2 give "전체보기", f0, divider, "나이", f1, f1,
     * divider, "성별", f2, divider. An empty items list yields a single divider.
     */
    init {
        var previousFilterType = ""
        items.forEach { item ->

            if (getCategoryText(item.filterType) != previousFilterType) {
                if (previousFilterType.isNotEmpty()) { // 첫번째 이후에만 추가
                    displayItems.add("divider")
                }
                displayItems.add(getCategoryText(item.filterType))
                previousFilterType = getCategoryText(item.filterType)
            }

            displayItems.add(item)
        }

        displayItems.add("divider")
    }

    /**
     * Types other than 0 to 2 map to "". A leading run of them gets no header because "" matches
     * the starting value of previousFilterType.
     */
    fun getCategoryText(categoryType: Int): String {
        return when (categoryType) {
            0 -> "전체보기"
            1 -> "나이"
            2 -> "성별"
            else -> ""
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = displayItems[position]
        return when {
            // Category labels and the "divider" marker are both Strings, so they share view type
            // 0, and CategoryViewHolder tells them apart.
            item is String -> 0
            item is ChallengeRankFilter -> 1
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val item = displayItems[position] as String
                holder.bind(item)
            }
            is FilterViewHolder -> {
                val item = displayItems[position] as ChallengeRankFilter
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding = ItemRankFilterCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryViewHolder(binding)
            }
            1 -> {
                val binding = ItemRankFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FilterViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    inner class CategoryViewHolder(private val binding: ItemRankFilterCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: String) {
            // The "전체보기" group gets no visible header, because its category row hides both the
            // text and the divider.
            when(category) {
                "divider" -> {
                    binding.divider.visibility = View.VISIBLE
                    binding.textCategory.visibility = View.GONE
                }
                "전체보기" -> {
                    binding.textCategory.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                }
                else -> {
                    binding.divider.visibility = View.GONE
                    binding.textCategory.visibility = View.VISIBLE
                    binding.textCategory.text = category
                }
            }
        }
    }

    inner class FilterViewHolder(private val binding: ItemRankFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(filter: ChallengeRankFilter) {
            binding.textName.text = filter.name
            // Checked state is shown only in this method, so a change to checked appears only
            // after the row is bound again.
            if (filter.checked) {
                binding.textName.setTextColor(context.getColor(R.color.clear_blue))
                binding.imgCheck.visibility = View.VISIBLE

            } else {
                binding.textName.setTextColor(context.getColor(R.color.black))
                binding.imgCheck.visibility = View.GONE
            }

            // Clearing every filter first keeps at most one filter checked. notifyDataSetChanged
            // then rebinds all rows so the old selection loses its colour, and the listener runs
            // only after the state is updated.
            binding.filter.setOnClickListener {
                items.forEach {
                    it.checked = false
                }
                filter.checked = true
                notifyDataSetChanged()
                onItemClickListener.onItemClick(binding.filter, filter)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(targetView : View, item: ChallengeRankFilter)
    }
}
