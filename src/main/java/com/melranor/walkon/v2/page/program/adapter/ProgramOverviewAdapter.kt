/*
 * Binds a list of overview entries, which may be null, to data-bound rows. The list comes only
 * from the constructor, and nothing here replaces it or notifies changes.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ItemProgramOverviewBinding
import com.melranor.walkon.v2.utils.api.ProgramOverviewType

class ProgramOverviewAdapter(
    private var itemsList : List<ProgramOverviewType?>
): RecyclerView.Adapter<ProgramOverviewAdapter.ViewHolder>() {

    class ViewHolder(private val binding: ItemProgramOverviewBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ProgramOverviewType) {
            binding.overviewItem = item
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry still counts in getItemCount and takes up a row, but its holder is left
        // untouched. It stays either fresh from inflation or showing the entry it last bound.
        val item = itemsList[position] ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemProgramOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

}
