package com.ixnotix.bbb.frame.web

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import unnamed.glide

class ImageActivity : BaseActivity() {
    override fun initView() {
        // A missing extra leaves url null, and the concatenation then ends the path with "null".
        url = intent.getStringExtra("url")
        val imageView = findViewById<ImageView>(R.id.img)
        imageView.glide(this, getString(R.string.image_host) + url, wholePath = true)
    }

    override fun initData() {

    }

    override fun setLayoutResourceId(): Int {
        return R.layout.f_a_image
    }

    companion object {
        /**
         * url is a path under the image host (the image_host setting), not a full address. A null
         * context starts nothing.
         */
        fun go(context: Context?, url: String) {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("url", url)
            context?.startActivity(intent)
        }
    }

    var url: String? = null

}
