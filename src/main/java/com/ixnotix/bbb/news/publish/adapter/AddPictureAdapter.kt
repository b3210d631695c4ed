/*
 * Feeds a RecyclerView of chosen pictures followed by an add placeholder, and lets the user
 * reorder them by drag. Binding, item count and moves all read the list given to setData, and
 * moves reorder that list in place. Taps on a picture or its delete button reach the registered
 * IClickLinsten by position. onItemMove runs for each drag step, and onFinish runs once at the
 * end.
 */
package com.ixnotix.bbb.news.publish.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.bean.ImageItem
import java.util.Collections
import unnamed.glide

class AddPictureAdapter (private val context: Context) : RecyclerView.Adapter<PictureHolder>(), ItemTouchMoveListener {

    /**
     * 点击监听
     */
    private var listener: IClickLinsten? = null

    /**
     * 图片数据源
     */
    private var imagesList: List<ImageItem>? = null

    /**
     * Keeps the reference rather than a copy, so drag swaps reorder the caller's list too.
     */
    fun setData(imageList: List<ImageItem>) {
        imagesList = imageList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder {
        //创建一个viewholder
        return PictureHolder(LayoutInflater.from(parent.context).inflate(R.layout.n_item_add_pic, parent, false))
    }

    /**
     * Position equal to the list size is the placeholder; with nine images getItemCount hides that
     * slot, so all nine cells show pictures.
     */
    override fun onBindViewHolder(holder: PictureHolder, position: Int) { try {
        //加载图片
        if (imagesList == null || imagesList!!.size == 0 || position == imagesList!!.size) {
            //显示可添加图片的placehold 并隐藏删除按钮
            holder.mClose?.visibility = View.GONE
            holder.mImg?.setImageResource(R.mipmap.m_add_pic)
        } else {
            //显示删除按钮并加载数据
            holder.mClose?.visibility = View.VISIBLE //显示删除按钮
            holder.mImg?.glide(context, imagesList!![position].path, wholePath = true) //加载图片
        }

        //注册点击事件
        holder.mImg?.setOnClickListener { listener?.onClick(position) }

        // Both listeners capture the position at bind time, so after a move they stay stale until
        // onFinish rebinds every cell.
        holder.mClose?.setOnClickListener { listener?.onDelClick(position) }
    } catch (e: Exception) {

    } }

    /**
     * Examples: null gives 1, three images give 4, and nine images give 10 capped to 9, which
     * drops the placeholder.
     */
    override fun getItemCount(): Int = //底部有个placehold 所以把实际size+1，最多PIC_SIZE个
        if (imagesList == null) 1 else if (imagesList!!.size + 1 > PIC_SIZE) PIC_SIZE else imagesList!!.size + 1

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean = try {

        //图片未满时，拖动的是末尾的添加按钮或拖到添加按钮的位置 不让交换
        if ((fromPosition == imagesList!!.size || toPosition == imagesList!!.size) && imagesList!!.size < PIC_SIZE) {
            false
        } else {
            //正常交换
            if (fromPosition < toPosition) {
                // Moving 0 to 2 swaps (0,1) then (1,2), which carries the item to 2 and shifts the
                // others back by one.
                for (i in fromPosition until toPosition) {
                    Collections.swap(imagesList!!, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(imagesList!!, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
            true
        }
    } catch (e: Exception) {
        true
    }

    override fun onFinish() {
        notifyDataSetChanged() //拖拽结束要刷新一下，不然底部显示“+”号样式会混乱
    }

    /**
     * 注册点击监听事件
     */
    fun setListener(iClickLinsten: IClickLinsten) {
        listener = iClickLinsten
    }

    /**
     * 定义接口
     */
    interface IClickLinsten {
        /**
         * 图片点击事件
         * @param position
         */
        fun onClick(position: Int)

        /**
         * 删除图片点击事件
         * @param num
         */
        fun onDelClick(num: Int)
    }

    companion object {
        private const val PIC_SIZE = 9
    }
}
