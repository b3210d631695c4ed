/*
 * Robolectric tests for the question and answer detail screens: each test opens
 * QuestionDetailActivity or AnswerDetailActivity by id (201 is the question, 301 its answer),
 * reads and taps views by id, and checks both the screen and the data that IQaService and
 * IPublishService return when called directly. The private helpers fetch answer 301 and its
 * comments as a given uid sees them, so a test can confirm that a tap reached the service. Lists
 * load after the screen opens, so checks on them go through waitUntil. Taps that need a user open
 * LoginActivity unless login ran first.
 */
package com.ixnotix.bbb.news.qa

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.AppTest
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.widget.ImageTextView
import com.ixnotix.bbb.me.account.ui.LoginActivity
import com.ixnotix.bbb.news.news.badge
import com.ixnotix.bbb.news.news.click
import com.ixnotix.bbb.news.news.icon
import com.ixnotix.bbb.news.news.open
import com.ixnotix.bbb.news.news.row
import com.ixnotix.bbb.news.news.rows
import com.ixnotix.bbb.news.news.started
import com.ixnotix.bbb.news.news.text
import com.ixnotix.bbb.news.news.toast
import com.ixnotix.bbb.news.news.type
import com.ixnotix.bbb.news.publish.PublishActivity
import com.ixnotix.bbb.news.publish.net.IPublishService
import com.ixnotix.bbb.news.qa.net.IQaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class QaDetailTest : AppTest() {
    /**
     * A null uid asks as nobody logged in; the !! makes a missing body or data fail the test at
     * once.
     */
    private fun answer(uid: Long?) = IQaService.get().getAnswerInfo(uid, 301).execute().body()!!.data!!
    private fun comments(uid: Long? = null) = IQaService.get().getAnswerCommentList(uid, 301, 0, 50).execute().body()!!.getData()!!
    private fun openAnswer() = open(AnswerDetailActivity::class.java, 301).get().window.decorView

    @Test
    fun questionShowsItsAnswersAndOpensOne() {
        val a = open(QuestionDetailActivity::class.java, 201).get()
        val v = a.window.decorView
        assertEquals("钢结构防火涂料怎么选？", v.text(R.id.tv_detail_title))
        assertEquals("李娜", v.text(R.id.tv_name))
        assertEquals("厚型和薄型防火涂料各适用什么场合？", v.text(R.id.tv_content))
        // The answers arrive after the screen opens, so the test waits for both rows before
        // reading the second one.
        waitUntil { v.rows() == 2 }
        assertEquals("施工总承包一级企业", v.row(1).text(R.id.tv_auth_tag))
        assertEquals(View.VISIBLE, v.row(1).findViewById<View>(R.id.iv_img_3).visibility)
        v.row(1).performClick()
        val next = a.started()
        assertEquals(AnswerDetailActivity::class.java.name, next.component!!.className)
        // The started Intent carries the answer id under "id" and its question id under "qid".
        assertEquals(listOf(301L, 201L), listOf(next.getLongExtra("id", 0), next.getLongExtra("qid", 0)))

        // Deleting question 203 through the service first makes opening it show the "content does
        // not exist or has been deleted" toast.
        IQaService.get().deleteQuestion(203).execute()
        open(QuestionDetailActivity::class.java, 203)
        assertEquals("内容不存在或已删除", toast())
    }

    @Test
    fun answerActionOpensPublishAndTheListShowsTheAnswer() {
        val c = open(QuestionDetailActivity::class.java, 201)
        val v = c.get().window.decorView
        v.click(R.id.itv_answer)
        // Without a user, the answer button opens LoginActivity instead of the publish screen.
        assertEquals(LoginActivity::class.java.name, c.get().started().component!!.className)
        login("13800000005")
        v.click(R.id.itv_answer)
        val publish = c.get().started()
        assertEquals(PublishActivity::class.java.name, publish.component!!.className)
        assertEquals(2, publish.getIntExtra("auth_type", 0))
        assertEquals(201L, publish.getLongExtra("qid", 0))
        // The answer is posted straight through the service, and the stop and restart cycle makes
        // the screen load again, so a third row appears with the new answer first.
        IPublishService.get().publishAnswer(5, 201, null, "看使用环境", null, "看使用环境", null, null).execute()
        c.pause().stop().restart().resume()
        waitUntil { v.rows() == 3 }
        assertEquals("看使用环境", v.row(0).text(R.id.tv_content))
    }

    @Test
    fun answerButtonKeepsWhatItsLayoutSets() {
        val app = RuntimeEnvironment.getApplication()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.img_res, "@android:drawable/ic_menu_edit")
                .addAttribute(R.attr.img_height, "24px").addAttribute(R.attr.img_padding, "4px").addAttribute(R.attr.tvColor, "#ffffff").build()
        val button = ImageTextView(app, attrs)
        val image = button.findViewById<View>(R.id.iv_top)
        val params = image.layoutParams as ViewGroup.MarginLayoutParams
        // Zero specs are UNSPECIFIED, so the button measures at its wanted size.
        button.measure(0, 0)
        assertEquals(Color.WHITE, button.findViewById<TextView>(R.id.tv_name).currentTextColor)
        // Measuring sets no new params, which would ask for another layout; no img_width keeps the layout's width.
        assertSame(params, image.layoutParams)
        // With these attributes, 24px sets the image height and 4px its bottom margin, while the
        // width stays WRAP_CONTENT.
        assertEquals(listOf(ViewGroup.LayoutParams.WRAP_CONTENT, 24, 4), listOf(params.width, params.height, params.bottomMargin))
    }

    @Test
    fun answerShowsItselfAndItsComments() {
        val v = openAnswer()
        assertEquals("钢结构防火涂料怎么选？", v.text(R.id.tv_detail_title))
        assertEquals("华建集团", v.text(R.id.tv_name))
        assertEquals("赞 2 · 收藏 0 · 浏览 1", v.text(R.id.tv_count))
        assertEquals(3, v.findViewById<LinearLayout>(R.id.ll_images).childCount)
        // The badge reads 2, the number of comments on answer 301.
        assertEquals(2, v.badge())
        assertEquals("@李娜 补充一下，还要看涂层厚度。", v.row(0).text(R.id.tv_content))
    }

    @Test
    fun likeFavouriteCommentAndReply() {
        login("13800000002")
        val v = openAnswer()
        val bar = v.findViewById<View>(R.id.comment_view)
        // Because user 2 has already liked the answer, this tap removes the like and the icon
        // turns to c_ic_zan_0, which the service then reports as isliked 0.
        bar.click(R.id.iv_zan)   // 李娜 liked it already
        waitUntil { bar.icon(R.id.iv_zan) == R.mipmap.c_ic_zan_0 }
        bar.click(R.id.iv_fav)
        waitUntil { bar.icon(R.id.iv_fav) == R.mipmap.c_ic_fav_1 }
        assertEquals(listOf(0, 1), answer(2).run { listOf(isliked, iscollected) })
        bar.click(R.id.tv_send)
        // Sending an empty comment gives the "please enter comment content" toast and posts
        // nothing.
        assertEquals("请输入评论内容", toast())
        // Tapping a comment makes its author the reply target, so the sent text gets an "@" prefix
        // and the stored reply has replyuid 5.
        v.row(0).performClick()   // 王磊's comment
        bar.type(R.id.et_comment, "谢谢补充")
        bar.click(R.id.tv_send)
        waitUntil { v.rows() == 3 }
        assertEquals("@王磊 谢谢补充", v.row(0).text(R.id.tv_content))
        assertEquals(5L, comments()[0].commentanswer!!.replyuid)
    }

    @Test
    fun likeAndDeleteCommentAndReport() {
        login("13800000002")
        val v = openAnswer()
        v.row(0).click(R.id.iv_zan)
        waitUntil { v.row(0).text(R.id.tv_zan) == "1" }
        assertEquals(1, comments(2)[0].isliked)
        // User 2 may delete only her own comment; afterwards, comment 505 is the only one left.
        v.row(1).click(R.id.tv_delete)   // her own
        waitUntil { v.rows() == 1 }
        assertEquals(listOf(505L), comments().map { it.getID() })
        // tv_right opens the report view, and submitting it ends with the "report succeeded"
        // toast.
        v.click(R.id.tv_right)
        v.findViewById<View>(R.id.report_view).click(R.id.tv_submit)
        waitUntil { toast() == "举报成功" }
    }

    @Test
    fun loggedOutLikeGoesToLogin() {
        val a = open(AnswerDetailActivity::class.java, 301).get()
        a.findViewById<View>(R.id.comment_view).click(R.id.iv_zan)
        assertEquals(LoginActivity::class.java.name, a.started().component!!.className)
        // settle lets pending work finish, so the count still reading 2 shows that a logged-out
        // tap sends no like.
        settle()
        assertEquals(2, answer(null).answerinfo.likenum)
    }
}
