/*
 * Startup screen: initData records screen metrics and starts the update check and the type data
 * fetch. The main screen then opens two seconds after each time this screen becomes visible, and
 * it replaces this one.
 */
package com.ixnotix.bbb.frame.splash

import android.content.Intent
import android.os.Handler
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.net.ICommonService
import com.ixnotix.bbb.frame.main.MainActivity
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.util.ScreenInfoUtil

class SplashActivity : BaseActivity() {
    private val handler = Handler()
    private lateinit var runnable: Runnable
    override fun initView() {
    }

    override fun initData() {
        runnable = Runnable {
            nextActivity()
        }
        ScreenInfoUtil.getInstance().initScreenInfo(this)
        checktoken()
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.f_a_splash
    }

    // Opens the main screen after a 2 second delay while visible
    override fun onStart() {
        super.onStart()
        // runnable is a lateinit set in initData, so this needs initData to have run first;
        // reading it before then throws.
        handler.postDelayed(runnable,2000L)
    }

    override fun onStop() {
        // Cancelling here means that leaving before the delay fires starts nothing, and coming
        // back restarts the full 2000 ms wait.
        handler.removeCallbacks(runnable)
        super.onStop()
    }

    fun checktoken() {
        ICommonService.get().checkUpdate()
        BuildTypeUtil.INSTANCE.getData()
    }

    private fun nextActivity(){
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
