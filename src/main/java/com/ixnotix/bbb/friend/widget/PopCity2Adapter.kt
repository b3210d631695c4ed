/*
 * Shows the second column of the picker: rows come from setData, and the selected row shows a
 * check image. Unlike the first column, it starts empty and reports every click to listener, even
 * a repeat tap on the selected row, before moving the selection through setSelect. setData resets
 * selectIndex to -1, so each new list opens with nothing checked.
 */
package com.ixnotix.bbb.friend.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.Address

class PopCity2Adapter(val context: Context) : RecyclerView.Adapter<PopCity2Adapter.ViewHolder>() {
    var listener: City1ClickListener? = null
    private val list = mutableListOf<Address>()
    private var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.b_popup_item_address_2, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvContent.text = item.name
        if (position == selectIndex) {
            holder.imgCheck.visibility = View.VISIBLE
        } else {
            holder.imgCheck.visibility = View.GONE
        }
        // The position is kept as the view's tag so the click handler reads the row index from the
        // clicked view.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val index = v?.tag as Int
                // There is no check against selectIndex here, so each tap reaches the listener;
                // PopupCity's listener closes the popup.
                listener?.onClick(index, list.get(index))
                setSelect(index)
            }
        })
    }

    /**
     * Replaces the rows with subList, and null leaves the list empty. Resetting selectIndex first
     * keeps an old check, say at index 3 of the previous city, from landing on row 3 of the new
     * list.
     */
    fun setData(subList: List<Address>?) {
        selectIndex = -1
        list.clear()
        if (subList != null) {
            list.addAll(subList)
        }
        notifyDataSetChanged()
    }

    /**
     * An unchanged index skips the full redraw; any other value rebinds every row to move the
     * check image.
     */
    fun setSelect(index: Int) {
        if (index == selectIndex) {
            return
        }
        selectIndex = index
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var imgCheck: ImageView = itemView.findViewById(R.id.img_check)
    }

    /**
     * It has the same shape as the first adapter's listener but is a separate type, so PopupCity
     * implements each one on its own.
     */
    interface City1ClickListener {
        fun onClick(index: Int, item: Address)
    }
}
