/*
 * Drives LoginActivity under Robolectric against the test server from AppTest, checking toasts,
 * UserUtil's login state and the intents the screens start. Each login test fills the phone and
 * code fields through tryLogin and clicks login. When tryLogin gets a null code it reads the code
 * the server last issued for that phone, so those tests first send a code with a direct sendSms
 * call. The last two tests check that login state survives UserUtil.initData and is cleared by
 * logout, and that SettingActivity and the Mine tab of MainActivity route back to login with the
 * expected extras.
 */
package com.ixnotix.bbb.me.account.ui

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.main.HomeFragment
import com.ixnotix.bbb.frame.main.MainActivity
import com.ixnotix.bbb.frame.setting.SettingActivity
import com.ixnotix.bbb.me.account.net.IAccountService
import com.ixnotix.bbb.me.center.ui.CenterFragment
import com.ixnotix.bbb.news.list.bean.TabType
import kotlinx.android.synthetic.main.f_a_main.*
import kotlinx.android.synthetic.main.m_a_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    /**
     * The screen is built with a real intent carrying "from_int_type" (default 0), so it reads the
     * extra as it would at run time; a value of 2 is expected to send the user to MainActivity
     * page 2 after login.
     */
    private fun open(from: Int = 0) = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("from_int_type", from)).setup().get()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun tryLogin(activity: LoginActivity, phone: String, code: String?) {
        activity.et_phone.setText(phone)
        // Only null falls back to the server's last code; an empty string is kept, which is how
        // the empty-code check is reached.
        activity.et_code.setText(code ?: server.lastCode(phone))
        activity.tv_login.performClick()
    }

    @Test
    fun sendsCodeAndRefusesBadPhone() {
        val activity = open()
        // Ten digits are refused locally: the test expects the wrong-phone toast and no code
        // recorded by the server.
        activity.et_phone.setText("1380000000")
        activity.tv_send.performClick()
        settle()
        assertEquals(string(R.string.m_login_phone_wrong), toast())
        assertNull(server.lastCode("1380000000"))

        activity.et_phone.setText("13800000001")
        activity.tv_send.performClick()
        // The server must record the code before the success toast is checked.
        waitUntil { server.lastCode("13800000001") != null }
        waitUntil { toast() == "验证码已发送" }
    }

    @Test
    fun logsInAndShowsMineWhenFromMine() {
        // A code is issued first so that tryLogin with a null code can find it.
        IAccountService.get().sendSms("13800000001").execute()
        val activity = open(2)
        tryLogin(activity, "13800000001", null)
        waitUntil { activity.isFinishing }
        assertTrue(UserUtil.instance.isLogin)
        assertEquals("张伟", UserUtil.instance.user!!.username)

        // A login from the Mine entry (2) starts MainActivity with main_type 2, and delivering
        // that intent to a running MainActivity must select page 2 of vp_main.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("main_type", 0))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(started)
        assertEquals(2, main.get().vp_main.currentItem)
        // The CenterFragment fills its name view after loading, so the test waits for it.
        val mine = main.get().supportFragmentManager.fragments.first { it is CenterFragment }.view!!
        waitUntil { mine.findViewById<TextView>(R.id.tv_name).text == "张伟" }
    }

    @Test
    fun registersUnknownPhoneThenLogsIn() {
        // This phone has no account, so the login creates one; with the default from of 0 no
        // further screen is started.
        IAccountService.get().sendSms("13900000009").execute()
        val activity = open()
        tryLogin(activity, "13900000009", null)
        waitUntil { activity.isFinishing }
        assertTrue(UserUtil.instance.isLogin)
        assertEquals("13900000009", UserUtil.instance.user!!.phone)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun wrongOrEmptyCodeStaysLoggedOut() {
        IAccountService.get().sendSms("13800000001").execute()
        val activity = open()
        // An empty code gives a local toast; a wrong code gets the server's error toast, and in
        // both cases the user stays logged out and the screen stays open.
        tryLogin(activity, "13800000001", "")
        settle()
        assertEquals(string(R.string.m_login_code_empty), toast())

        tryLogin(activity, "13800000001", "wrong")
        waitUntil { toast() == "验证码错误" }
        assertFalse(UserUtil.instance.isLogin)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun staysLoggedInAfterRestartUntilLogout() {
        // initData is called as a restart would; the user id, name and token must match what the
        // login returned.
        val user = login("13800000002")
        UserUtil.instance.initData()
        assertTrue(UserUtil.instance.isLogin)
        assertEquals(user.userid, UserUtil.instance.userId)
        assertEquals(user.username, UserUtil.instance.user!!.username)
        assertEquals(user.token, UserUtil.instance.token)

        // After a logout a new start is logged out too: the 关注 feed asks with no user id, so it is empty.
        UserUtil.instance.logout()
        UserUtil.instance.initData()
        assertNull(UserUtil.instance.idIfLogin)
        // Each feed tab is keyed by its TabType "en" value, mapped to the adapter of its rv_list.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments.first { it is HomeFragment }
        val feeds = home.childFragmentManager.fragments.associate {
            it.arguments!!.getParcelable<TabType>("content")!!.en to it.view!!.findViewById<RecyclerView>(R.id.rv_list).adapter!!
        }
        // The recommend feed loading shows requests are served; after settle the follow feed must
        // still be empty.
        waitUntil { feeds.getValue("recommend").itemCount > 0 }
        settle()
        assertEquals(0, feeds.getValue("follow").itemCount)
    }

    @Test
    fun logoutFromSettings() {
        login("13800000001")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Logout clears the login state before the click returns and starts MainActivity with
        // main_type 0.
        setting.findViewById<View>(R.id.ll_logout).performClick()
        assertFalse(UserUtil.instance.isLogin)
        val started = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(0, started.getIntExtra("main_type", -1))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // While logged out, choosing the Mine tab starts LoginActivity with from_int_type 2, the
        // value that sends the user back to Mine after login.
        main.navigation.selectedItemId = R.id.it_mine
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(2, login.getIntExtra("from_int_type", 0))
    }
}
