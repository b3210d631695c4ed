/*
 * Shows a single-choice RecyclerView list of BaseItem rows, each with a text label and a check
 * mark that is visible only on the row whose ID equals the selected ID. setData replaces the rows,
 * listener and selection and then redraws. Tapping a row moves the selection to that row's ID and
 * redraws every row so the old mark disappears. It then reports the tapped position to the
 * listener.
 */
package com.ixnotix.bbb.me.auth.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotix.bbb.R
import com.telradex.baselib.data.BaseItem

class ItemAdapter<T : BaseItem> : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    private var list: MutableList<T> = mutableListOf()

    /**
     * Holds an item ID, not a position; -1 marks no row unless some item's getID() returns -1.
     */
    private var selectId: Int = -1

    private var listener: OnItemSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.m_item_basic, parent, false)

        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setData(data: List<T>, seld: Int, lis: OnItemSelectListener?) {
        list.clear()
        list.addAll(data)
        listener = lis
        selectId = seld
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]

        holder.textView.text = item.getString()
        // The click handler reads the row from the tag, so each rebinding must refresh it.
        holder.itemView.tag = position

        if (item.getID() == selectId) {
            holder.imageView.visibility = View.VISIBLE
        } else {
            holder.imageView.visibility = View.GONE
        }

        holder.itemView.setOnClickListener { v ->
            setChecked(v.tag as Int)
        }
    }

    private fun setChecked(position: Int) {
        selectId = list[position].getID()
        notifyDataSetChanged()
        if (listener != null) {
            // The listener receives the position rather than the ID, so it must index the same
            // list passed to setData.
            listener!!.onItemSelect(position)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView = itemView.findViewById<TextView>(R.id.tv_content)!!
        var imageView = itemView.findViewById<ImageView>(R.id.iv_check)!!
    }

    interface OnItemSelectListener {
        fun onItemSelect(index: Int)
    }
}
