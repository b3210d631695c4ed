/*
 * Static wrapper that starts Tencent Bugly crash reporting with an app id, with debug mode
 * defaulting to off.
 */
package com.telradex.baselib.third

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport

class BuglyUtil private constructor() {

    companion object {
        fun initSDK(context: Context, appid: String, debug: Boolean = false) {
            CrashReport.initCrashReport(
                context,
                appid,
                debug
            )
        }
    }

}
