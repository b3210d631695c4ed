/*
 * Fills CommentDetailActivity for a news article: each of its calls goes to INewsService with the
 * screen's id, and bind spreads NewsDetailInfo over the shared detail layout. The showImages
 * extension, used by the question and answer screens too, rebuilds a column of picture views from
 * an image string.
 */
package com.ixnotix.bbb.news.news

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.web.ImageActivity
import com.ixnotix.bbb.news.news.bean.NewsDetailInfo
import com.ixnotix.bbb.news.news.net.INewsService
import kotlinx.android.synthetic.main.c_a_detail.*
import unnamed.dp2px
import unnamed.glide
import unnamed.imageList
import unnamed.toDate

/**
 * 新闻详情: the article, its comments, like, favourite, comment, reply and report.
 */
class NewsDetailActivity : CommentDetailActivity<NewsDetailInfo>(
        R.string.n_news_detail, false, NewsDetailInfo::isliked, NewsDetailInfo::iscollected) {

    /**
     * idIfLogin is sent along with the article id; the reply's isliked and iscollected are the
     * flags the base class reads.
     */
    override fun infoCall() = INewsService.get().getNewInfo(UserUtil.instance.idIfLogin, id)

    override fun bind(info: NewsDetailInfo) {
        val news = info.newinfo
        tv_detail_title.text = news.title
        iv_header.glide(info.username.imageurl)
        iv_header.showV(info.uservip.isShowV())
        iv_header.userId = news.userid
        tv_name.text = info.username.username
        tv_date.text = news.date?.toDate()
        tv_content.text = news.content
        ll_images.showImages(news.imageurl)
        comment_view.setCommentNum(news.commentnum)
    }

    /**
     * The base class passes the wanted state, so true maps to likeNew and false to unLikeNew.
     */
    override fun likeCall(userId: Long, like: Boolean) =
            if (like) INewsService.get().likeNew(userId, id) else INewsService.get().unLikeNew(userId, id)

    /**
     * true maps to collectNew and false to unCollectNew.
     */
    override fun collectCall(userId: Long, collect: Boolean) =
            if (collect) INewsService.get().collectNew(userId, id) else INewsService.get().unCollectNew(userId, id)

    override fun commentCall(userId: Long, text: String, replyUserId: Long?) =
            INewsService.get().commentNew(userId, id, text, replyUserId)
}

/**
 * Shows each picture of a comma-joined imageurl; a tap opens it in ImageActivity.
 */
fun LinearLayout.showImages(imageurl: String?) {
    // Old pictures are removed first so a second bind does not stack duplicates; when imageList
    // gives null, the layout stays empty.
    removeAllViews()
    imageurl.imageList()?.forEach { path ->
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Each picture fills the width at a fixed 180 dp height, cropped to fit, with 8 dp of
        // space above it.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(180f))
        params.topMargin = dp2px(8f)
        addView(imageView, params)
        imageView.glide(context, path)
        imageView.setOnClickListener { ImageActivity.go(context, path) }
    }
}
