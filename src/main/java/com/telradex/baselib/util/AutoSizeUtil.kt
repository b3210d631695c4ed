/*
 * Scales density so the design width in dp fills the device width. init computes the targets once
 * and writes them into the application metrics, and autoSize copies them into each activity. init
 * must run first, or activities get the default values.
 */
package com.telradex.baselib.util

import android.app.Activity
import android.content.res.Resources
import com.telradex.baselib.BaseApplication

class AutoSizeUtil private constructor() {

    private var targetDpi: Int = 0
    private var targetDensity = 1f
    private var targetScaledDensity = 1f
    private var designWidthDp: Float = 0f


    /**
     * @param widthDefaultDp   希望保持统一适配宽的设备的dp值 在ui中的dp值
     */
    fun initAutoSize(widthDefaultDp: Float) {
        designWidthDp = widthDefaultDp


        val systemDm = BaseApplication.context.resources.displayMetrics
        val applicationDM = Resources.getSystem().displayMetrics
        // For example, 1080 px wide with a 360 dp design gives density 3.0 and densityDpi 480,
        // since Android's baseline is 160 dpi.
        this.targetDensity = systemDm.widthPixels * 1.0f / this.designWidthDp
        this.targetDpi = (this.targetDensity * 160).toInt()

        // System metrics keep the user's font scale, so scaled density grows by the same ratio.
        // For example, a 1.15 font scale gives 3.45.
        this.targetScaledDensity = this.targetDensity * (applicationDM.scaledDensity / applicationDM.density)

        systemDm.density = this.targetDensity
        systemDm.densityDpi = this.targetDpi
        systemDm.scaledDensity = this.targetScaledDensity
    }


    private object Holder {
        val INSTANCE = AutoSizeUtil()
    }

    companion object {

        val instance: AutoSizeUtil by lazy { Holder.INSTANCE }

        /**
         *  @param  widthDefaultDp    当前设备宽在ui中dp值
         */
        fun init(widthDefaultDp: Float) {
            instance.initAutoSize(widthDefaultDp)


        }

        fun autoSize(activity: Activity) {
            instance.autoSize(activity)
        }
    }

    fun autoSize(activity: Activity) {
        val activityDM = activity.resources.displayMetrics
        activityDM.density = this.targetDensity
        activityDM.densityDpi = this.targetDpi
        activityDM.scaledDensity = this.targetScaledDensity
    }
}
