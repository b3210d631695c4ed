/*
 * Base fragment that inflates the subclass layout into contentView in onCreateView, then in
 * onViewCreated builds a loading dialog and calls initView and initData. isStop follows onStart
 * and onStop, and isDestory turns false after setup and true in onDestroy.
 */
package com.telradex.baselib.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseFragment : Fragment(){

    var contentView: View? = null
    var dialog: QMUITipDialog? = null

    protected var isStop = true
        private set //是否 onStop 在onStop 需要停止动画 加载

    protected var isDestory = true
        private  set //在onDestroy 中将其变为true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 加载布局 this.contentView 持有了这个布局view对象
        contentView = inflater.inflate(setLayoutResourceID(), container, false)
        // Runs after inflation, so initBefore can already read contentView. The view is returned
        // unattached because the fragment manager adds it to container.
        initBefore(savedInstanceState)
        return contentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //加载等待动画
        dialog=QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()

        initView()
        // 初始化数据
        initData()

        // Only onDestroy sets this back to true and onDestroyView does not, so a fragment whose
        // view is torn down still reads as not destroyed.
        isDestory = false

    }




    override fun onStart() {
        isStop = false
        super.onStart()
    }

    override fun onStop() {
        isStop = true
        super.onStop()
    }

    override fun onDestroy() {
        isDestory = true
        super.onDestroy()
    }

    fun showDialogLoading(show: Boolean) {
        if (show) {
            if (dialog != null) {
                this.dialog!!.show()
            }
        } else {
            if (dialog != null && dialog!!.isShowing) {
                this.dialog!!.dismiss()
            }
        }

    }

    open fun initBefore(savedInstanceState: Bundle?){}
    abstract fun setLayoutResourceID(): Int

    abstract fun initView()

    abstract fun initData()
}
