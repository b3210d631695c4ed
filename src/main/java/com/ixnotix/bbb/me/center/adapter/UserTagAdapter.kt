/*
 * Turns user tags into chip views for a flow layout, showing each tag's name and count.
 */
package com.ixnotix.bbb.me.center.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.me.center.bean.UserTag
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class UserTagAdapter(
        var datas: List<UserTag>,
        var context: Context?
) : TagAdapter<UserTag>(datas) {

    /**
     * Inflates a new view for each tag with attachToRoot false.
     */
    override fun getView(parent: FlowLayout, position: Int, t: UserTag): View {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.m_item_user_tag, parent, false)
        val name=view.findViewById<TextView>(R.id.tv_name)
        val number=view.findViewById<TextView>(R.id.tv_number)
        name.text=t.name
        // Converted to a String because passing an Int to setText would be treated as a resource
        // id.
        number.text=t.num.toString()
        return view
    }
}
