/*
 * Shows the first column of a two-column address picker. At construction it copies AddressUtil's
 * address list once and puts a "全国" entry at the front. The selected row gets a white background
 * and every other row stays gray. A row click first reports the index and Address to listener,
 * then moves the selection, so the listener still sees the old selectIndex. Selection lives only
 * in selectIndex, which setSelect changes, and each change redraws every row.
 */
package com.ixnotix.bbb.friend.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.Address
import com.ixnotix.bbb.common.AddressUtil

class PopCity1Adapter(val context: Context) : RecyclerView.Adapter<PopCity1Adapter.ViewHolder>() {
    var listener: City1ClickListener? = null
    private val list = mutableListOf<Address>()
    private var selectIndex = -1

    /**
     * If AddressUtil returns null, the list stays empty and getItemCount gives 0. Otherwise the
     * extra entry always sits at index 0, ahead of the loaded addresses.
     */
    init {
        val addressList = AddressUtil.getInstance().addressList
        if (addressList != null) {
            val noneCity = Address(1000, "全国", null)
            // noneSuf nests noneCity as the one element of its list argument, and both use the
            // same id and name.
            val noneSuf = Address(1000, "全国", listOf(noneCity))
            list.addAll(addressList)
            //填入默认选项
            list.add(0, noneSuf)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.b_popup_item_address_1, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvContent.text = item.name
        if (position == selectIndex) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.white))
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.bg_gray))
        }
        // The position is stored as the view's tag so the click handler can read the row index
        // back from the clicked view.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val index = v?.tag as Int
                // Tapping the row that is already selected does nothing. With selectIndex 2,
                // tapping row 2 is ignored, while tapping row 0 calls listener and then
                // setSelect(0).
                if (index != selectIndex) {
                    listener?.onClick(index, list.get(index))
                    setSelect(index)
                }
            }
        })
    }

    /**
     * Returning early skips a redraw when nothing changed. notifyDataSetChanged rebinds all rows,
     * so the old row turns gray and the new one white. Passing -1 clears the highlight.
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
    }

    interface City1ClickListener {
        fun onClick(index: Int, item: Address)
    }
}
