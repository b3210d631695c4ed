/*
 * Shows a full-width drop-down under an anchor view with two lists: top-level addresses on the
 * left and the chosen item's children on the right. A click in the first list loads that item's
 * children into the second adapter. A click in the second list hands the chosen Address to the
 * listener from setOnCheckedListener and dismisses the popup. Taps on the ll_root background also
 * dismiss it. If no listener has been set, a pick still closes the popup but is reported nowhere.
 */
package com.ixnotix.bbb.friend.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.Address
import com.telradex.baselib.util.ScreenInfoUtil

class PopupCity : PopupWindow {
    private var rv_list_1: RecyclerView? = null
    private var rv_list_2: RecyclerView? = null
    private val anchor: View
    private val popCity1Adapter: PopCity1Adapter
    private val popCity2Adapter: PopCity2Adapter
    val activity: Activity
    private var listener: OnClickListener? = null

    constructor(anchor: View, activity: Activity) : super(activity) {
        this.anchor = anchor
        this.activity = activity
        popCity1Adapter = PopCity1Adapter(activity)
        popCity2Adapter = PopCity2Adapter(activity)
        val semiRoot = LayoutInflater.from(activity).inflate(R.layout.b_popup_category, null)
        this.contentView = semiRoot
        rv_list_1 = semiRoot.findViewById(R.id.rv_list_1)
        rv_list_2 = semiRoot.findViewById(R.id.rv_list_2)
        // ColorDrawable(0) is a fully transparent background, so only the inflated layout is
        // visible.
        setBackgroundDrawable(ColorDrawable(0))
        setOutsideTouchable(true)
        setTouchable(true)
        semiRoot.findViewById<View>(R.id.ll_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // consume clicks on the lists so they don't reach ll_root and dismiss the popup
        rv_list_1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        rv_list_2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        // initData needs both adapters and both RecyclerViews assigned above, so it runs last.
        initData()
    }

    public override fun getAnchor(): View {
        return this.anchor
    }

    fun show() {
        val location = IntArray(2)
        this.anchor.getLocationInWindow(location)
        // Height fills the space from the anchor's bottom edge to the screen bottom. For example,
        // a 1920 px screen with the anchor's top at y=300 and a height of 120 px gives 1920 - 300
        // - 120 = 1500 px.
        this.height = ScreenInfoUtil.getInstance().outMetrics.heightPixels - location[1] - this.anchor.height
        this.width = ScreenInfoUtil.getInstance().outMetrics.widthPixels
        showAsDropDown(this.anchor)
    }

    private fun initData() {
        rv_list_1?.setLayoutManager(LinearLayoutManager(activity))
        rv_list_1?.setAdapter(popCity1Adapter)
        // A first-column click only reloads the second list. Because setData clears that list's
        // check, nothing is reported until the user picks in the second column.
        popCity1Adapter.listener = object : PopCity1Adapter.City1ClickListener {
            override fun onClick(index: Int, item: Address) {
                popCity2Adapter.setData(item.children)
            }

        }

        rv_list_2?.setLayoutManager(LinearLayoutManager(activity))
        rv_list_2?.setAdapter(popCity2Adapter)
        popCity2Adapter.listener = object : PopCity2Adapter.City1ClickListener {
            override fun onClick(index: Int, item: Address) {
                // listener may be null, in which case the pick goes nowhere, but the popup still
                // dismisses.
                listener?.onChecked(item)
                dismiss()
            }
        }
    }

    fun setOnCheckedListener(lis: OnClickListener) {
        listener = lis
    }

    interface OnClickListener {
        fun onChecked(item: Address)
    }
}
