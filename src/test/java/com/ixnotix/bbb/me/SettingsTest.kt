/*
 * Covers the settings screen, editing the user's profile and submitting authentication, each
 * checked both on screen and against what the test server then returns for the user. login()
 * stores the user first, serverInfo reads the user back through ICenterService, and pick() answers
 * an image picker with a real 4×4 PNG file so uploads have a file to send. Activity results are
 * delivered by hand through receiveResult, so each step takes the started intent and feeds its
 * answer back.
 */
package com.ixnotix.bbb.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.setting.SettingActivity
import com.ixnotix.bbb.me.auth.ui.AuthStateActivity
import com.ixnotix.bbb.me.auth.ui.EdittextActivity
import com.ixnotix.bbb.me.center.adapter.ProChooseAdapter
import com.ixnotix.bbb.me.center.net.ICenterService
import com.ixnotix.bbb.me.center.ui.CenterFragment
import com.ixnotix.bbb.me.center.ui.MyInfoActivity
import com.ixnotix.bbb.me.center.ui.ProChooseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class SettingsTest : AppTest() {

    /**
     * Reads the user as the server now holds it, which confirms that an edit reached the server
     * and not only the local state.
     */
    private fun serverInfo(userid: Long) = ICenterService.get().getUserInfo(userid, null).execute().body()!!.data!!

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Clicks the view that starts the picker and answers it with a small PNG in the cache dir. */
    private fun pick(activity: Activity, viewId: Int) {
        activity.findViewById<View>(viewId).performClick()
        val file = File(activity.cacheDir, "pick_$viewId.png")
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file)
        // Answers whatever the click started, so the click must start an activity or
        // nextStartedActivity is null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun settingsShowAuthVersionAndClearTheImageCache() {
        // Glide outlives a test; a fresh one uses this test's cache folder, as at an app start.
        Glide.tearDown()
        val user = login("13800000001")
        UserUtil.instance.updateAuth(serverInfo(user.userid))
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        // A 300 KiB file: 307200 bytes divided by 1024 twice is about 0.293, shown with two
        // decimals as 0.29M.
        File(cache, "cached.0").writeBytes(ByteArray(300 * 1024))

        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("已认证", activity.text(R.id.tv_auth))
        assertEquals("1.0.0", activity.text(R.id.tv_version))
        assertEquals("0.29M", activity.text(R.id.tv_cache))

        activity.findViewById<View>(R.id.ll_clear).performClick()
        // Clearing must empty the disk cache at once, since the size is read right after the click
        // without idling.
        assertEquals("0.00M", activity.text(R.id.tv_cache))
    }

    @Test
    fun editMyInfo() {
        val user = login("13800000005")
        val activity = Robolectric.buildActivity(MyInfoActivity::class.java).setup().get()
        assertEquals("王磊", activity.text(R.id.tv_name))

        // The name through EdittextActivity, saved with its title bar button.
        activity.findViewById<View>(R.id.ll_name).performClick()
        val editIntent = shadowOf(activity).nextStartedActivity
        assertEquals("王磊", editIntent.getStringExtra("content"))
        val edit = Robolectric.buildActivity(EdittextActivity::class.java, editIntent).setup().get()
        edit.findViewById<EditText>(R.id.et_content).setText("王工")
        edit.findViewById<View>(R.id.tv_right).performClick()
        // The editor's result, set by its title bar button, is fed back to MyInfoActivity by hand.
        shadowOf(activity).receiveResult(editIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitUntil { activity.text(R.id.tv_name) == "王工" }
        assertEquals("王工", UserUtil.instance.user!!.username)
        assertEquals("王工", serverInfo(user.userid).userinfo.username)

        // A cancelled edit sends nothing.
        activity.findViewById<View>(R.id.ll_descr).performClick()
        // A cancelled result carries no data; after settle both the screen and the server keep the
        // old description.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals("造价咨询", activity.text(R.id.tv_descr))
        assertEquals("造价咨询", serverInfo(user.userid).userinfo.descr)

        // The profession: ProChooseActivity gets the current type id and answers with the new one.
        activity.findViewById<View>(R.id.ll_pro).performClick()
        val proIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ProChooseActivity::class.java.name, proIntent.component!!.className)
        // The chooser gets the user's current profession id, 4 for this seed user.
        assertEquals(4L, proIntent.getLongExtra("content", -1))
        // The chooser lists each type once, also when it is set up again with another selection.
        BuildTypeUtil.INSTANCE.getData()
        waitUntil { BuildTypeUtil.INSTANCE.typeList.isNotEmpty() }
        val chooser = Robolectric.buildActivity(ProChooseActivity::class.java, proIntent).setup().get()
        val types = chooser.findViewById<RecyclerView>(R.id.rv_list).adapter as ProChooseAdapter
        // setData with another id rebuilds the rows; their ids must still match typeList one to
        // one, with nothing appended twice.
        types.setData(2L)
        assertEquals(BuildTypeUtil.INSTANCE.typeList.map { it.id }, (0 until types.itemCount).map { types.getID(it) })
        shadowOf(activity).receiveResult(proIntent, Activity.RESULT_OK, Intent().putExtra("content", 2L))
        waitUntil { activity.text(R.id.tv_pro) == "结构设计" }
        // The saved user takes the new profession id only after the server accepts it.
        assertEquals(2L, UserUtil.instance.user!!.build)

        // A failing call shows the server's msg and keeps the user.
        activity.findViewById<View>(R.id.ll_pro).performClick()
        // An id the server rejects must leave the stored profession at 2, and the toast shows the
        // server's message.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("content", 99L))
        waitUntil { ShadowToast.getTextOfLatestToast() == "专业不存在" }
        assertEquals(2L, UserUtil.instance.user!!.build)

        // The avatar: picked, uploaded, then saved under the uploaded key.
        pick(activity, R.id.ll_head)
        // The avatar changes only after the upload's key comes back and the user is saved, so the
        // wait is on the stored imageurl.
        waitUntil { UserUtil.instance.user!!.imageurl != user.imageurl }
        assertEquals(UserUtil.instance.user!!.imageurl, serverInfo(user.userid).userinfo.imageurl)
        assertNotEquals("", UserUtil.instance.user!!.imageurl)
        // Mine shows the new avatar.
        val mine = CenterFragment.newInstance()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // shows compares the image tag with the image host plus the new key and rejects the
        // placeholder drawables.
        waitUntil { shows(mine.view!!.findViewById(R.id.img_head), UserUtil.instance.user!!.imageurl!!) }
    }

    @Test
    fun authentication() {
        val user = login("13800000005")
        val activity = Robolectric.buildActivity(AuthStateActivity::class.java).setup().get()

        // Real-name needs both photos: one is refused before anything is sent.
        pick(activity, R.id.iv_real_1)
        activity.findViewById<View>(R.id.tv_real_submit).performClick()
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast())
        settle()
        // settle then proves nothing was sent: the server still reports isCA 0.
        assertEquals(0, serverInfo(user.userid).realname.isCA)

        pick(activity, R.id.iv_real_2)
        activity.findViewById<View>(R.id.tv_real_submit).performClick()
        waitUntil { activity.text(R.id.tv_real_state) == "审核中" }
        // After both photos the server records isCA 2, which tv_real_state shows.
        assertEquals(2, serverInfo(user.userid).realname.isCA)

        // V as a company, with one photo.
        activity.findViewById<RecyclerView>(R.id.rv_type).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pick(activity, R.id.iv_v_1)
        activity.findViewById<View>(R.id.tv_v_submit).performClick()
        waitUntil { activity.text(R.id.tv_v_state) == "审核中" }
        val vip = serverInfo(user.userid).uservip
        assertEquals(2, vip.isCA)
        assertEquals("company", vip.type)
    }
}
