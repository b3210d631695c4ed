/*
 * Tests PublishActivity in its three modes, chosen by auth_type: 0 posts news, 1 a question, and 2
 * an answer to question qid. pick drives the picture grid: it clicks the last cell, answers the
 * GET_CONTENT request with new 4x4 PNG files in cacheDir, then idles the main looper so the grid
 * rebinds. The tests then read what was stored through the list and Q&A services, and compare the
 * uploaded bytes with files fetched from server_url plus each key. server.later and server.stop
 * are used to make the upload token expire and to cut the network.
 */
package com.ixnotix.bbb.news.publish

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.frame.web.ImageActivity
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.news.list.net.INewsListService
import com.ixnotix.bbb.news.news.NewsDetailActivity
import com.ixnotix.bbb.news.news.open
import com.ixnotix.bbb.news.qa.net.IQaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

class PublishActivityTest : AppTest() {

    private fun open(type: Int, qid: Long = 0): PublishActivity {
        // qid matters only in answer mode; 0 is passed otherwise.
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishActivity::class.java).putExtra("auth_type", type).putExtra("qid", qid)
        return Robolectric.buildActivity(PublishActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun PublishActivity.write(title: String, content: String) {
        findViewById<EditText>(R.id.et_title).setText(title)
        findViewById<EditText>(R.id.et_content).setText(content)
    }

    private fun PublishActivity.send() = findViewById<View>(R.id.tv_right).performClick()

    /**
     * The holder must be bound, or the !! throws.
     */
    private fun PublishActivity.cell(position: Int) = findViewById<RecyclerView>(R.id.rv_pic).findViewHolderForAdapterPosition(position)!!.itemView

    private fun PublishActivity.cellCount() = findViewById<RecyclerView>(R.id.rv_pic).adapter!!.itemCount

    /** The path of the picture a cell shows. */
    private fun PublishActivity.shown(position: Int) = cell(position).findViewById<View>(R.id.item_img).getTag(R.id.image_uri)

    /**
     * Idling the main looper for 500 ms runs posted layout work and lets a held touch become a
     * long press.
     */
    private fun layout() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Taps the add cell and answers the picker with new small PNG files. */
    private fun PublishActivity.pick(count: Int): List<File> {
        // The add cell is always the last cell while it is shown.
        cell(cellCount() - 1).findViewById<View>(R.id.item_img).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val files = (1..count).map { File(cacheDir, "pic${System.nanoTime()}.png") }
        files.forEach { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The first URI creates the ClipData and the rest are added as items, so the result reads
        // as a multiple selection.
        val clip = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        layout()
        return files
    }

    @Test
    fun loggedOutUserIsSentToLogin() {
        // Logged out, opening the screen starts LoginActivity and finishes it.
        val activity = open(0)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun titleOrTextMissingIsRefused() {
        val user = login("13800000005")
        fun posts() = INewsListService.get().getUserAllList(user.userid, 0, 10).execute().body()!!.getData()!!.size
        val before = posts()
        val activity = open(0)
        // A missing title, then content of one space, are each refused with a toast; after settle
        // the screen is open and the user's post count is unchanged.
        activity.write("", "正文")
        activity.send()
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        activity.write("标题", " ")
        activity.send()
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        settle()
        assertFalse(activity.isFinishing)
        assertEquals(before, posts())
    }

    @Test
    fun picturesAreAddedUpToNine() {
        login("13800000001")
        val activity = open(0)
        val files = activity.pick(2)
        // Two pictures plus the add cell make 3 cells, and cell 1 shows the second file.
        assertEquals(3, activity.cellCount())
        assertEquals(files[1].path, activity.shown(1))
        activity.pick(8)
        // The picker was asked for 7 more; at 9 pictures the add cell is gone, and comes back after a removal.
        assertEquals(9, activity.cellCount())
        // Removing one leaves 8 pictures plus the add cell, so 9 cells again, and cell 8, the add
        // cell, has no close button.
        activity.cell(0).findViewById<View>(R.id.item_close).performClick()
        activity.findViewById<RecyclerView>(R.id.rv_pic).scrollToPosition(8)
        layout()
        assertEquals(9, activity.cellCount())
        assertEquals(View.GONE, activity.cell(8).findViewById<View>(R.id.item_close).visibility)
    }

    @Test
    fun picturesAreDraggedAndRemoved() {
        login("13800000001")
        val activity = open(0)
        val files = activity.pick(3)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_pic)
        val from = activity.cell(0)
        val to = activity.cell(1)
        // One down time shared by all the events makes them a single gesture; each touch lands at
        // a cell's centre, shifted right by dx.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, v: View, dx: Float = 0f) =
                rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, v.x + v.width / 2 + dx, v.y + v.height / 2, 0))
        touch(MotionEvent.ACTION_DOWN, from)
        layout() // long press starts the drag
        touch(MotionEvent.ACTION_MOVE, to, 5f)
        touch(MotionEvent.ACTION_MOVE, to, 10f)
        touch(MotionEvent.ACTION_UP, to, 10f)
        layout()
        // Dragging cell 0 onto cell 1 swaps the first two pictures.
        assertEquals(listOf(files[1].path, files[0].path, files[2].path), (0..2).map { activity.shown(it) })

        // Cell 0 now holds files[1]; removing it leaves files[0] and files[2] plus the add cell.
        activity.cell(0).findViewById<View>(R.id.item_close).performClick()
        layout()
        assertEquals(3, activity.cellCount())
        assertEquals(listOf(files[0].path, files[2].path), (0..1).map { activity.shown(it) })
    }

    @Test
    fun newsWithTwoPicturesIsUploadedAndPublished() {
        val user = login("13800000001")
        val activity = open(0)
        // The second type button is chosen, and the post is later read from the "cost" top list.
        activity.findViewById<RadioGroup>(R.id.rg_type).getChildAt(1).performClick()
        activity.write("工地新闻", "两张现场照片")
        val files = activity.pick(2)
        activity.send()
        waitUntil { activity.isFinishing }
        // The progress label is read after the screen finishes and still shows its last text.
        assertEquals("1张图片正在上传...", activity.findViewById<TextView>(R.id.tv_progress).text.toString())

        val item = INewsListService.get().getTopList("cost", null, 0, 10).execute().body()!!.getData()!![0].newlist!!
        assertEquals("工地新闻", item.title)
        // listimageurl holds the upload keys joined by commas, one per picture, in pick order.
        val keys = item.listimageurl!!.split(",")
        assertEquals(files.map { it.readBytes().toList() }, keys.map { URL(activity.getString(R.string.server_url) + it).readBytes().toList() })
        // The detail shows the stored pictures, loaded from the image host; a tap opens one alone.
        val detail = open(NewsDetailActivity::class.java, item.newid!!).get()
        val pictures = detail.findViewById<LinearLayout>(R.id.ll_images)
        // The detail must show both stored pictures, each matching its key.
        waitUntil { pictures.childCount == 2 && keys.indices.all { shows(pictures.getChildAt(it) as ImageView, keys[it]) } }
        pictures.getChildAt(0).performClick()
        val image = Robolectric.buildActivity(ImageActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get().findViewById<ImageView>(R.id.img)
        waitUntil { shows(image, keys[0]) }
        assertEquals("工地新闻", INewsListService.get().getUserNewList(user.userid, 0, 10).execute().body()!!.getData()!![0].newlist!!.title)
    }

    @Test
    fun questionWithoutPicturesIsPublished() {
        login("13800000001")
        val activity = open(1)
        activity.write("地基怎么验收？", "求规范条款")
        activity.send()
        waitUntil { activity.isFinishing }

        val item = INewsListService.get().getTopList("qa", null, 0, 10).execute().body()!!.getData()!![0].questionlist!!
        assertEquals("地基怎么验收？", item.title)
        // A question is stored with subtype "top" and no images.
        assertEquals("top", item.subtype)
        assertNull(item.listimageurl)
    }

    @Test
    fun answerIsPublishedToItsQuestion() {
        login("13800000001")
        val activity = open(2, 201)
        // Answer mode hides the title field, so only the content is sent.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.et_title).visibility)
        activity.findViewById<EditText>(R.id.et_content).setText("按图纸分层验收")
        activity.send()
        waitUntil { activity.isFinishing }

        val answers = IQaService.get().getAnswerList(201, "new", 0, 10).execute().body()!!.getData()!!
        assertEquals("按图纸分层验收", answers[0].answerlist!!.listcontent)
    }

    @Test
    fun anUploadTokenThatExpiredIsRenewed() {
        login("13800000001")
        fun publish() = open(0).apply { write("标题", "正文"); pick(1); send() }
        val first = publish()
        waitUntil { first.isFinishing }
        // The app stays open past the token's hour: one upload fails, the next gets a new token.
        server.later = 7200
        val activity = publish()
        // After the failed upload the same screen is sent again and must finish.
        waitUntil { ShadowToast.getTextOfLatestToast() == "图片1上传失败" }
        activity.send()
        waitUntil { activity.isFinishing }
    }

    @Test
    fun failedUploadOrCallKeepsTheInput() {
        login("13800000001")
        val activity = open(0)
        activity.write("标题", "正文")
        activity.pick(1)
        // With the server stopped, the send fails either at the token call or at the upload.
        server.stop()
        activity.send()
        // The token call fails, or the upload when QiniuUtil still holds a token from before.
        waitUntil { ShadowToast.getTextOfLatestToast() in listOf("获取七牛Token失败", "图片1上传失败") }
        // The picture is kept: 1 picture plus the add cell.
        assertEquals(2, activity.cellCount())

        // With no picture left, the publish call fails with the network toast, and the screen and
        // its title stay.
        activity.cell(0).findViewById<View>(R.id.item_close).performClick()
        activity.send()
        waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败" }
        assertFalse(activity.isFinishing)
        assertEquals("标题", activity.findViewById<EditText>(R.id.et_title).text.toString())
    }
}
