/*
 * Caches the image and close-button views of one picture cell so the adapter binds them without
 * repeated lookups.
 */
package com.ixnotix.bbb.news.publish.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.ixnotix.bbb.R

/**
 * 初始化viewholder
 */
class PictureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mImg: ImageView? = itemView.findViewById(R.id.item_img)
    var mClose: ImageView? = itemView.findViewById(R.id.item_close)
}
