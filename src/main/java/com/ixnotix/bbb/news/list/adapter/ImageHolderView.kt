package com.ixnotix.bbb.news.list.adapter

import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.ixnotix.bbb.R

/**
 * A banner page: one image resource in the f_a_image layout.
 */
class ImageHolderView(itemView: View?) : Holder<Int>(itemView) {
    private var imageView: ImageView? = null

    override fun initView(itemView: View) {
        imageView = itemView.findViewById(R.id.img)
    }

    override fun updateUI(data: Int) {
        imageView?.setImageResource(data)
    }
}
