/*
 * Shows one question above its answers, which live in an AnswerListFragment for the same id.
 * initView reads the id, wires the answer button and puts the fragment into fl_answers. initData
 * loads the question and fills the header. The question block stays hidden until a question
 * arrives, and a null questioninfo shows the deleted title instead. onRestart reloads the answers
 * when the user comes back.
 */
package com.ixnotix.bbb.news.qa

import android.content.Intent
import android.view.View
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.news.bean.QuestionDetailInfo
import com.ixnotix.bbb.news.news.showImages
import com.ixnotix.bbb.news.publish.PublishActivity
import com.ixnotix.bbb.news.qa.net.IQaService
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.q_a_question_detail.*
import unnamed.glide
import unnamed.showMsg
import unnamed.toDate

/**
 * 问题详情: the question, its answers and the answer action.
 */
class QuestionDetailActivity : BaseActivity() {

    /**
     * From the "id" extra, and 0 when it is missing. It serves the question load, the answer list,
     * and the qid of a new answer.
     */
    private var id: Long = 0
    /**
     * Kept so that onRestart can reload the answers.
     */
    private var answerListFragment: AnswerListFragment? = null

    override fun setLayoutResourceId() = R.layout.q_a_question_detail

    override fun initView() {
        id = intent.getLongExtra("id", 0)
        titlebar.setLeftClick { finish() }
        itv_answer.setOnClickListener {
            if (!UserUtil.instance.needLogin(this)) {
                // auth_type 2: PublishActivity publishes an answer to the question qid.
                startActivity(Intent(this, PublishActivity::class.java).putExtra("auth_type", 2).putExtra("qid", id))
            }
        }
        // The fragment gets a TabType labelled q_answer_tab with the key "new", plus the question
        // id.
        answerListFragment = AnswerListFragment.newInstance(TabType(getString(R.string.q_answer_tab), "new"), id)
        // replace keeps a single fragment in fl_answers, even when initView runs again on a
        // recreated Activity.
        supportFragmentManager.beginTransaction().replace(R.id.fl_answers, answerListFragment!!).commit()
    }

    override fun initData() {
        IQaService.get().getQuestionInfo(UserUtil.instance.idIfLogin, id).enqueue(object : CustomCallback<QuestionDetailInfo>() {
            override fun succ(response: QuestionDetailInfo?) {
                val question = response?.questioninfo
                // A missing question body is treated as deleted, and ll_question then stays
                // hidden.
                if (question == null) {
                    tv_detail_title.setText(R.string.q_deleted)
                    return
                }
                tv_detail_title.text = question.title
                // The block is revealed only once there is data to show.
                ll_question.visibility = View.VISIBLE
                iv_header.glide(response.username.imageurl)
                iv_header.showV(response.uservip.isShowV())
                iv_header.userId = question.userid
                tv_name.text = response.username.username
                tv_date.text = question.date?.toDate()
                tv_content.text = question.content
                ll_images.showImages(question.imageurl)
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    /**
     * Back from publishing an answer, the list shows it.
     */
    override fun onRestart() {
        super.onRestart()
        // onRestart runs on any return to the stopped screen, such as after the home button, so
        // the list reloads then too.
        answerListFragment?.getData()
    }
}
