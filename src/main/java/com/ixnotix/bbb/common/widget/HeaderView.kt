/*
 * Avatar view with an optional badge icon. Tapping anywhere on it opens UserCardActivity for
 * userId, but only when userId is set. The badge size and image come from the vSize and vSrc XML
 * attributes, and showV toggles the badge. The avatar image is loaded through glide(uri).
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixnotix.bbb.R
import com.ixnotix.bbb.me.center.ui.UserCardActivity
import unnamed.glide

class HeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val ivHeader: ImageView
    private val ivV: ImageView
    private var vSize: Int? = null
    var userId: Long? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.c_v_header_v, this, true)
        ivHeader = view.findViewById(R.id.iv_header_def)
        ivV = view.findViewById(R.id.iv_v)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderView)
        // The badge size in pixels; -1 means unset, and the layout size is kept.
        vSize = ta.getDimensionPixelSize(R.styleable.HeaderView_vSize, -1)
        // -1 marks a missing vSrc, which keeps whatever image the layout defines.
        val res = ta.getResourceId(R.styleable.HeaderView_vSrc, -1)
        if (res != -1)
            ivV.setImageResource(res)

        view.setOnClickListener {
            goDetail()
        }

        ta.recycle()

    }

    /**
     * Writes vSize into the badge's layout params after measuring, so a custom size takes effect
     * from the next layout pass on.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        vSize.let {
            if (it != null && it != -1) {
                ivV.layoutParams.width = it
                ivV.layoutParams.height = it
            }
        }
    }


    /**
     * A null value hides the badge, the same as false.
     */
    fun showV(show: Boolean?) {
        if (show == null) {
            ivV.visibility = View.GONE
            return
        }
        when (show) {
            true -> ivV.visibility = View.VISIBLE
            false -> ivV.visibility = View.GONE

        }
    }

    fun glide(uri: String?) {
        ivHeader.glide(context, uri, true)
    }

    private fun goDetail() {
        // Without a userId the tap does nothing.
        userId?: return
        context?.run {
            UserCardActivity.start(this@HeaderView.userId,this)
        }
    }
}
