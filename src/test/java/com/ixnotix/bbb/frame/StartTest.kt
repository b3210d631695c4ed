/*
 * Checks the app's start path: the splash opens the main screen after its delay, the bottom
 * navigation and the pages stay in step, the update dialog depends on the server's build compared
 * with the installed versionCode, and CrashHandler hands a crash on to the default handler. Timed
 * posts and network callbacks run only when a test idles the main looper.
 */
package com.ixnotix.bbb.frame

import android.app.AlertDialog
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.CrashHandler
import com.ixnotix.bbb.frame.main.MainActivity
import com.ixnotix.bbb.frame.splash.SplashActivity
import kotlinx.android.synthetic.main.f_a_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

class StartTest : AppTest() {

    @Test
    fun splashOpensMainWithItsThreePages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        // Advances the paused main looper by the splash's delay; before this the splash has
        // started nothing, as the assertion above checks.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(3, main.vp_main.adapter!!.count)
        assertEquals(listOf(R.id.it_home, R.id.it_list, R.id.it_mine),
                (0 until main.navigation.menu.size()).map { main.navigation.menu.getItem(it).itemId })
        // Selecting the second menu item must move the pager to index 1, which ties menu order to
        // page order.
        main.navigation.selectedItemId = R.id.it_list
        assertEquals(1, main.vp_main.currentItem)
    }

    @Test
    fun versionAboveHundredShowsTheUpdateDialog() {
        server.setUpdate(101, false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog appears only after the version check's callback runs on the main looper, so
        // the loop idles it until the dialog is the latest one.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Title and message are read through their platform ids; either may be absent, so any
        // non-empty text passes.
        val texts = listOf(android.R.id.message, dialog.context.resources.getIdentifier("alertTitle", "id", "android"))
                .mapNotNull { dialog.findViewById<TextView>(it)?.text?.toString() }
        assertTrue(texts.toString(), texts.any { it.isNotEmpty() })
    }

    @Test
    fun versionAtTheInstalledBuildShowsNoDialog() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(main.isFinishing)
        // Once build 101 is installed, the server's 101 is no update.
        val app = RuntimeEnvironment.getApplication()
        // Raises the installed versionCode in the package manager, so the same server build is no
        // longer newer than it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 101
        server.setUpdate(101, false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aCrashReachesTheHandlerBeforeIt() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The runtime's handler logs the crash and ends the process; this one ends the call there.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        val handler = CrashHandler().apply { initData() }
        val crash = IllegalStateException("boom")
        // If CrashHandler passes the exception on to the previous default handler, that handler's
        // rethrow arrives here as the same instance; the finally puts back the handler the runner
        // installed.
        val reached = try {
            handler.uncaughtException(Thread.currentThread(), crash)
        } catch (e: IllegalStateException) {
            e
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertSame(crash, reached)
    }
}
