/*
 * Shows a program's curriculum as a RecyclerView list with one view holder per row kind: border,
 * curriculum week, selectable week, title, and description. Each row's itemType serves as its view
 * type, so onCreateViewHolder and onBindViewHolder both switch on the same CurriculumItem
 * constants. Title rows hold a nested RecyclerView backed by a fresh CurriculumAdapter over their
 * subItems. The nested adapter gets the same onClick and context, so clicks at every nesting level
 * reach one callback. The context passed to the constructor, not the parent view's context, is the
 * one used when binding.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemBorderHeight8dpBinding
import com.melranor.walkon.databinding.ItemProgramCurriculumBinding
import com.melranor.walkon.databinding.ItemProgramCurriculumTitleBinding
import com.melranor.walkon.databinding.ItemProgramDescriptionBinding
import com.melranor.walkon.databinding.ItemProgramSelectWeekBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

/**
 * Recycler adapter that shows a program's curriculum list.
 *
 * @param data curriculum items; title items carry their own sub items.
 * @property onClick callback invoked when an item is clicked.
 * @property context context used by the view holders to load resources.
 */
class CurriculumAdapter(private val data: List<CurriculumItem>, private val onClick: (CurriculumItem) -> Unit, private val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The view type is the item's itemType constant, so the layout inflated for a row depends only
     * on that item's kind.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is looked up by bindingAdapterPosition, while the raw position is what the
        // curriculum and week holders receive.
        val item = data[holder.bindingAdapterPosition]
        when (item.itemType) {
            CurriculumItem.typeBorder -> {
                // Border items have nothing to bind.
            }
            CurriculumItem.typeDescription -> (holder as DescriptionViewHolder).bind(item, context)
            // Both title kinds share one holder, which branches on itemType inside bind to set the
            // illustration, margin and decoration.
            CurriculumItem.typeCurriculumTitle, CurriculumItem.typeDescriptionTitle -> (holder as TitleViewHolder).bind(item, onClick, context)
            // The position and list size let the holder hide the top border on the first row and
            // the bottom border on the last.
            CurriculumItem.typeCurriculum -> (holder as CurriculumViewHolder).bind(item, context, position, data.size)
            CurriculumItem.typeSpinner -> (holder as CurriculumWeekViewHolder).bind(item, context, position, onClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return when (viewType) {
            CurriculumItem.typeBorder -> {
                // The border row reuses the holder class declared in CurriculumDataAdapter and
                // needs no binding.
                return CurriculumDataAdapter.BorderViewHolder(
                    ItemBorderHeight8dpBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            CurriculumItem.typeCurriculum -> {
                return CurriculumViewHolder(
                    ItemProgramCurriculumBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            CurriculumItem.typeSpinner -> {
                return CurriculumWeekViewHolder(
                    ItemProgramSelectWeekBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            CurriculumItem.typeCurriculumTitle, CurriculumItem.typeDescriptionTitle -> {
                return TitleViewHolder(
                    ItemProgramCurriculumTitleBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            CurriculumItem.typeDescription -> {
                return DescriptionViewHolder(
                    ItemProgramDescriptionBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> {

                // Any view type not listed above gets the curriculum layout, but onBindViewHolder
                // has no branch for such a type, so that row is never bound.
                return CurriculumViewHolder(
                    ItemProgramCurriculumBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    /**
     * ViewHolder for a single curriculum week with its date period.
     */
    class CurriculumViewHolder(
        private val binding: ItemProgramCurriculumBinding,
    ) : ViewHolder(binding.root) {

        fun bind(item: CurriculumItem, context: Context, position: Int, size: Int) {
            val font = ResourcesCompat.getFont(
                context,
                R.font.spoqa_han_sans_neo_medium
            )
            // Each end of the period goes through WalkOnV2Util.convertDatePeriod, and the two ends
            // are joined with the program_period_dash string resource.
            val startDate = WalkOnV2Util.convertDatePeriod(item.startTime)
            val endDate = WalkOnV2Util.convertDatePeriod(item.endTime)
            val period =
                startDate + context.resources.getString(R.string.program_period_dash) + endDate
            binding.apply {
                // The week number is shown followed by a fixed week suffix.
                weekOrder.text = "${item.week}주차"
                weekTitle.text = item.title
                weekDate.text = period
                weekDate.typeface = font
                weekOrder.typeface = font
                // Borders are hidden above the first item and below the last one.
                borderTop.visibility = if (position > 0) View.VISIBLE else View.GONE
                // With size 3, row 0 gets top GONE and bottom VISIBLE, row 2 gets top VISIBLE and
                // bottom GONE, and a single row (size 1) hides both.
                borderBottom.visibility = if (position == size - 1) View.GONE else View.VISIBLE
            }

        }

    }

    /**
     * ViewHolder for a selectable curriculum week.
     */
    class CurriculumWeekViewHolder(
        private val binding: ItemProgramSelectWeekBinding,
    ) : ViewHolder(binding.root) {

        fun bind(item: CurriculumItem, context: Context, position: Int, onClick: (CurriculumItem) -> Unit) {
            // All three colors are resolved from resources on every bind, and no theme is passed.
            val COLOR_CURRENT_WEEK = ResourcesCompat.getColor(context.resources, R.color.clear_blue, null)
            val COLOR_VIEWING = ResourcesCompat.getColor(context.resources, R.color.warm_grey, null)
            val COLOR_DEFAULT = ResourcesCompat.getColor(context.resources, R.color.gray_g_900, null)
            binding.apply {
                val title = "${item.week}주차"
                weekTitle.text = title
                weekDescription.text = item.title ?: ""
                // Together with the next block, this sets the title color: isCurrentWeek always
                // gives clear blue; otherwise isNowWeek gives gray_g_900, and neither flag gives
                // warm grey.
                if (item.isNowWeek) {
                    currentWeekProcessing.visibility = View.VISIBLE
                } else {
                    weekTitle.setTextColor(COLOR_VIEWING)
                    currentWeekProcessing.visibility = View.GONE
                }

                if (item.isCurrentWeek) {
                    weekTitle.setTextColor(COLOR_CURRENT_WEEK)
                } else if (item.isNowWeek) {
                    weekTitle.setTextColor(COLOR_DEFAULT)
                }

                // The listener is replaced on every bind, so a recycled row always reports the
                // item it currently shows.
                root.setOnClickListener {
                    onClick(item)
                }
            }
        }
    }

    /**
     * ViewHolder for a description item with an optional image.
     */
    class DescriptionViewHolder(private val binding: ItemProgramDescriptionBinding) : ViewHolder(binding.root) {
        fun bind(item: CurriculumItem, context: Context) {
            binding.apply {
                // The image is shown and loaded only for a non-null, non-empty path. An 11dp value
                // converted to pixels is passed to loadImageNoCrop.
                if (!item.imagePath.isNullOrEmpty()) {
                    image.visibility = View.VISIBLE
                    WalkOnV2Util.loadImageNoCrop(
                        context,
                        image,
                        item.imagePath,
                        WalkOnUtils.convertDpToPixel(11F, context).toInt()
                    )
                } else {
                    image.visibility = View.GONE
                }
                title.text = item.title
                description.text = item.description
            }
        }
    }


    /**
     * ViewHolder for a title item that shows its sub items in a nested list.
     */
    class TitleViewHolder(private val binding: ItemProgramCurriculumTitleBinding) : ViewHolder(binding.root) {
        fun bind(item: CurriculumItem, onClick: (CurriculumItem) -> Unit, context: Context) {

            binding.apply {
                title.text = item.title

                val recyclerView = recyclerView
                // A new nested adapter and layout manager are created on every bind. Any title
                // items inside subItems are therefore nested again through the same view-type
                // dispatch.
                val curriculumAdapter = CurriculumAdapter(item.subItems, onClick, context)
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = curriculumAdapter
                recyclerView.layoutManager = linearLayoutManager
                val margin: Int
                when (item.itemType) {
                    // Curriculum titles show the illustration and give the nested list a 32dp top
                    // margin.
                    CurriculumItem.typeCurriculumTitle -> {
                        illustration.visibility = View.VISIBLE
                        margin = WalkOnUtils.convertDpToPixel(32F, context).toInt()

                    }
                    else -> {
                        illustration.visibility = View.GONE
                        // Description titles hide the illustration, use a 24dp top margin, and
                        // swap in a single top decoration.
                        margin = WalkOnUtils.convertDpToPixel(24F, context).toInt()
                        // Drop decorations left over from a previous bind before adding a new one.
                        val existingDecoration = recyclerView.itemDecorationCount
                        var count = 0
                        // Removing index 0 once for each decoration present empties the list,
                        // because the remaining decorations shift down after each removal.
                        while (count < existingDecoration) {
                            recyclerView.removeItemDecorationAt(0)
                            count++
                        }
                        // The pt_80 dimension is passed as the third argument to
                        // RecyclerTopDecoration.
                        val itemDecoration = RecyclerTopDecoration(0, 0, context.resources.getDimensionPixelSize(R.dimen.pt_80), 0)
                        recyclerView.addItemDecoration(itemDecoration)
                    }
                }

                // New layout params are built on every bind, so only the margin chosen above
                // applies. The width matches the parent and the height wraps the nested list.
                val layoutParam = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParam.setMargins(0, margin, 0, 0)
                recyclerView.layoutParams = layoutParam
            }
        }
    }
}
