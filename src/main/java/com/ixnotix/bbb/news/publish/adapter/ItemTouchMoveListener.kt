/*
 * Lets a drag helper report each item move and the drag's end.
 */
package com.ixnotix.bbb.news.publish.adapter

interface ItemTouchMoveListener {
    /**
     * 条目位置改变时候触发
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * 拖拽结束
     */
    fun onFinish()
}
