/*
 * Tests the Mine page (CenterFragment) for user 1, hosted in a bare AppCompatActivity. openMine
 * must run first in each test: it logs in, builds host and sets mine, which tap, badge and the
 * view lookups rely on. tap clicks an entry and builds the screen from the intent the host
 * actually started, so each screen runs with the extras the fragment passes. tabList selects a
 * pager tab and lays the window out so that tab's list can be found. The counts checked come from
 * the test server's data and from the calls each test makes first.
 */
package com.ixnotix.bbb.me.center.ui

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.setting.SettingActivity
import com.ixnotix.bbb.friend.ui.MyFriendsActivity
import com.ixnotix.bbb.me.auth.ui.AuthStateActivity
import com.ixnotix.bbb.me.center.net.ICenterService
import com.ixnotix.bbb.me.msg.MessageListActivity
import com.ixnotix.bbb.news.centerlist.CenterListActivity
import com.ixnotix.bbb.news.centerlist.ManagerListActivity
import com.ixnotix.bbb.news.centerlist.PublishListActivity
import com.ixnotix.bbb.news.list.net.INewsListService
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.news.net.INewsService
import com.ixnotix.bbb.news.publish.net.IPublishService
import com.telradex.baselib.ui.adapter.BaseFragmentPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import q.rorbin.badgeview.QBadgeView

class CenterFragmentTest : AppTest() {

    /**
     * Set only by openMine; lateinit, so a helper called before it throws.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var mine: View

    /** The Mine page of user 1 (张伟), logged in. */
    private fun openMine(): CenterFragment {
        login("13800000001")
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = CenterFragment.newInstance()
        // commitNow makes the fragment's view available on the next line.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        mine = fragment.view!!
        return fragment
    }

    /** Taps the entry and starts the screen it asks for. */
    private fun <T : Activity> tap(id: Int, screen: Class<T>): T {
        mine.findViewById<View>(id).performClick()
        // started() takes the next started intent off the shadow queue, so each tap must be read
        // right after its click.
        return Robolectric.buildActivity(screen, host.get().started()).setup().get()
    }

    /** The list of tab i of a paged screen. */
    private fun Activity.tabList(i: Int): RecyclerView {
        val pager = findViewById<ViewPager>(R.id.vp_home)
        pager.currentItem = i
        // Without a layout pass the selected page's fragment has no view to search.
        pager.layOut()
        return (pager.adapter as BaseFragmentPagerAdapter).fragmentList[i].view!!.findViewById(R.id.rv_list)
    }

    /**
     * badgeView is private, so it is read by reflection; it stays null until the fragment creates
     * the badge.
     */
    private fun badge(f: CenterFragment) = CenterFragment::class.java.getDeclaredField("badgeView")
            .apply { isAccessible = true }.get(f) as QBadgeView?

    @Test
    fun profileOnResume() {
        openMine()
        assertEquals("张伟", mine.text(R.id.tv_name))
        assertEquals("3", mine.text(R.id.tv_follow))
        assertEquals("全部2人", mine.text(R.id.tv_connection))
        // The description arrives after the first load, so the test waits for it before checking
        // the auth icon and the cached uservip.
        waitUntil { mine.text(R.id.tv_desc) == "一级注册建筑师" }
        assertEquals(R.mipmap.ic_auth_has, shadowOf(mine.findViewById<ImageView>(R.id.iv_auth_state).background).createdFromResId)
        assertEquals("一级注册建筑师", UserUtil.instance.uservip!!.descr)
        // Changing the stored user id to 99 and cycling pause/resume makes the page load again,
        // and the server's unknown-user toast shows that the profile is reloaded on resume.
        UserUtil.instance.updateUser(UserUtil.instance.user!!.copy(userid = 99))
        host.pause().resume()
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户不存在" }
    }

    @Test
    fun badgeAndMessages() {
        val f = openMine()
        waitUntil { badge(f) != null }
        assertEquals(3, badge(f)!!.getBadgeNumber())
        mine.findViewById<View>(R.id.iv_msg).performClick()
        // The message screen receives the same count in "sysNum" that the badge shows, and its
        // list holds 3 messages.
        val intent = host.get().started()
        assertEquals(3, intent.getIntExtra("sysNum", 0))
        val list = Robolectric.buildActivity(MessageListActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("您的文章《装配式建筑设计要点》已被推荐。", list.row(0).text(R.id.tv_desc))
    }

    @Test
    fun fansWithFollowToggle() {
        openMine()
        mine.findViewById<View>(R.id.tv_follow).performClick()
        // The follow count entry opens its screen with from_int_type 0.
        assertEquals(0, host.get().started().getIntExtra("from_int_type", -1))
        val screen = tap(R.id.tv_funs, FansListActivity::class.java) as AppCompatActivity
        // Tab 1 of the fans screen lists two fans; the first is a mutual follow.
        val fans = screen.tabList(1)
        waitUntil { fans.adapter!!.itemCount == 2 }
        assertEquals("相互关注", fans.row(0).text(R.id.tv_follow))
        // One tap unfollows: the server's follow list for user 1 becomes [3, 4], and a second tap
        // restores the mutual state.
        fans.row(0).findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { fans.row(0).text(R.id.tv_follow) == "关注" }
        val follows = ICenterService.get().getUserFollowList(1, 1, "follow", 0, 10).execute().body()!!.getData()!!
        assertEquals(listOf<Long?>(3, 4), follows.map { it.userfans.userid })
        fans.row(0).findViewById<View>(R.id.tv_follow).performClick()
        waitUntil { fans.row(0).text(R.id.tv_follow) == "相互关注" }
        // A failure that comes after the page is gone shows nothing.
        server.stop()
        // The click is sent with the server stopped, and the page is removed before the failure
        // can arrive.
        fans.row(0).findViewById<View>(R.id.tv_follow).performClick()
        val page = (screen.findViewById<ViewPager>(R.id.vp_home).adapter as BaseFragmentPagerAdapter).fragmentList[1]
        screen.supportFragmentManager.beginTransaction().remove(page).commitNow()
        settle()
    }

    @Test
    fun myListsFourTabs() {
        openMine()
        INewsService.get().getNewInfo(1, 104).execute()
        val a = tap(R.id.ll_news, CenterListActivity::class.java)
        assertEquals(4, a.findViewById<TabLayout>(R.id.tablayout).tabCount)
        val favourites = a.tabList(0)
        // The favourites tab holds one article, and tapping it opens NewsDetailActivity with id
        // 101.
        waitUntil { favourites.adapter!!.itemCount == 1 }
        favourites.row(0).performClick()
        val detail = a.started()
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(101L, detail.getLongExtra("id", 0))
        // Tabs 1 to 3 are expected to hold 3, 1 and 1 items.
        listOf(3, 1, 1).forEachIndexed { i, n -> a.tabList(i + 1).let { waitUntil { it.adapter!!.itemCount == n } } }
    }

    @Test
    fun myPostsThreeTabs() {
        openMine()
        val a = tap(R.id.tv_publish, PublishListActivity::class.java)
        listOf(3, 1, 2).forEachIndexed { i, n -> a.tabList(i).let { waitUntil { it.adapter!!.itemCount == n } } }
    }

    @Test
    fun managePostsLongPressDelete() {
        openMine()
        // Four posts are added, which brings user 1's managed list to the 7 rows awaited below.
        repeat(4) { IPublishService.get().publishNew(1, "标题$it", "正文", null, "正文", null, null).execute() }
        val list = tap(R.id.ll_manage, ManagerListActivity::class.java).findViewById<RecyclerView>(R.id.rv_list)
        fun ids() = INewsListService.get().getUserAllList(1, 0, 10).execute().body()!!.getData()!!.map { it.getID() }
        val ids = ids()
        waitUntil { list.adapter!!.itemCount == 7 }
        // After the first row goes, the last of the six left deletes itself.
        listOf(0, 5, 0, 0, 0, 0, 0).forEachIndexed { i, row ->
            list.row(row).performLongClick()
            // The delete popup's content view is clicked to confirm.
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.performClick()
            waitUntil { list.adapter!!.itemCount == 6 - i }
            if (i == 1) assertEquals(ids.subList(1, 6), ids())
        }
        assertEquals(0, ids().size)
    }

    @Test
    fun otherEntriesOpenTheirScreens() {
        openMine()
        // Both the avatar and the header open UserCardActivity with user_id 1.
        mapOf(R.id.ll_setting to SettingActivity::class.java, R.id.ll_auth to AuthStateActivity::class.java,
                R.id.ll_my_friends to MyFriendsActivity::class.java, R.id.img_head to UserCardActivity::class.java,
                R.id.ll_header to UserCardActivity::class.java).forEach { (id, screen) ->
            mine.findViewById<View>(id).performClick()
            val intent = host.get().started()
            assertEquals(screen.name, intent.component!!.className)
            if (screen == UserCardActivity::class.java) assertEquals(1L, intent.getLongExtra("user_id", 0))
        }
    }
}
