package com.ixnotix.bbb.news.news

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.widget.CommentView
import com.ixnotix.bbb.common.widget.EditBottomView
import com.ixnotix.bbb.common.widget.ReportView
import com.ixnotix.bbb.frame.web.ImageActivity
import com.ixnotix.bbb.news.news.adapter.CommentAdapter
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.ixnotix.bbb.news.news.bean.NewsDetailInfo
import com.ixnotix.bbb.news.news.net.INewsService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.c_a_detail.*
import retrofit2.Call
import unnamed.dp2px
import unnamed.glide
import unnamed.imageList
import unnamed.showMsg
import unnamed.toBoolean
import unnamed.toDate
import unnamed.toInt

/**
 * 新闻详情: the article, its comments, like, favourite, comment, reply and report.
 */
class NewsDetailActivity : BaseActivity() {

    private var id: Long = 0
    private var info: NewsDetailInfo? = null
    private var adapter: CommentAdapter? = null
    private var replyInfo: CommentInfo? = null

    override fun setLayoutResourceId() = R.layout.c_a_detail

    override fun initView() {
        id = intent.getLongExtra("id", 0)
        titlebar.setText(R.string.n_news_detail)
        titlebar.setLeftClick { finish() }
        titlebar.setRightTextClick {
            if (!UserUtil.instance.needLogin(this)) report_view.show(0, id)
        }
        adapter = CommentAdapter(this, id, false)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        adapter?.setOnItemClickListener(object : CommentAdapter.OnItemClickListener {
            override fun onItemClick(info: CommentInfo) {
                comment_view.commentForce(info.userID, info.username.username)
            }

            override fun onReplyClick(info: CommentInfo) {
                if (UserUtil.instance.needLogin(this@NewsDetailActivity)) return
                replyInfo = info
                edit_bottom.visibility = View.VISIBLE
            }

            override fun onReportClick(commentId: Long) {
                if (!UserUtil.instance.needLogin(this@NewsDetailActivity)) report_view.show(1, commentId)
            }
        })
        comment_view.setListener(object : CommentView.onClickListener {
            override fun onZanClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@NewsDetailActivity)) return
                val userId = UserUtil.instance.userId
                val liked = detail.isliked.toBoolean()
                send(if (liked) INewsService.get().unLikeNew(userId, id) else INewsService.get().likeNew(userId, id)) {
                    detail.isliked = (!liked).toInt()
                    comment_view.setZan(!liked)
                }
            }

            override fun onFavClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@NewsDetailActivity)) return
                val userId = UserUtil.instance.userId
                val collected = detail.iscollected.toBoolean()
                send(if (collected) INewsService.get().unCollectNew(userId, id) else INewsService.get().collectNew(userId, id)) {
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
        INewsService.get().getNewInfo(UserUtil.instance.idIfLogin, id).enqueue(object : CustomCallback<NewsDetailInfo>() {
            override fun succ(response: NewsDetailInfo?) {
                response ?: return
                info = response
                val news = response.newinfo
                tv_detail_title.text = news.title
                iv_header.glide(response.username.imageurl)
                iv_header.showV(response.uservip.isShowV())
                iv_header.userId = news.userid
                tv_name.text = response.username.username
                tv_date.text = news.date?.toDate()
                tv_content.text = news.content
                ll_images.showImages(news.imageurl)
                comment_view.setCommentNum(news.commentnum)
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
        send(INewsService.get().commentNew(UserUtil.instance.userId, id, text, replyUserId)) {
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

/**
 * Shows each picture of a comma-joined imageurl; a tap opens it in ImageActivity.
 */
fun LinearLayout.showImages(imageurl: String?) {
    removeAllViews()
    imageurl.imageList()?.forEach { path ->
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(180f))
        params.topMargin = dp2px(8f)
        addView(imageView, params)
        imageView.glide(context, path)
        imageView.setOnClickListener { ImageActivity.go(context, path) }
    }
}
