/*
 * Exercises the home page of the main screen against the test server: its tab bar and banner,
 * per-tab news lists loaded page by page, refresh after a failure, and the screens that a row or
 * the publish button opens. home() builds MainActivity and finds its HomeFragment, tab() picks the
 * child NewsListFragment whose content argument equals a TabTypeUtil entry, and list() lays a
 * RecyclerView out at an exact size so its rows get bound.
 */
package com.ixnotix.bbb.frame.main

import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.news.list.NewsListFragment
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.publish.PublishActivity
import com.ixnotix.bbb.news.publish.PublishChooseActivity
import com.ixnotix.bbb.news.qa.AnswerDetailActivity
import com.ixnotix.bbb.news.qa.QuestionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    /**
     * Set by home(); tests read the activities started from it here, so home() must run first.
     */
    private lateinit var main: MainActivity

    private fun home(): HomeFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    }

    /**
     * Throws NoSuchElementException when no child carries that entry, and the cast fails if any
     * child is not a NewsListFragment.
     */
    private fun tab(home: HomeFragment, index: Int) =
            home.childFragmentManager.fragments.map { it as NewsListFragment }
                    .first { it.arguments!!.getParcelable<com.ixnotix.bbb.news.list.bean.TabType>("content") == com.ixnotix.bbb.news.list.util.TabTypeUtil.INSTANCE.typeList[index] }

    private fun list(fragment: NewsListFragment): RecyclerView {
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.rv_list)
        // Without a measure and layout under Robolectric the list has no bound children; a 20000
        // px tall area lets a whole page of rows be bound, so binding the last row can trigger the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    /** What a pull to refresh calls. */
    private fun pull(fragment: NewsListFragment) = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(fragment.view!!.findViewById(R.id.sw_root)) as SwipeRefreshLayout.OnRefreshListener

    @Test
    fun eightTabsWithRecommendSelectedAndOnlyItShowsTheBanner() {
        val home = home()
        val tabs = home.view!!.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf("关注", "推荐", "建设资讯", "工程造价", "材料行情", "问答", "政策法规", "装修工程"),
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, tabs.selectedTabPosition)
        val banner = tab(home, 1).view!!.findViewById<LinearLayout>(R.id.ll_ban)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.getChildAt(0) is ConvenientBanner<*>)
        assertEquals(View.GONE, tab(home, 2).view!!.findViewById<View>(R.id.ll_ban).visibility)
        // A page whose view a pager takes down and builds again shows the banner again.
        val recommend = tab(home, 1)
        // Detach then attach destroys and recreates the fragment's view, as a pager does for an
        // off-screen page.
        home.childFragmentManager.beginTransaction().detach(recommend).commitNow()
        home.childFragmentManager.beginTransaction().attach(recommend).commitNow()
        assertTrue(recommend.view!!.findViewById<LinearLayout>(R.id.ll_ban).getChildAt(0) is ConvenientBanner<*>)
    }

    @Test
    fun aTabListsItsItemsPageByPage() {
        val home = home()
        val recommend = tab(home, 1)
        waitUntil { list(recommend).adapter!!.itemCount > 0 }
        // Once the first page arrives the count is exactly 10, which pins the first page size that
        // the paging relies on.
        assertEquals(10, list(recommend).adapter!!.itemCount)
        assertFalse(recommend.view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root).isRefreshing)
        // binding the last row loads the next, shorter page, which ends paging; a pull meanwhile
        // does not take that page for the first
        pull(recommend).onRefresh()
        waitUntil { list(recommend).adapter!!.itemCount == 15 }
        // settle lets any extra request finish, so the equality after it shows that no third page
        // was appended and that the refresh did not reset the list.
        settle()
        assertEquals(15, list(recommend).adapter!!.itemCount)
        // a tab of one sub-type lists only that type
        val law = tab(home, 6)
        waitUntil { list(law).adapter!!.itemCount > 0 }
        // Only the two sub-type labels are kept, so other row texts do not count; the tab must
        // show at least one label, and only its own.
        val tags = texts(list(law)).filter { it == "政策法规" || it == "工程造价" }
        assertTrue(tags.isNotEmpty() && tags.all { it == "政策法规" })
    }

    @Test
    fun aFailedLoadShowsItsMessageStopsTheSpinnerAndIsRetried() {
        val recommend = tab(home(), 1)
        waitUntil { list(recommend).adapter!!.itemCount == 15 }
        val swipe = recommend.view!!.findViewById<SwipeRefreshLayout>(R.id.sw_root)
        // With the server down the refresh fails; the spinner is set by hand because onRefresh is
        // called directly, not through a swipe.
        server.stop()
        swipe.isRefreshing = true
        pull(recommend).onRefresh()
        waitUntil { !swipe.isRefreshing }
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast())
        assertEquals(15, list(recommend).adapter!!.itemCount)
        server.start()
        pull(recommend).onRefresh()
        // After a successful refresh the list first drops back to one page of 10, then paging
        // brings it to 15 again.
        waitUntil { list(recommend).adapter!!.itemCount == 10 }
        waitUntil { list(recommend).adapter!!.itemCount == 15 }
    }

    @Test
    fun aRowOpensTheDetailOfItsType() {
        val home = home()
        val qa = tab(home, 5)
        waitUntil { list(qa).adapter!!.itemCount > 0 }
        val opened = mutableSetOf<String>()
        val rows = list(qa)
        // Clicks every bound row; each must start an activity with a positive id extra, and this
        // tab must lead to both detail types.
        for (i in 0 until rows.childCount) {
            rows.getChildAt(i).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertTrue(intent.getLongExtra("id", 0) > 0)
            opened.add(intent.component!!.className)
        }
        assertEquals(setOf(QuestionDetailActivity::class.java.name, AnswerDetailActivity::class.java.name), opened)
        val top = tab(home, 2)
        waitUntil { list(top).adapter!!.itemCount > 0 }
        list(top).getChildAt(0).performClick()
        assertEquals(NewsDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun publishNeedsLoginThenOpensTheChooser() {
        val home = home()
        home.view!!.findViewById<View>(R.id.iv_pub).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // login saves the user through UserUtil, so the same click now opens the chooser.
        login("13800000001")
        home.view!!.findViewById<View>(R.id.iv_pub).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PublishChooseActivity::class.java.name, intent.component!!.className)
        val choose = Robolectric.buildActivity(PublishChooseActivity::class.java, intent).setup().get()
        choose.findViewById<View>(R.id.iv_pub_qa).performClick()
        val publish = shadowOf(choose).nextStartedActivity
        assertEquals(PublishActivity::class.java.name, publish.component!!.className)
        // The question button passes auth_type 1 and closes the chooser.
        assertEquals(1, publish.getIntExtra("auth_type", -1))
        assertTrue(choose.isFinishing)
    }
}
