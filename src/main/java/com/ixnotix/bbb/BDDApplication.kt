package com.ixnotix.bbb

import com.ixnotix.bbb.common.CrashHandler
import com.ixnotix.bbb.common.UserUtil
import com.telradex.baselib.BaseApplication
import com.telradex.baselib.net.RetrofitUtil
import com.telradex.baselib.third.BuglyUtil

/**
 * The app's Application: the server address and the Bugly app id are settings (res/values/settings.xml).
 */
class BDDApplication : BaseApplication() {

    companion object {
        val application: BDDApplication get() = BaseApplication.context as BDDApplication
    }

    override fun initData() {
        UserUtil.instance.initData()
        RetrofitUtil.instance.initData(getString(R.string.server_url))
        CrashHandler().initData()
        BuglyUtil.initSDK(this, getString(R.string.bugly_app_id))
    }
}
