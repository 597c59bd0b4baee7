/*
 * Shows a list of InterestsItem in a RecyclerView through data binding and sends a tapped row's
 * item to the caller's onSelect callback. The item count follows the list it was given. The
 * adapter never calls any notify method itself, so the caller must refresh rows when items change.
 */
package com.melranor.walkon.v2.page.account.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.InterestsItemBinding

class InterestsAdapter(
    private var interestsList: List<InterestsItem>,
    private val onSelect: (InterestsItem) -> Unit
) : RecyclerView.Adapter<InterestsAdapter.ViewHolder>() {

    override fun getItemCount() = interestsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        interestsList[position]?.let { holder.bind(it, onSelect) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = InterestsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    class ViewHolder(private val binding: InterestsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: InterestsItem, onSelect: (InterestsItem) -> Unit) {
            binding.interestsItem = item
            // Applies the binding immediately, so a recycled row shows the new item's data instead
            // of the previous item's until the next frame.
            binding.executePendingBindings()

            // The listener is replaced on every bind, so a recycled view always reports the item
            // it currently shows.
            binding.root.setOnClickListener { onSelect(item) }
        }
    }

}
