/*
 * Shows each TutorialItem as one page of a RecyclerView: onCreateViewHolder inflates an
 * ItemTutorialBinding, and onBindViewHolder takes the item at the position and hands it to
 * ViewHolder.bind, which fills the image and description and passes 16f to
 * WalkOnV2Util.setTextViewTextSize. The list is fixed at construction, so the item count never
 * changes.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ItemTutorialBinding
import com.melranor.walkon.v2.utils.WalkOnV2Util

class TutorialAdapter(
    private val tutorialData: List<TutorialItem>
) : RecyclerView.Adapter<TutorialAdapter.ViewHolder>() {

    // ViewHolder 클래스
    class ViewHolder(private val binding: ItemTutorialBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TutorialItem) {
            binding.apply {
                image.setImageResource(item.imageId)
                description.text = item.title
                WalkOnV2Util.setTextViewTextSize(
                    description, 16f
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return tutorialData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself; parent is passed
        // only so the layout params resolve.
        val binding = ItemTutorialBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = tutorialData[position]
        holder.bind(currentItem)
    }
}
