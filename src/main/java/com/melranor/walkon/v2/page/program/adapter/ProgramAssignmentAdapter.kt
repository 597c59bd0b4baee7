/*
 * Displays assignment example images in a RecyclerView using one view type: each
 * ProgramAssignmentImageItem is bound to an inflated item layout, which loads its image and shows
 * a success or fail icon according to pass.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemAssignmentExampleBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ProgramAssignmentAdapter (
    private val data:MutableList<ProgramAssignmentImageItem>,
    private val context:Context,
) : RecyclerView.Adapter<ProgramAssignmentAdapter.AssignmentExampleViewHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: AssignmentExampleViewHolder, position: Int) {
        // The item is looked up by the given position, and the stored context is passed so the
        // holder can load images and resolve drawables.
        holder.bind(data[position], context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentExampleViewHolder {
        val binding:ItemAssignmentExampleBinding = ItemAssignmentExampleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AssignmentExampleViewHolder(binding)
    }

    class AssignmentExampleViewHolder(
        private val binding: ItemAssignmentExampleBinding
    ): RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProgramAssignmentImageItem, context:Context) {
            // Empty or null paths skip the load; 11dp is converted to pixels for the last
            // argument.
            if (!item.imagePath.isNullOrEmpty()) {
                WalkOnV2Util.loadImageForceSquareRounded(
                    context, binding.image, item.imagePath, WalkOnUtils.convertDpToPixel(11f, context).toInt()
                    )
            }

            val successFailIcon = if (item.pass) {
                R.drawable.icn_program_assignment_success
            } else {
                R.drawable.icn_program_assignment_fail
            }

            // The icon is set on every bind, so a recycled holder always reflects the current
            // item's pass value.
            binding.imageIcon.setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, successFailIcon, null)
            )
        }
    }

}
