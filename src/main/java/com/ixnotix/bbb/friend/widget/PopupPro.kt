/*
 * Shows a full-width drop-down under an anchor view with a single list of BuildType entries, drawn
 * by ProChooseAdapter. initData fills the list from BuildTypeUtil, puts a "全部专业" entry first and
 * wires the adapter's RequestListener. Only onClick does work: it turns the reported id into a
 * BuildType, passes it to the listener from setOnCheckedListener and dismisses. Taps on the
 * ll_root background also dismiss the popup. Layout, sizing and dismissal follow the same steps as
 * PopupCity.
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
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.adapter.RequestListener
import com.ixnotix.bbb.common.bean.BuildType
import com.ixnotix.bbb.me.center.adapter.ProChooseAdapter
import com.telradex.baselib.util.ScreenInfoUtil

class PopupPro : PopupWindow {
    private var rv_list_1: RecyclerView? = null
    private val anchor: View
    private val adapter: ProChooseAdapter
    val activity: Activity
    /**
     * This public mutable list is filled once in initData and then passed to adapter.setData.
     */
    val list = mutableListOf<BuildType>()
    private var listener: OnClickListener? = null

    constructor(anchor: View, activity: Activity) : super(activity) {
        this.anchor = anchor
        this.activity = activity
        adapter = ProChooseAdapter(activity)
        val semiRoot = LayoutInflater.from(activity).inflate(R.layout.b_popup_pro, null)
        this.contentView = semiRoot
        rv_list_1 = semiRoot.findViewById(R.id.rv_list_1)
        setBackgroundDrawable(ColorDrawable(0))
        setOutsideTouchable(true)
        setTouchable(true)
        semiRoot.findViewById<View>(R.id.ll_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        // consume clicks on the list so they don't reach ll_root and dismiss the popup
        rv_list_1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        // initData needs the adapter and rv_list_1 assigned above, so it runs last.
        initData()
    }

    public override fun getAnchor(): View {
        return this.anchor
    }

    fun show() {
        val location = IntArray(2)
        this.anchor.getLocationInWindow(location)
        // Height is the screen height minus the anchor's window y and its height. For example,
        // 1920 - 300 - 120 = 1500 px; width spans the screen.
        this.height = ScreenInfoUtil.getInstance().outMetrics.heightPixels - location[1] - this.anchor.height
        this.width = ScreenInfoUtil.getInstance().outMetrics.widthPixels
        showAsDropDown(this.anchor)
    }

    private fun initData() {
        rv_list_1?.setLayoutManager(LinearLayoutManager(activity))
        rv_list_1?.setAdapter(adapter)
        adapter.listener = object : RequestListener {
            override fun onSucc() {

            }

            override fun onError() {

            }

            override fun onClick(index: Long) {
                // The adapter reports only an id, so the name is looked up again, and an id that
                // getTypeName cannot resolve gets the label "全部专业". If 1000 is not among
                // BuildTypeUtil's types, picking the first row yields BuildType(1000, "全部专业").
                var name = BuildTypeUtil.INSTANCE.getTypeName(index)
                if (name == null) {
                    name = "全部专业"
                }
                listener?.onChecked(BuildType(index,name))
                dismiss()
            }

        }
        // typeList is added unchanged, and the extra entry is inserted at index 0, so it is always
        // the first row.
        val typeList = BuildTypeUtil.INSTANCE.getTypeList();
        val noneType = BuildType(1000, "全部专业")
        list.addAll(typeList)
        list.add(0, noneType)
        adapter.setData(list)
    }

    fun setOnCheckedListener(lis: OnClickListener) {
        listener = lis
    }

    interface OnClickListener {
        fun onChecked(item: BuildType)
    }
}
