// Stand-in for the ConvenientBanner view: a ViewPager of pages made by a CBViewHolderCreator,
// a row of page points at the bottom, and auto turning to the next page every given time while
// turning (paused while the view is detached).
package com.bigkoo.convenientbanner

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.utils.ScreenUtil

/**
 * Only the context constructor exists here, while ConvenientBanner also takes an AttributeSet for
 * XML layouts. Touches do not pause turning in this stub, whereas ConvenientBanner stops turning
 * on a press and starts again on release.
 */
class ConvenientBanner<T>(context: Context?) : FrameLayout(context) {
    private val viewPager = ViewPager(getContext())
    private val pointLayout = LinearLayout(getContext())
    private val turnHandler = Handler(Looper.getMainLooper())
    private var datas: List<T> = emptyList()
    private var turning = false
    private var autoTurningTime = 0L

    private val turnRunnable = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 1) {
                viewPager.currentItem = (viewPager.currentItem + 1) % count
            }
            turnHandler.postDelayed(this, autoTurningTime)
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val pointParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        pointParams.bottomMargin = ScreenUtil.dip2px(getContext(), 8f)
        addView(pointLayout, pointParams)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPoint(position)
            }
        })
    }

    fun setPages(holderCreator: CBViewHolderCreator, datas: List<T>): ConvenientBanner<T> {
        this.datas = datas
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = this@ConvenientBanner.datas.size

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemView = LayoutInflater.from(container.context)
                        .inflate(holderCreator.getLayoutId(), container, false)
                @Suppress("UNCHECKED_CAST")
                val holder = holderCreator.createHolder(itemView) as Holder<T>
                holder.initView(itemView)
                holder.updateUI(this@ConvenientBanner.datas[position])
                container.addView(itemView)
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pointLayout.removeAllViews()
        val size = ScreenUtil.dip2px(context, 6f)
        val margin = ScreenUtil.dip2px(context, 3f)
        // This stub makes a white dot for each page by itself, while ConvenientBanner shows
        // indicator points only from the drawables given to setPageIndicator.
        for (i in datas.indices) {
            val point = View(context)
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(margin, 0, margin, 0)
            pointLayout.addView(point, params)
        }
        selectPoint(viewPager.currentItem)
        return this
    }

    fun setPointViewVisible(visible: Boolean): ConvenientBanner<T> {
        pointLayout.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun startTurning(autoTurningTime: Long): ConvenientBanner<T> {
        this.autoTurningTime = autoTurningTime
        turning = true
        turnHandler.removeCallbacks(turnRunnable)
        turnHandler.postDelayed(turnRunnable, autoTurningTime)
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (turning) {
            turnHandler.removeCallbacks(turnRunnable)
            turnHandler.postDelayed(turnRunnable, autoTurningTime)
        }
    }

    override fun onDetachedFromWindow() {
        turnHandler.removeCallbacks(turnRunnable)
        super.onDetachedFromWindow()
    }

    private fun selectPoint(position: Int) {
        for (i in 0 until pointLayout.childCount) {
            pointLayout.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            }
        }
    }
}
