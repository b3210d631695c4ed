// Stand-in for the Umeng WeChat callback screen: a plain Activity that finishes itself, as no
// WeChat answer comes to it here.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
