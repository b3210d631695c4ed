/*
 * A single-choice list of building types, where only the row whose id matches the selection shows
 * a check mark. The rows come from the shared type list or from a caller's list, not from paged
 * loading.
 */
package com.ixnotix.bbb.me.center.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.adapter.BasePagerAdapter
import com.ixnotix.bbb.common.bean.BuildType

class ProChooseAdapter(
        var context: Context?
) : BasePagerAdapter<BuildType, ProChooseAdapter.ItemViewHolder>() {

    /**
     * -1 means nothing is selected, and no real type id is expected to match it.
     */
    private var selectId=-1L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.b_popup_item_category,parent,false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item=list[position]
        holder.tv_name.text=item.name
        // Only a row whose id equals selectId shows the check. Every other row hides it with GONE,
        // which also clears checks left on recycled views.
        if (selectId==item.id){
            holder.img_check.visibility= View.VISIBLE
        }else{
            holder.img_check.visibility= View.GONE
        }
    }

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tv_name: TextView =itemView.findViewById(R.id.tv_content)
        var img_check: ImageView =itemView.findViewById(R.id.img_check)
    }

    /**
     * A null selection becomes -1. The rows are replaced by the full type list, so a second call
     * lists each type once.
     */
    fun setData(sel:Long?){
        selectId=sel?:-1
        list.clear()
        list.addAll(BuildTypeUtil.INSTANCE.typeList)
        notifyDataSetChanged()
    }

    /**
     * Intentionally empty, because the rows are supplied through the setData overloads instead.
     */
    override fun request() {

    }


    /**
     * Appends to the current rows without clearing them, unlike the selection overload. Two calls
     * with the same list would show every type twice.
     */
    fun setData(data: List<BuildType>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range index gives 0.
     */
    override fun getID(index: Int): Long {
        if (index<list.size){
            return list[index].id
        }
        return 0
    }
}
