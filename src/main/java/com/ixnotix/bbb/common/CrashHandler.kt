package com.ixnotix.bbb.common

import android.os.Process

/**
 * Replaces the process-wide default handler; initData must run before any crash reaches
 * uncaughtException, or the lateinit field throws.
 */
class CrashHandler:Thread.UncaughtExceptionHandler {
    lateinit var defaultHandler: Thread.UncaughtExceptionHandler

    fun initData(){
        // Saved before installing this handler so that every crash reaches the previous handler.
        defaultHandler=Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        if (!handleException(e)){
            defaultHandler.uncaughtException(t,e)
        }else{
            // The previous handler (the runtime's) logs the crash; the process ends here if it
            // returns.
            defaultHandler.uncaughtException(t,e)
            Process.killProcess(Process.myPid())
            System.exit(1)
        }
    }

    fun handleException(ex: Throwable?): Boolean {
        return ex != null
    }
}
