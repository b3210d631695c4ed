/*
 * Routes Timber logging through Logger: initLog plants a tree that forwards every message to
 * Logger's pretty formatter, and d wraps Timber.d.
 */
package com.telradex.baselib.util

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import timber.log.Timber

//初始化 Timber，将其log方法交给 Logger 输出
//使用方法 Timber.d() 即可

class DiTing {
    companion object {

        fun initLog() {
            val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // 是否显示线程信息
                .methodCount(3)        // 显示调用栈的数量
                 .methodOffset(6)        // 调用栈的偏移量
                .build()

            // Each initLog call adds another adapter and another tree, so calling it twice prints
            // every line more than once.
            Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
            Timber.plant(object : Timber.DebugTree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    Logger.log(priority, tag, message, t)
                }
            })

        }


        /**
         * Nothing is printed until initLog has planted a tree.
         */
        fun d(s: String, vararg args: Any) {
            Timber.d(s, *args)
        }

        fun d(e: Exception){
            Timber.d(e)
        }
    }


}
