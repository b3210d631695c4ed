/*
 * Fills CommentDetailActivity for a single answer. Every call goes to IQaService with the screen's
 * id, and isAnswer true makes the comment list use the answer comment calls. bind also shows the
 * like, favourite and view counts, which the news screen leaves hidden.
 */
package com.ixnotix.bbb.news.qa

import android.view.View
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.news.news.CommentDetailActivity
import com.ixnotix.bbb.news.news.bean.AnswerDetailInfo
import com.ixnotix.bbb.news.news.showImages
import com.ixnotix.bbb.news.qa.net.IQaService
import kotlinx.android.synthetic.main.c_a_detail.*
import unnamed.glide
import unnamed.toDate

/**
 * 回答详情: the answer, its comments, like, favourite, comment, reply and report.
 */
class AnswerDetailActivity : CommentDetailActivity<AnswerDetailInfo>(
        R.string.q_answer_detail, true, AnswerDetailInfo::isliked, AnswerDetailInfo::iscollected) {

    /**
     * idIfLogin is sent along with the answer id; the reply's flags are the ones the base class
     * reads.
     */
    override fun infoCall() = IQaService.get().getAnswerInfo(UserUtil.instance.idIfLogin, id)

    override fun bind(info: AnswerDetailInfo) {
        val answer = info.answerinfo
        tv_detail_title.text = answer.title
        iv_header.glide(info.username.imageurl)
        iv_header.showV(info.uservip.isShowV())
        iv_header.userId = answer.userid
        tv_name.text = info.username.username
        tv_date.text = answer.date?.toDate()
        tv_content.text = answer.content
        ll_images.showImages(answer.imageurl)
        // A missing like or favourite count shows as 0, and hitsnum is passed as it is; q_count
        // takes the three values in that order.
        tv_count.text = getString(R.string.q_count, answer.likenum ?: 0, answer.collectnum ?: 0, answer.hitsnum)
        tv_count.visibility = View.VISIBLE
        comment_view.setCommentNum(answer.commentnum)
    }

    /**
     * true likes and false unlikes, as chosen by the base class from the current flag.
     */
    override fun likeCall(userId: Long, like: Boolean) =
            if (like) IQaService.get().likeAnswer(userId, id) else IQaService.get().unLikeAnswer(userId, id)

    /**
     * true maps to collectAnswer and false to unCollectAnswer.
     */
    override fun collectCall(userId: Long, collect: Boolean) =
            if (collect) IQaService.get().collectAnswer(userId, id) else IQaService.get().unCollectAnswer(userId, id)

    override fun commentCall(userId: Long, text: String, replyUserId: Long?) =
            IQaService.get().commentAnswer(userId, id, text, replyUserId)
}
