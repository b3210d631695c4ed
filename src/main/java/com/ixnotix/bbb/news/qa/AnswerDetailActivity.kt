package com.ixnotix.bbb.news.qa

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.widget.CommentView
import com.ixnotix.bbb.common.widget.EditBottomView
import com.ixnotix.bbb.common.widget.ReportView
import com.ixnotix.bbb.news.news.adapter.CommentAdapter
import com.ixnotix.bbb.news.news.bean.AnswerDetailInfo
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.ixnotix.bbb.news.news.showImages
import com.ixnotix.bbb.news.qa.net.IQaService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.c_a_detail.*
import retrofit2.Call
import unnamed.glide
import unnamed.showMsg
import unnamed.toBoolean
import unnamed.toDate
import unnamed.toInt

/**
 * 回答详情: the answer, its comments, like, favourite, comment, reply and report.
 */
class AnswerDetailActivity : BaseActivity() {

    private var id: Long = 0
    private var info: AnswerDetailInfo? = null
    private var adapter: CommentAdapter? = null
    private var replyInfo: CommentInfo? = null

    override fun setLayoutResourceId() = R.layout.c_a_detail

    override fun initView() {
        id = intent.getLongExtra("id", 0)
        titlebar.setText(R.string.q_answer_detail)
        titlebar.setLeftClick { finish() }
        titlebar.setRightTextClick {
            if (!UserUtil.instance.needLogin(this)) report_view.show(0, id)
        }
        adapter = CommentAdapter(this, id, true)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        adapter?.setOnItemClickListener(object : CommentAdapter.OnItemClickListener {
            override fun onItemClick(info: CommentInfo) {
                comment_view.commentForce(info.userID, info.username.username)
            }

            override fun onReplyClick(info: CommentInfo) {
                if (UserUtil.instance.needLogin(this@AnswerDetailActivity)) return
                replyInfo = info
                edit_bottom.visibility = View.VISIBLE
            }

            override fun onReportClick(commentId: Long) {
                if (!UserUtil.instance.needLogin(this@AnswerDetailActivity)) report_view.show(1, commentId)
            }
        })
        comment_view.setListener(object : CommentView.onClickListener {
            override fun onZanClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@AnswerDetailActivity)) return
                val userId = UserUtil.instance.userId
                val liked = detail.isliked.toBoolean()
                send(if (liked) IQaService.get().unLikeAnswer(userId, id) else IQaService.get().likeAnswer(userId, id)) {
                    detail.isliked = (!liked).toInt()
                    comment_view.setZan(!liked)
                }
            }

            override fun onFavClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@AnswerDetailActivity)) return
                val userId = UserUtil.instance.userId
                val collected = detail.iscollected.toBoolean()
                send(if (collected) IQaService.get().unCollectAnswer(userId, id) else IQaService.get().collectAnswer(userId, id)) {
                    detail.iscollected = (!collected).toInt()
                    comment_view.setFav(!collected)
                }
            }

            override fun onSendClick(text: String?, replyUserId: Long?) {
                comment(text, replyUserId) { comment_view.clearText() }
            }
        })
        edit_bottom.setListener(object : EditBottomView.onClickListener {
            override fun onSendClick(text: String?) {
                comment(text, replyInfo?.userID) { edit_bottom.dismiss() }
            }
        })
        report_view.setListener(object : ReportView.OnClickListener {
            override fun showReportMsg(text: String?) {
                showMsg(text)
            }
        })
    }

    override fun initData() {
        IQaService.get().getAnswerInfo(UserUtil.instance.idIfLogin, id).enqueue(object : CustomCallback<AnswerDetailInfo>() {
            override fun succ(response: AnswerDetailInfo?) {
                response ?: return
                info = response
                val answer = response.answerinfo
                tv_detail_title.text = answer.title
                iv_header.glide(response.username.imageurl)
                iv_header.showV(response.uservip.isShowV())
                iv_header.userId = answer.userid
                tv_name.text = response.username.username
                tv_date.text = answer.date?.toDate()
                tv_content.text = answer.content
                ll_images.showImages(answer.imageurl)
                tv_count.text = getString(R.string.q_count, answer.likenum ?: 0, answer.collectnum ?: 0, answer.hitsnum)
                tv_count.visibility = View.VISIBLE
                comment_view.setCommentNum(answer.commentnum)
                comment_view.setZan(response.isliked.toBoolean())
                comment_view.setFav(response.iscollected.toBoolean())
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
        adapter?.refresh()
    }

    /**
     * An empty text is refused; after a success the list reloads and the input is cleared by done.
     */
    private fun comment(text: String?, replyUserId: Long?, done: () -> Unit) {
        if (UserUtil.instance.needLogin(this)) return
        if (text.isNullOrBlank()) {
            showMsg(R.string.n_comment_empty)
            return
        }
        send(IQaService.get().commentAnswer(UserUtil.instance.userId, id, text, replyUserId)) {
            done()
            comment_view.addCommentNum()
            adapter?.refresh()
        }
    }

    private fun send(call: Call<BaseResult<BaseData>>, succ: () -> Unit) {
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                succ()
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }
}
