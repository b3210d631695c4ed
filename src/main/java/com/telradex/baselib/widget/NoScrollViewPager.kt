/*
 * A ViewPager whose paging is gated by the isScroll flag. While the flag is false, it neither
 * takes touches from its children nor scrolls on them, so pages change only through code.
 */
package com.telradex.baselib.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * describe : 禁止左右滑动的ViewPager
 *
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var isScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isScroll) {
            super.onTouchEvent(ev)
        } else {
            // Returning true consumes the gesture, so it does not fall through to the parent
            // views.
            true
        }
    }
}
