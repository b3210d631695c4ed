/*
 * Checks the friends page of the main screen: a company tab and a person tab listing cards from
 * the test server's seed data, city and profession filters that narrow both tabs through a popup,
 * a card's avatar opening that user's card, and the list of mutual follows. names() lays out each
 * tab's list and reads the first text of each row, and pick() taps popup rows in turn.
 */
package com.ixnotix.bbb.friend

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.frame.main.FriendsFragment
import com.ixnotix.bbb.friend.ui.FriendsListFragment
import com.ixnotix.bbb.friend.ui.MyFriendsActivity
import com.ixnotix.bbb.me.center.ui.UserCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class FriendsTest : AppTest() {

    /**
     * An exact measure and layout make the RecyclerView bind its rows under Robolectric, so
     * childCount counts them.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return list
    }

    private fun friends(): FriendsFragment {
        val main = startApp()
        main.findViewById<View>(R.id.navigation)
        return main.supportFragmentManager.fragments.first { it is FriendsFragment } as FriendsFragment
    }

    /** The names on the company tab and on the person tab. */
    private fun names(friends: FriendsFragment): List<List<String>> {
        settle()
        return friends.childFragmentManager.fragments.map { it as FriendsListFragment }
                .sortedBy { it.arguments!!.getString("type") != "company" }
                .map { tab -> laidOut(tab.view!!.findViewById(R.id.rv_list)).let { list -> (0 until list.childCount).map { texts(list.getChildAt(it))[0] } } }
    }

    /** Taps the rows of the shown popup's lists whose text is given, in order. */
    private fun pick(vararg rows: String) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        for (row in rows) {
            settle()
            // Either list id may be absent from the popup, hence mapNotNull; the settle before
            // each tap lets the second list load after the first choice.
            val lists = listOf(R.id.rv_list_1, R.id.rv_list_2).mapNotNull { popup.contentView.findViewById<RecyclerView>(it) }.map { laidOut(it) }
            // first throws when no row contains the text, so a missing choice fails the test at
            // this point.
            lists.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }.first { texts(it).contains(row) }.performClick()
        }
    }

    @Test
    fun twoTabsListTheCardsOfTheirType() {
        val friends = friends()
        val tabs = friends.view!!.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf("企业", "个人"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf(listOf("华建集团", "鹏城装饰"), listOf("张伟", "李娜", "王磊")), names(friends).map { it.sorted() })
        val card = friends.childFragmentManager.fragments.map { it as FriendsListFragment }.first { it.arguments!!.getString("type") == "company" }
        val row = laidOut(card.view!!.findViewById(R.id.rv_list)).getChildAt(0)
        // The first company row must show one of the two seeded business types.
        assertTrue(texts(row).contains("施工总承包") || texts(row).contains("装饰装修"))
    }

    @Test
    fun aCityNarrowsBothTabs() {
        val friends = friends()
        val city = friends.view!!.findViewById<CheckBox>(R.id.tv_address)
        city.isChecked = true
        pick("广东", "深圳")
        assertEquals("深圳", city.text.toString())
        assertEquals(listOf(listOf("鹏城装饰"), listOf("王磊")), names(friends))
    }

    @Test
    fun aProfessionNarrowsBothTabs() {
        val friends = friends()
        val pro = friends.view!!.findViewById<CheckBox>(R.id.tv_pro)
        pro.isChecked = true
        pick("结构设计")
        assertEquals("结构设计", pro.text.toString())
        // A profession that no company has leaves the company tab empty.
        assertEquals(listOf(emptyList(), listOf("李娜")), names(friends))
    }

    @Test
    fun aCardsAvatarOpensThatUsersCard() {
        val friends = friends()
        // Called for its settle and layout, so the person tab's first row exists before its avatar
        // is tapped.
        names(friends)
        val person = friends.childFragmentManager.fragments.map { it as FriendsListFragment }.first { it.arguments!!.getString("type") == "person" }
        laidOut(person.view!!.findViewById(R.id.rv_list)).getChildAt(0).findViewById<View>(R.id.iv_header).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserCardActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun myFriendsListsTheMutualFollowsOfTheUser() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MyFriendsActivity::class.java, Intent()).setup().get()
        settle()
        val list = laidOut(activity.findViewById(R.id.rv_list))
        // Only the seeded names are kept, in list order: the user's two mutual follows, and not
        // the company that is not one.
        assertEquals(listOf("李娜", "华建集团"), (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }.filter { it == "李娜" || it == "华建集团" || it == "鹏城装饰" })
    }
}
