/*
 * Application base that publishes itself through a static accessor on create, runs library setup
 * before the subclass's initData, and tracks BaseActivity instances in insertion order so the
 * newest can be fetched or all can be finished.
 */
package com.telradex.baselib

import android.app.Application
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.util.AutoSizeUtil
import com.telradex.baselib.util.DiTing

abstract class BaseApplication : Application() {

    companion object {
        private lateinit var baseApplication: BaseApplication
        /**
         * Throws if read before onCreate, because the lateinit field is still unset.
         */
        val context: BaseApplication get() = baseApplication
    }

    var activityList = mutableListOf<BaseActivity>()

    override fun onCreate() {
        super.onCreate()
        baseApplication = this
        initThird()
        initData()
    }

    private fun initThird() {
        AutoSizeUtil.init(375f)
        DiTing.initLog()
    }

    abstract fun initData()

    fun addActivity(activity: BaseActivity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: BaseActivity) {
        // Finishes the activity as well as unlisting it; activities that are not listed are
        // ignored.
        if (activityList.contains(activity)) {
            activity.finish()
            activityList.remove(activity)
        }
    }

    fun getLatestActivity(): BaseActivity? {
        return activityList.lastOrNull()
    }

    fun removeAllActivities() {
        // iterate over a copy so removing from the list is safe
        activityList.toList().forEach { activity ->
            activity.finish()
            activityList.remove(activity)
        }
        activityList.clear()
    }

}
