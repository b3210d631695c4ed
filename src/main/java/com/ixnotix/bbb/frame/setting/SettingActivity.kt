/*
 * Settings screen: the title bar's back button closes it, two rows open profile editing and
 * real-name authentication, and another row logs out. initData fills the authentication label, a
 * fixed version string and the image cache size, and wires the clear-cache row.
 */
package com.ixnotix.bbb.frame.setting

import android.content.Intent
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.GlideCatchUtil
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.main.MainActivity
import com.ixnotix.bbb.me.auth.ui.AuthStateActivity
import com.ixnotix.bbb.me.center.ui.MyInfoActivity
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.f_a_setting.*

class SettingActivity : BaseActivity() {
    override fun initView() {
        titlebar.setLeftClick {
            finish()
        }
        ll_info.setOnClickListener { goEditInfo() }
        ll_auth.setOnClickListener { goAuth() }
        ll_logout.setOnClickListener {
            logout()
        }
    }

    override fun initData() {
        // The authentication label is set only when realname is non-null; otherwise tv_auth keeps
        // whatever text the layout gives it.
        UserUtil.instance.realname?.apply {
            tv_auth.text = authState(this@SettingActivity)
        }
        tv_version.text = "1.0.0"
        tv_cache.text = GlideCatchUtil.getInstance().cacheSize
        ll_clear.setOnClickListener {
            //清除图片缓存
            GlideCatchUtil.getInstance().clearCacheDiskSelf()
            // The size is read again right after the clear call so the label is refreshed from the
            // disk cache rather than left showing the old value.
            tv_cache.text = GlideCatchUtil.getInstance().cacheSize
        }
    }

    //编辑信息
    private fun goEditInfo() {
        val intent = Intent(this, MyInfoActivity::class.java)
        startActivity(intent)
    }

    //实名认证
    private fun goAuth() {
        val intent = Intent(this, AuthStateActivity::class.java)
        startActivity(intent)
    }

    private fun logout() {
        // The user is logged out before navigating. CLEAR_TOP closes any activities above an
        // existing MainActivity, and finish() removes this screen as well.
        UserUtil.instance.logout()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("main_type", 0)
        startActivity(intent)
        finish()
    }

    private fun getCache() {}
    override fun setLayoutResourceId(): Int {
        return R.layout.f_a_setting
    }

}
