/*
 * Shows program entries in a RecyclerView as either a certificate card or a report card, chosen by
 * each item's itemType. getItemViewType passes that type to onCreateViewHolder, which inflates the
 * matching binding. onBindViewHolder then casts the holder back by the same type before filling
 * it. Both holders share the adapter's single onClick callback and the medium typeface loaded once
 * here.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemProgramCertificateBinding
import com.melranor.walkon.databinding.ItemProgramReportBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ProgramReportAdapter(
    private val onClick: (ProgramReportItem) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list owned by the adapter; only addData and setData change it, and each follows up
     * with the matching notify call.
     */
    private val reportData: MutableList<ProgramReportItem> = mutableListOf()
    /**
     * Loaded once and handed to every holder; ResourcesCompat.getFont can return null, so the
     * holders accept a nullable Typeface.
     */
    private val mediumTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)

    class ReportViewHolder(private val binding: ItemProgramReportBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ProgramReportItem,
            onClick: (ProgramReportItem) -> Unit,
            context: Context,
            mediumTypeface: Typeface?
        ) {
            binding.programType.text = item.programTypeName
            binding.programTitle.text = item.programTitle
            // Builds the label, two spaces, a bar and two spaces, then the start date, the dash
            // string and the end date, using string resources and WalkOnV2Util.convertDatePeriod.
            val periodText =
                "${context.getString(R.string.program_certificate_period)}  |  ${
                    WalkOnV2Util.convertDatePeriod(item.startTime)
                }${context.getString(R.string.program_period_dash)}${
                    WalkOnV2Util.convertDatePeriod(item.endTime)
                }"

            binding.programPeriod.text = periodText
            binding.programPeriod.typeface = mediumTypeface
            binding.buttonLayout.setOnClickListener {
                onClick(item)
            }
            item.imagePath?.let {
                WalkOnV2Util.loadImage(
                    context,
                    binding.image,
                    it,
                    WalkOnUtils.convertDpToPixel(10f, context).toInt()
                )
            }
        }
    }

    class CertificateViewHolder(private val binding: ItemProgramCertificateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ProgramReportItem,
            onClick: (ProgramReportItem) -> Unit,
            context: Context,
            mediumTypeface: Typeface?
        ) {
            binding.certificateTitle.text = item.programTypeName
            binding.programTitle.text = item.programTitle
            // This card passes 100dp converted to pixels to loadImage, where the report card
            // passes 10dp.
            WalkOnV2Util.loadImage(
                context,
                binding.image,
                item.imagePath,
                WalkOnUtils.convertDpToPixel(100f, context).toInt()
            )
            // Uses the item's own "start - end" text rather than the labelled period built for
            // report cards.
            binding.programPeriod.text = item.getPeriodText()
            binding.programPeriod.typeface = mediumTypeface
            binding.programPeriodKey.typeface = mediumTypeface
            binding.buttonLayout.setOnClickListener { onClick(item) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's itemType doubles as the view type (0 certificate, 1 report), so
        // onCreateViewHolder and onBindViewHolder must keep to the same numbers.
        return reportData[position].itemType
    }

    fun addData(list: List<ProgramReportItem>) {
        // Example: with 5 items and 3 added, start is 5 and rows 5 to 7 are announced as inserted,
        // without rebinding the existing rows.
        val start = this.reportData.size
        this.reportData.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setData(list: List<ProgramReportItem>) {
        this.reportData.clear()
        this.reportData.addAll(list)
        // A full refresh, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return reportData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the holder's current adapter position rather than the position argument; both
        // index into the same list.
        val item = reportData[holder.bindingAdapterPosition]
        // Types other than 0 and 1 match no branch, so such a holder is not bound here.
        when (item.itemType) {
            // certificate
            0 ->
                (holder as CertificateViewHolder).bind(
                    item,
                    onClick,
                    context,
                    mediumTypeface
                )
            // report
            1 ->
                (holder as ReportViewHolder).bind(
                    item,
                    onClick,
                    context,
                    mediumTypeface
                )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown view type falls back to the report layout, so inflation does not fail on an
        // unexpected itemType.
        return when (viewType) {
            // certificate
            0 ->
                CertificateViewHolder(
                    ItemProgramCertificateBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            // report
            1 ->
                ReportViewHolder(
                    ItemProgramReportBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            else ->
                ReportViewHolder(
                    ItemProgramReportBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
        }
    }

}
