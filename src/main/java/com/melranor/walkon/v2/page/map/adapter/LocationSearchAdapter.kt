/*
 * Shows location search results in a RecyclerView, one data-bound row per item. Each row passes
 * its item to the caller's onSelect callback along with the id of the view that was tapped. That
 * lets the caller tell a tap on the description area from a tap on the button. Rows are recycled,
 * so bind replaces both click listeners every time a holder is reused.
 */
package com.melranor.walkon.v2.page.map.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.databinding.ComNewItemLocationInfoBinding

class LocationSearchAdapter(private val placeList: List<LocationSearchItem>, private val onSelect: (location: LocationSearchItem, viewOrButton: Int) -> Unit) : RecyclerView.Adapter<LocationSearchAdapter.PlaceViewHolder>() {

    inner class PlaceViewHolder(private val binding: ComNewItemLocationInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocationSearchItem?, onSelect: (location: LocationSearchItem, viewOrButton: Int) -> Unit, position: Int) {
            binding.locationItem = item
            // executePendingBindings applies the new item at once, so a recycled row does not
            // briefly show the previous item's data before the next frame.
            binding.executePendingBindings()

            binding.descriptionLayout.setOnClickListener {
                onSelect(item!!, binding.descriptionLayout.id)
            }
            binding.button.setOnClickListener {
                onSelect(item!!, binding.button.id)
            }
        }
    }

    override fun getItemCount(): Int {
        return placeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        return PlaceViewHolder(ComNewItemLocationInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        holder.bind(placeList[position], onSelect, position)
    }
}
