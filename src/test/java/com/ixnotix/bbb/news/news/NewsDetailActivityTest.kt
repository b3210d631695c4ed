/*
 * Tests NewsDetailActivity on article 101 and WebViewActivity, and defines top-level helpers that
 * other test files import. The helpers read the decor view: row returns a list item by adapter
 * position, badge reads CommentView's private badgeView, and started takes the next started
 * intent. comments and info ask the server directly, so each UI action is checked against stored
 * state. The user ids in the checks show that the phone ending in 05 belongs to user 5 and the
 * phone ending in 01 to user 1.
 */
package com.ixnotix.bbb.news.news

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.widget.CommentView
import com.ixnotix.bbb.frame.web.ImageActivity
import com.ixnotix.bbb.frame.web.WebViewActivity
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.news.news.net.INewsService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import q.rorbin.badgeview.QBadgeView

/** Helpers shared with the Q&A screen tests. */
fun <T : Activity> AppTest.open(cls: Class<T>, id: Long) = Robolectric.buildActivity(cls,
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id)).setup().also { settle() }
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * findViewHolderForAdapterPosition returns null for a row that is not bound, so the !! throws if
 * the row is off screen.
 */
fun View.row(i: Int): View = findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(i)!!.itemView
fun View.rows() = findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount
fun View.click(id: Int) = findViewById<View>(id).performClick()
fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
/**
 * badgeView is private and read by reflection; the cast fails if it is still null.
 */
fun View.badge() = (CommentView::class.java.getDeclaredField("badgeView").apply { isAccessible = true }
        .get(findViewById(R.id.comment_view)) as QBadgeView).getBadgeNumber()
/**
 * Converted to String so it compares equal to literals; null stays null.
 */
fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
fun Activity.started() = shadowOf(this).nextStartedActivity

class NewsDetailActivityTest : AppTest() {
    private fun open(id: Long = 101) = open(NewsDetailActivity::class.java, id).get()
    /**
     * uid is optional; a page size of 50 covers every comment the tests create.
     */
    private fun comments(uid: Long? = null) = INewsService.get().getNewCommentList(uid, 101, 0, 50).execute().body()!!.getData()!!
    private fun info(uid: Long) = INewsService.get().getNewInfo(uid, 101).execute().body()!!.data!!

    @Test
    fun readShowsArticleAuthorPicturesAndServerMsg() {
        val a = open()
        val v = a.window.decorView
        assertEquals("新版施工安全规范发布", v.text(R.id.tv_detail_title))
        assertEquals("华建集团", v.text(R.id.tv_name))
        assertEquals("规范明年起施行，重点调整高处作业与临时用电条款。", v.text(R.id.tv_content))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.iv_v).visibility)
        v.findViewById<LinearLayout>(R.id.ll_images).apply { assertEquals(3, childCount) }.getChildAt(1).performClick()
        val image = Robolectric.buildActivity(ImageActivity::class.java, a.started()).setup().get()
        // The picture screen must show the second of the three pictures.
        waitUntil { shows(image.findViewById(R.id.img), "img/n2.png") }
        v.click(R.id.iv_header)
        assertEquals(3L, a.started().getLongExtra("user_id", 0))
        // An unknown id 999 gives the deleted-content toast.
        open(999)
        assertEquals("内容不存在或已删除", toast())
    }

    @Test
    fun commentsArePagedWithReplyNameAndCount() {
        // Eleven new comments plus the two stored ones give 13 rows and a badge of 13. New
        // comments come first, so row 11 is the first stored comment, a reply shown with an @name
        // prefix.
        repeat(11) { INewsService.get().commentNew(5, 101, "第${it}条", null).execute() }
        val v = open().window.decorView
        waitUntil { v.rows() == 13 }
        assertEquals(13, v.badge())
        assertEquals("李娜", v.row(11).text(R.id.tv_name))
        assertEquals("@张伟 同意，临时用电也更严了。", v.row(11).text(R.id.tv_content))
    }

    @Test
    fun likeAndFavouriteFollowTheServer() {
        login("13800000005")
        val bar = open().findViewById<View>(R.id.comment_view)
        bar.click(R.id.iv_zan)
        // Each icon changes only after the server answers, and the server's isliked and
        // iscollected flags are checked to match.
        waitUntil { bar.icon(R.id.iv_zan) == R.mipmap.c_ic_zan_1 }
        assertEquals(1, info(5).isliked)
        bar.click(R.id.iv_fav)
        waitUntil { bar.icon(R.id.iv_fav) == R.mipmap.c_ic_fav_1 }
        assertEquals(1, info(5).iscollected)
        bar.click(R.id.iv_zan)
        waitUntil { bar.icon(R.id.iv_zan) == R.mipmap.c_ic_zan_0 }
        assertEquals(0, info(5).isliked)
    }

    @Test
    fun commentAndReply() {
        login("13800000005")
        val v = open().window.decorView
        val bar = v.findViewById<View>(R.id.comment_view)
        bar.click(R.id.tv_send)
        // An empty send only shows a toast.
        assertEquals("请输入评论内容", toast())
        bar.type(R.id.et_comment, "写得好")
        bar.click(R.id.tv_send)
        // The new comment shows at the top, the input is cleared and the badge rises to 3.
        waitUntil { v.rows() == 3 }
        assertEquals("写得好", v.row(0).text(R.id.tv_content))
        assertEquals("", bar.text(R.id.et_comment))
        assertEquals(3, v.badge())
        v.row(2).performClick()   // 张伟's comment: the next send replies to him
        bar.type(R.id.et_comment, "赞同")
        bar.click(R.id.tv_send)
        waitUntil { v.rows() == 4 }
        // The reply is shown with the replied user's name prefixed.
        assertEquals("@张伟 赞同", v.row(0).text(R.id.tv_content))
        v.row(1).click(R.id.tv_reply)   // the reply bar, to row 1's writer (王磊 himself)
        val edit = v.findViewById<View>(R.id.edit_bottom)
        edit.type(R.id.et_comment, "补充")
        edit.click(R.id.tv_send)
        waitUntil { v.rows() == 5 }
        // The reply bar hides after a send.
        assertEquals(View.GONE, edit.visibility)
        // Newest first: the reply through the reply bar has replyuid 5, the reply to user 1 has 1,
        // and the plain comment has 0.
        assertEquals(listOf(5L, 1L, 0L), comments().take(3).map { it.commentnew!!.replyuid })
    }

    @Test
    fun likeAndDeleteOwnComment() {
        login("13800000001")
        val v = open().window.decorView
        // Row 0 is not by user 1, so it has no delete button.
        assertEquals(View.GONE, v.row(0).findViewById<View>(R.id.tv_delete).visibility)
        v.row(1).click(R.id.iv_zan)
        // Liking row 1 raises its count to 2 and sets isliked for user 1 on the server.
        waitUntil { v.row(1).text(R.id.tv_zan) == "2" }
        assertEquals(R.mipmap.c_ic_zan_1, v.row(1).icon(R.id.iv_zan))
        assertEquals(1, comments(1)[1].isliked)
        v.row(1).click(R.id.tv_delete)
        waitUntil { v.rows() == 1 }
        // Deleting row 1 leaves only comment 502 on the server.
        assertEquals(listOf(502L), comments().map { it.getID() })
    }

    @Test
    fun reportArticleAndComment() {
        login("13800000005")
        val v = open().window.decorView
        val report = v.findViewById<View>(R.id.report_view)
        // The article's report button opens report_view; submitting with no choice still succeeds.
        v.click(R.id.tv_right)
        report.click(R.id.tv_submit)
        waitUntil { toast() == "举报成功" }
        // A comment's report button opens the same view, and reason ll_2 raises that comment's
        // reportnum to 1.
        v.row(0).click(R.id.tv_report)
        assertEquals(View.VISIBLE, report.visibility)
        report.click(R.id.ll_2)
        report.click(R.id.tv_submit)
        waitUntil { comments()[0].comment!!.reportnum == 1 }
    }

    @Test
    fun loggedOutActionsGoToLoginAndSendNothing() {
        val a = open()
        val v = a.window.decorView
        val bar = v.findViewById<View>(R.id.comment_view)
        bar.click(R.id.iv_zan)
        bar.click(R.id.iv_fav)
        v.row(0).click(R.id.iv_zan)
        v.click(R.id.tv_right)
        bar.findViewById<View>(R.id.et_comment).requestFocus()
        // Each of the five logged-out actions starts LoginActivity, read one intent at a time.
        repeat(5) { assertEquals(LoginActivity::class.java.name, a.started().component!!.className) }
        settle()
        assertEquals(View.GONE, v.findViewById<View>(R.id.report_view).visibility)
        // Nothing is sent: comment likes stay 0 and 1, the article's likenum stays 2, and the
        // report view stays hidden.
        assertEquals(listOf(0, 1), comments().map { it.comment!!.likenum })
        assertEquals(2, info(1).newinfo.likenum)
    }

    @Test
    fun webPageScreen() {
        val app = RuntimeEnvironment.getApplication()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
                .putExtra("title", "帮助").putExtra("url", "http://127.0.0.1/help")).setup().get()
        assertEquals("帮助", web.window.decorView.text(R.id.tv_title))
        // The title and url extras reach the title bar and the WebView.
        assertEquals("http://127.0.0.1/help", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
