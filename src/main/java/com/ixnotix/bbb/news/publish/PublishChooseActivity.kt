/*
 * Shows a chooser for what to publish: tapping the background or close icon dismisses it, while
 * each publish icon opens PublishActivity with an auth_type code and closes the chooser.
 */
package com.ixnotix.bbb.news.publish

import android.content.Intent
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.n_a_pub_choose.*

/**
 * 选择要发布的类型
 */

class PublishChooseActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int {
        return R.layout.n_a_pub_choose
    }

    override fun initData() {

    }

    override fun initView() {
        rl_root.setOnClickListener { finish() }
        iv_close_pub.setOnClickListener { finish() }
        iv_pub_new.setOnClickListener { publish(0) }
        iv_pub_qa.setOnClickListener { publish(1) }
    }

    // iv_pub_new passes 0 and iv_pub_qa passes 1 as auth_type, and finishing afterwards takes the
    // chooser off the back stack.
    private fun publish(type: Int) {
        val intent = Intent(this, PublishActivity::class.java)
        intent.putExtra("auth_type", type)
        startActivity(intent)
        finish()
    }

    // Each of this class's finish calls plays the n_close_in and n_close_out transition.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.n_close_in, R.anim.n_close_out)
    }
}
