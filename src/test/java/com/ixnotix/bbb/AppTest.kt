package com.ixnotix.bbb

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.main.MainActivity
import com.ixnotix.bbb.frame.splash.SplashActivity
import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.account.net.IAccountService
import com.ixnotix.bbb.stub.server.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Method
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: a fresh server stand-in for each test on the port of the app's
 * server_url setting, and Retrofit delivering its callbacks on the main thread as on a phone.
 */
@RunWith(AppTest.Runner::class)
abstract class AppTest {

    /** Does the host's part before the app starts: what a phone's runtime gives it. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            // A phone's runtime always has a default handler, which CrashHandler hands on to.
            if (Thread.getDefaultUncaughtExceptionHandler() == null) {
                Thread.setDefaultUncaughtExceptionHandler { _, e -> System.err.println(e) }
            }
            // Retrofit takes its Android path (main-thread callbacks) only on Dalvik.
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            Class.forName("retrofit2.Platform", true, sandbox.robolectricClassLoader)
            System.setProperty("java.vm.name", vm)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    lateinit var server: StubServer

    @Before
    fun startServer() {
        val url = URL(RuntimeEnvironment.getApplication().getString(R.string.server_url))
        server = StubServer(url.port)
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until the condition holds, while the server answers. */
    fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    /** Lets the pending requests finish and their callbacks run. */
    fun settle() {
        val end = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the app as its launcher does: the splash, then the main screen it opens 2 s later. */
    fun startApp(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /** Every text shown in a view tree, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whether the view shows the picture stored under key, loaded from the image host, and not a placeholder. */
    fun shows(view: ImageView, key: String) = view.getTag(R.id.image_uri) == view.context.getString(R.string.image_host) + key &&
            view.drawable is BitmapDrawable && shadowOf(view.drawable).createdFromResId !in listOf(R.mipmap.img_default, R.mipmap.m_default_head)

    /** Logs in through the account calls, as a user of the server's seed data, and keeps the user. */
    fun login(phone: String): User {
        IAccountService.get().sendSms(phone).execute()
        val user = IAccountService.get().login(phone, server.lastCode(phone)!!).execute().body()!!.data!!
        UserUtil.instance.saveLogin(user)
        return user
    }
}
