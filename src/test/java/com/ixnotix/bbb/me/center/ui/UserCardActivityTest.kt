/*
 * Holds view helpers that the tests of the Mine pages also use, and tests UserCardActivity, the
 * profile card of another user. open builds a HeaderView for a user id and clicks it, then builds
 * the card from the intent that click started, so the card runs with the extras HeaderView passes.
 * openLoaded also waits until the name is shown. Tests cover the profile fields, tags, the people
 * list, following against the server's fans list, the posts entry and sharing.
 */
package com.ixnotix.bbb.me.center.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.widget.HeaderView
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.me.center.net.ICenterService
import com.ixnotix.bbb.news.centerlist.PublishListActivity
import com.ixnotix.bbb.wxapi.WXEntryActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Lays the window out, as a frame would. */
fun View.layOut() {
    // Measures with exact 1080x1920 specs and lays out, so views such as RecyclerView create their
    // children.
    rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rootView.layout(0, 0, 1080, 1920)
}

/**
 * Index i counts attached children, not adapter positions, so it matches the adapter only while
 * the first row is on screen.
 */
fun RecyclerView.row(i: Int): View = layOut().let { getChildAt(i) }

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Takes the next started intent off the shadow queue; a second call returns the one after it.
 */
fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

class UserCardActivityTest : AppTest() {

    /** Opens the card as the app does: a tap on a HeaderView of that user. */
    private fun open(userId: Long): UserCardActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host is a plain Activity whose only job is to start the card.
        HeaderView(host).apply { this.userId = userId }.performClick()
        return Robolectric.buildActivity(UserCardActivity::class.java, host.started()).setup().get()
    }

    private fun openLoaded(userId: Long) = open(userId).also { a -> waitUntil { a.text(R.id.tv_name).isNotEmpty() } }

    @Test
    fun profileAndUnknownUser() {
        login("13800000005")
        // The type list is loaded before the card opens, since the card's type label is checked
        // below.
        BuildTypeUtil.INSTANCE.getData()
        waitUntil { BuildTypeUtil.INSTANCE.typeList.isNotEmpty() }
        val a = openLoaded(3)
        assertEquals("华建集团", a.text(R.id.tv_name))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_v).visibility)
        assertEquals("施工总承包一级企业", a.text(R.id.tv_desc))
        assertEquals("企业", a.text(R.id.tv_type))
        assertEquals("专业：施工总承包", a.text(R.id.tv_pro))
        assertEquals("业绩：广州塔配套工程", a.text(R.id.tv_achievement))
        assertEquals("粉丝 1", a.text(R.id.tv_fans_num))
        // An unknown id 999 ends in the server's unknown-user toast.
        open(999)
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户不存在" }
    }

    @Test
    fun tags() {
        val tags = open(3).findViewById<TagFlowLayout>(R.id.tfl_tag)
        // The tags arrive after the card opens; each tag view has a name and a number.
        waitUntil { tags.childCount == 2 }
        assertEquals("总承包", tags.getChildAt(0).text(R.id.tv_name))
        assertEquals("20", tags.getChildAt(0).text(R.id.tv_number))
    }

    @Test
    fun peopleOpenTheirCards() {
        val a = open(3)
        val people = a.findViewById<RecyclerView>(R.id.rv_people)
        waitUntil { people.adapter!!.itemCount == 1 }
        people.row(0).performClick()
        assertEquals(1L, a.started().getLongExtra("user_id", 0))
    }

    @Test
    fun followAndUnfollow() {
        // Logged out, the follow button starts LoginActivity.
        open(3).apply { findViewById<View>(R.id.tv_follow).performClick() }
                .apply { assertEquals(LoginActivity::class.java.name, started().component!!.className) }
        login("13800000005")
        // After login as user 5, that user's own card hides the follow button.
        assertEquals(View.GONE, open(5).findViewById<View>(R.id.tv_follow).visibility)
        val a = openLoaded(3)
        // A lambda, so each call asks the server again.
        val fans = { ICenterService.get().getUserFollowList(3, null, "fans", 0, 10).execute().body()!!.getData()!!.map { it.userfans.userid } }
        a.findViewById<View>(R.id.tv_follow).performClick()
        // Following turns the fans count from 1 to 2 and adds user 5; unfollowing leaves only user
        // 1.
        waitUntil { a.text(R.id.tv_follow) == "已关注" }
        assertEquals("粉丝 2", a.text(R.id.tv_fans_num))
        assertTrue(5L in fans())
        a.findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { a.text(R.id.tv_follow) == "关注" }
        assertEquals(listOf<Long?>(1L), fans())
    }

    @Test
    fun postsEntry() {
        val a = open(3)
        a.findViewById<View>(R.id.tv_publish).performClick()
        val intent = a.started()
        assertEquals(PublishListActivity::class.java.name, intent.component!!.className)
        assertEquals(3L, intent.getLongExtra("user_id", 0))
    }

    @Test
    fun shareAndWeChatCallback() {
        val a = openLoaded(3)
        a.findViewById<View>(R.id.tv_right).performClick()
        // The share click starts a chooser that wraps the sent intent in EXTRA_INTENT; its text
        // carries the name in brackets.
        val sent = a.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("【华建集团】"))
        // The WeChat callback screen, started with no data, is expected to finish at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
    }
}
