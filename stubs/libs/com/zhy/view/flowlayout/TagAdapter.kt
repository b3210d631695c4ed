// Stand-in for the zhy TagAdapter: holds the tag data and makes the view of each tag for a
// TagFlowLayout; notifyDataChanged fills the layout again.
package com.zhy.view.flowlayout

import android.view.View

abstract class TagAdapter<T>(private val tagDatas: List<T>) {
    internal var onDataChangedListener: (() -> Unit)? = null

    fun getCount(): Int = tagDatas.size

    fun getItem(position: Int): T = tagDatas[position]

    fun notifyDataChanged() {
        onDataChangedListener?.invoke()
    }

    abstract fun getView(parent: FlowLayout, position: Int, t: T): View

    internal fun getViewAt(parent: FlowLayout, position: Int): View = getView(parent, position, getItem(position))
}
