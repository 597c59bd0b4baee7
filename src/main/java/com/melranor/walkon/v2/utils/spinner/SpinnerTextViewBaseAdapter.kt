/*
 * The adapter keeps its own copy of the list in items, and setItems replaces that copy and rebinds
 * everything. A subclass only supplies the holders through getCreateViewHolder and
 * getBindViewHolder. The subclass reads its row through getItemForBindView, which maps the adapter
 * position onto the list.
 */
package com.melranor.walkon.v2.utils.spinner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of the SpinnerTextView drop-down. Subclasses create and bind their holders; the data
 * positions are the adapter positions ("realPosition").
 */
abstract class SpinnerTextViewBaseAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnGroupItemSelectedListener {
        fun onItemSelected(selected: Any?, item: Any?, position: Int)
    }

    private val items = ArrayList<T>()

    /**
     * A null list is treated as empty, and the caller's list is copied element by element.
     */
    fun setItems(data: List<T>?) {
        items.clear()
        if (data != null) items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so it reflects later setItems calls.
     */
    fun getData(): List<T> = items

    fun getItemForBindView(realPosition: Int): T = items[getPosition(realPosition)]

    /**
     * The position wraps around the list size, so with 3 items position 7 maps to 1. An empty list
     * gives 0.
     */
    fun getPosition(realPosition: Int): Int = if (items.isEmpty()) 0 else realPosition % items.size

    abstract fun getCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun getBindViewHolder(viewHolder: RecyclerView.ViewHolder, realPosition: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        getCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        getBindViewHolder(holder, position)

    override fun getItemCount(): Int = items.size
}
