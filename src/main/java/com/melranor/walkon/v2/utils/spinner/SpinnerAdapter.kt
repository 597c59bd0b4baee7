/*
 * Shows community groups as text rows in a spinner backed by a RecyclerView and reports taps
 * through a selection listener. The base adapter calls getCreateViewHolder and getBindViewHolder.
 * Each holder keeps the last group and position bound to it and passes them to the listener on
 * click. setListener must run before the first holder is created, since the listener field is
 * lateinit and each holder captures it at creation.
 */
package com.melranor.walkon.v2.utils.spinner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet

class SpinnerAdapter : SpinnerTextViewBaseAdapter<WalkOnNet.Response.Parser.CommunityGroupList.Group>() {
    class ItemViewHolder(itemView: View, listener: SpinnerTextViewBaseAdapter.OnGroupItemSelectedListener) : RecyclerView.ViewHolder(itemView)
    , View.OnClickListener{
        private lateinit var mTextTv: TextView
        private val mListener: SpinnerTextViewBaseAdapter.OnGroupItemSelectedListener
        private var mPosition = 0
        private lateinit var mItem: WalkOnNet.Response.Parser.CommunityGroupList.Group

        init {
            mListener = listener
            // The root of the item layout must be a TextView, or this cast throws.
            mTextTv = itemView as TextView
            mTextTv.setOnClickListener(this)
        }
        override fun onClick(v: View?) {
            mListener.onItemSelected(mItem, mItem, mPosition)
        }

        fun setData(item: WalkOnNet.Response.Parser.CommunityGroupList.Group, position: Int) {
            mItem = item
            mTextTv.text = item.name
            mPosition = position
        }
    }


    override fun getCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner, parent, false)
        return ItemViewHolder(view, mListener)
    }

    override fun getBindViewHolder(viewHolder: RecyclerView.ViewHolder, realPosition: Int) {
        if (viewHolder is ItemViewHolder) {
            // The holder stores what getPosition returns for realPosition, not realPosition
            // itself.
            viewHolder.setData(getItemForBindView(realPosition), getPosition(realPosition))
        }
    }

    fun setListener(listener: SpinnerTextViewBaseAdapter.OnGroupItemSelectedListener) {
        // Holders created earlier keep the listener they were built with.
        mListener = listener
    }

    private lateinit var mListener: SpinnerTextViewBaseAdapter.OnGroupItemSelectedListener


}
