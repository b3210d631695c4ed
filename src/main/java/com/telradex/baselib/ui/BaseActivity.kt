/*
 * Base screen for activities: onCreate registers the activity with BaseApplication, applies
 * AutoSizeUtil density, gets layout, views and data from subclass hooks, makes the status bar
 * transparent and builds a loading dialog. Lifecycle callbacks keep isStop and isDestory in step,
 * and onDestroy unregisters the activity.
 */
package com.telradex.baselib.ui

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import com.telradex.baselib.BaseApplication
import com.telradex.baselib.util.AutoSizeUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseActivity : AppCompatActivity() {

    private lateinit var baseApplication: BaseApplication
    var dialog: QMUITipDialog? = null

    protected var isStop = true
        private set //是否 onStop 在onStop 需要停止动画 加载

    protected var isDestory = true
        private  set //在onDestroy 中将其变为true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseApplication = BaseApplication.context
        // Paired with removeActivity in onDestroy, so the application list holds only activities
        // not yet destroyed.
        baseApplication.addActivity(this)
        //初始化屏幕适应
        AutoSizeUtil.autoSize(this)

        // Runs before setContentView, and density is already adjusted by then, so the inflated
        // layout uses the scaled values.
        initBefore(savedInstanceState)

        setContentView(setLayoutResourceId())
        //状态栏透明
        initStateBar()

        // Built after setContentView but before initView, so subclasses may call showDialogLoading
        // from initView or initData.
        dialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()

        initView()
        initData()
        setupWindowAnimation()

        isDestory = false
    }


    /**
     * 透明状态栏
     */
    private fun initStateBar() {
        // API 23+ lays content under a transparent status bar with dark icons, and API 19–20 uses
        // the translucent flag. On API 21–22 neither branch runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun setupWindowAnimation() {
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


    open fun initBefore(savedInstanceState: Bundle?) {}


    abstract fun setLayoutResourceId(): Int

    abstract fun initView()

    abstract fun initData()


    override fun onStart() {
        // Set before super, so code run from onStart already sees the activity as started.
        isStop = false
        super.onStart()
    }


    override fun onStop() {
        isStop = true
        super.onStop()
    }

    override fun onDestroy() {
        isDestory = true
        baseApplication.removeActivity(this)
        super.onDestroy()


    }


}
