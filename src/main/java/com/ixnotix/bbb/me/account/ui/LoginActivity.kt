/*
 * Checks the phone field before either request. Login runs as a chain: the first login reply is
 * inspected before CustomCallback's status handling, and a not-registered answer triggers
 * registration with the device's Android ID, followed by one more login with registration turned
 * off. The loading dialog opened by login() stays up across the whole chain and closes only in the
 * final succ or in a fail. A successful login is saved through UserUtil before the screen
 * finishes.
 */
package com.ixnotix.bbb.me.account.ui

import android.content.Intent
import android.provider.Settings
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.frame.main.MainActivity
import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.account.net.IAccountService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.m_a_login.*
import retrofit2.Call
import retrofit2.Response
import unnamed.isPhone
import unnamed.showMsg

/**
 * Login by phone and SMS code; a phone the server does not know is registered first, then logged
 * in. Opened from the Mine item (from_int_type 2), it shows MainActivity's Mine page afterwards.
 */
class LoginActivity : BaseActivity() {

    companion object {
        // The server's statuscode for a login of a phone it does not know.
        const val NOT_REGISTERED = 1001
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.m_a_login
    }

    override fun initView() {
        titlebar.setLeftClick { finish() }
        tv_send.setOnClickListener { sendSms() }
        tv_login.setOnClickListener { login() }
    }

    override fun initData() {
    }

    /**
     * Returns the trimmed phone, or shows the error message and returns null, so callers stop with
     * ?: return.
     */
    private fun phone(): String? {
        val phone = et_phone.text.toString().trim()
        if (!phone.isPhone()) {
            showMsg(R.string.m_login_phone_wrong)
            return null
        }
        return phone
    }

    private fun sendSms() {
        val phone = phone() ?: return
        IAccountService.get().sendSms(phone).enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                // An empty or absent server message falls back to the local "code sent" text.
                showMsg(response?.msg?.takeIf { it.isNotEmpty() } ?: getString(R.string.m_login_code_sent))
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    private fun login() {
        val phone = phone() ?: return
        val code = et_code.text.toString().trim()
        if (code.isEmpty()) {
            showMsg(R.string.m_login_code_empty)
            return
        }
        showDialogLoading(true)
        // canRegister set to true allows exactly one registration detour for this attempt.
        login(phone, code, true)
    }

    private fun login(phone: String, code: String, canRegister: Boolean) {
        IAccountService.get().login(phone, code).enqueue(object : CustomCallback<User>() {
            // Overriding onResponse lets the NOT_REGISTERED status be caught before CustomCallback
            // would turn it into fail(msg). All other replies take the normal path.
            override fun onResponse(call: Call<BaseResult<User>>, response: Response<BaseResult<User>>) {
                if (canRegister && isNotRegistered(response.body())) {
                    register(phone, code)
                } else {
                    super.onResponse(call, response)
                }
            }

            override fun succ(response: User?) {
                showDialogLoading(false)
                // A success with no user body returns here after the dialog has closed, so nothing
                // is saved and the screen stays open.
                UserUtil.instance.saveLogin(response ?: return)
                if (intent.getIntExtra("from_int_type", 0) == 2) {
                    // MainActivity is singleTask: onNewIntent selects the Mine item.
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java).putExtra("main_type", 2))
                }
                finish()
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    private fun isNotRegistered(result: BaseResult<User>?): Boolean {
        return result?.statuscode == NOT_REGISTERED
    }

    private fun register(phone: String, code: String) {
        // When the Android ID is null, an empty string is sent instead.
        val device = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        IAccountService.get().register(phone, code, device).enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                // canRegister set to false means a second NOT_REGISTERED reply goes through the
                // normal path and ends in fail, so the chain cannot loop.
                login(phone, code, false)
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }
}
