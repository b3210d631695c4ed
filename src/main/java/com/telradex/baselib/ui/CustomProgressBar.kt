/*
 * Overlays an indeterminate progress bar on an activity. The constructor adds a full-size centered
 * layout to the window's root view with the bar hidden, and show and dismiss toggle the bar
 * together with the window's touch blocking.
 */
package com.telradex.baselib.ui

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout

class CustomProgressBar(mContext: Context) {
    private val mProgressBar: ProgressBar

    init {
        //创建ProgressBar父View
        val view = (mContext as Activity).findViewById<View>(android.R.id.content)
        val rootView = view.rootView
        val group = rootView as ViewGroup

        //创建ProgressBar
        mProgressBar = ProgressBar(mContext, null, android.R.attr.progressBarStyle)
        mProgressBar.isIndeterminate = true

        //创建LayoutParams
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        val layout = RelativeLayout(mContext)
        layout.gravity = Gravity.CENTER

        layout.addView(mProgressBar)

        group.addView(layout, params)

        mProgressBar.visibility = View.GONE
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window taking touches while loading. Pass the same activity the
     * bar was built on, because the flag goes on the passed activity's window.
     */
    fun show(activity: BaseActivity) {
        mProgressBar.visibility = View.VISIBLE
        // 设置触摸屏幕时ProgressBar做出的反应
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun dismiss(activity: BaseActivity) {
        mProgressBar.visibility = View.GONE
        // 取消设置触摸屏幕时ProgressBar做出的反应
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
