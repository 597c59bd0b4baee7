/*
 * Binds a fixed list of CommunityPostThemeItem to one data-bound row layout and reports the tapped
 * item's type through onSelect; nothing else about the item is passed back.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ComNewItemPostThemeBinding

class CommunityPostThemeAdapter(
    private val tagLists: List<CommunityPostThemeItem>,
    private val onSelect: (type: Int) -> Unit
) :
    RecyclerView.Adapter<CommunityPostThemeAdapter.PostTagViewHolder>() {

    override fun getItemCount() = tagLists.count()

    /**
     * Each position reads the element at that index, which is never null for a List of non-null
     * items.
     */
    override fun onBindViewHolder(holder: PostTagViewHolder, position: Int) {
        when (holder) {
            is PostTagViewHolder -> tagLists[position].let(
                { tagItem ->
                    holder.bind(tagItem, onSelect)
                }
            )
        }
    }

    /**
     * There is one layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PostTagViewHolder(
        ComNewItemPostThemeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    class PostTagViewHolder(private val binding: ComNewItemPostThemeBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {

        // executePendingBindings applies the new item before the row is drawn, so a recycled row
        // never shows the previous theme; the !! relies on the non-null item passed from
        // onBindViewHolder.
        fun bind(tagItem: CommunityPostThemeItem?, onSelect: (type: Int) -> Unit) {
            binding.setTagItem(tagItem)
            binding.executePendingBindings()

            binding.root.setOnClickListener {
                onSelect(tagItem!!.type)
            }
        }
    }
}
