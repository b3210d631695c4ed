package com.ixnotix.bbb.common

import android.os.Process

/**
 * Replaces the process-wide default handler; initData must run before any crash reaches
 * uncaughtException, or the lateinit field throws.
 */
class CrashHandler:Thread.UncaughtExceptionHandler {
    lateinit var defaultHandler: Thread.UncaughtExceptionHandler

    fun initData(){
        // Saved before installing this handler so a null throwable can still reach the previous
        // handler.
        defaultHandler=Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        if (!handleException(e)){
            defaultHandler.uncaughtException(t,e)
        }else{
            // Any non-null throwable ends the process here and is never passed to the previous
            // handler.
            Process.killProcess(Process.myPid())
            System.exit(1)
        }
    }

    fun handleException(ex: Throwable?): Boolean {
        return if (ex ==null) false else true
    }
}
