/*
 * Shared screen for an item that carries comments. Subclasses supply the calls that load the item
 * and change its like, favourite and comment state, and bind the loaded item to the views.
 * initView reads the id extra and wires the title bar, comment list, bottom comment bar, reply
 * editor and report view; initData then starts the item load and the first comment page side by
 * side. The loaded item is kept in info, and its flags are read and written through the two
 * property references, so the bar can toggle them without knowing T. Every write goes through
 * send, which runs its success step only when the call succeeds.
 */
package com.ixnotix.bbb.news.news

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.widget.CommentView
import com.ixnotix.bbb.common.widget.EditBottomView
import com.ixnotix.bbb.common.widget.ReportView
import com.ixnotix.bbb.news.news.adapter.CommentAdapter
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.c_a_detail.*
import retrofit2.Call
import unnamed.showMsg
import unnamed.toBoolean
import unnamed.toInt
import kotlin.reflect.KMutableProperty1

/**
 * A detail with comments (news, answer): like, favourite, comment, reply and report.
 * T is the loaded info; isliked and iscollected are its is-flags.
 */
abstract class CommentDetailActivity<T>(
        private val titleId: Int,
        private val answer: Boolean,
        private val isliked: KMutableProperty1<T, Int>,
        private val iscollected: KMutableProperty1<T, Int>
) : BaseActivity() {

    /**
     * Read from the "id" extra in initView, and 0 when the extra is missing. The subclasses' calls
     * use it, so they must not be built before initView.
     */
    protected var id: Long = 0
    /**
     * Null until infoCall succeeds; like and favourite taps are ignored while it is null.
     */
    private var info: T? = null
    private var adapter: CommentAdapter? = null
    /**
     * The comment last chosen for a reply in the pop-up editor; its userID becomes the reply
     * target. It is not cleared after a send, so a later send from that editor answers the same
     * user.
     */
    private var replyInfo: CommentInfo? = null

    /**
     * Loads the item for id; the result feeds bind and the two flags.
     */
    protected abstract fun infoCall(): Call<BaseResult<T>>

    /** Shows the loaded info, ending with the comment count. */
    protected abstract fun bind(info: T)

    /**
     * like is the wanted new state: true asks to like, false to unlike.
     */
    protected abstract fun likeCall(userId: Long, like: Boolean): Call<BaseResult<BaseData>>

    /**
     * collect is the wanted new state: true adds the favourite, false removes it.
     */
    protected abstract fun collectCall(userId: Long, collect: Boolean): Call<BaseResult<BaseData>>

    /**
     * replyUserId is null for a plain comment and holds the target user's id for a reply.
     */
    protected abstract fun commentCall(userId: Long, text: String, replyUserId: Long?): Call<BaseResult<BaseData>>

    override fun setLayoutResourceId() = R.layout.c_a_detail

    override fun initView() {
        id = intent.getLongExtra("id", 0)
        titlebar.setText(titleId)
        titlebar.setLeftClick { finish() }
        titlebar.setRightTextClick {
            // Report type 0 goes with the item's own id here; comments use type 1 with their
            // comment id below.
            if (!UserUtil.instance.needLogin(this)) report_view.show(0, id)
        }
        adapter = CommentAdapter(this, id, answer)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
        adapter?.setOnItemClickListener(object : CommentAdapter.OnItemClickListener {
            override fun onItemClick(info: CommentInfo) {
                // A tap hands the comment author's id and name to the bottom bar, which later
                // returns a replyUserId through onSendClick.
                comment_view.commentForce(info.userID, info.username.username)
            }

            override fun onReplyClick(info: CommentInfo) {
                if (UserUtil.instance.needLogin(this@CommentDetailActivity)) return
                replyInfo = info
                edit_bottom.visibility = View.VISIBLE
            }

            override fun onReportClick(commentId: Long) {
                if (!UserUtil.instance.needLogin(this@CommentDetailActivity)) report_view.show(1, commentId)
            }
        })
        comment_view.setListener(object : CommentView.onClickListener {
            override fun onZanClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@CommentDetailActivity)) return
                // The call asks for the opposite of the current flag. The local flag and the icon
                // change only after the server accepts, so a failed call leaves both as they were.
                val liked = isliked.get(detail).toBoolean()
                send(likeCall(UserUtil.instance.userId, !liked)) {
                    isliked.set(detail, (!liked).toInt())
                    comment_view.setZan(!liked)
                }
            }

            override fun onFavClick() {
                val detail = info ?: return
                if (UserUtil.instance.needLogin(this@CommentDetailActivity)) return
                // As with likes, the flag and icon are flipped only in the success step.
                val collected = iscollected.get(detail).toBoolean()
                send(collectCall(UserUtil.instance.userId, !collected)) {
                    iscollected.set(detail, (!collected).toInt())
                    comment_view.setFav(!collected)
                }
            }

            override fun onSendClick(text: String?, replyUserId: Long?) {
                // The bottom bar supplies its own reply target; on success its text is cleared.
                comment(text, replyUserId) { comment_view.clearText() }
            }
        })
        edit_bottom.setListener(object : EditBottomView.onClickListener {
            override fun onSendClick(text: String?) {
                // The pop-up editor replies to replyInfo's author, or posts a plain comment when
                // no reply was chosen; on success the editor is dismissed.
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
        infoCall().enqueue(object : CustomCallback<T>() {
            override fun succ(response: T?) {
                // A null body leaves the views unbound and info null, so like and favourite taps
                // stay inert.
                response ?: return
                info = response
                bind(response)
                comment_view.setZan(isliked.get(response).toBoolean())
                comment_view.setFav(iscollected.get(response).toBoolean())
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
        // The comment list loads on its own, so it can show before the item or without it.
        adapter?.refresh()
    }

    /**
     * An empty text is refused; after a success the list reloads and the input is cleared by done.
     */
    private fun comment(text: String?, replyUserId: Long?, done: () -> Unit) {
        // Login is checked before the text, so a signed-out user gets the login check rather than
        // the empty-text message.
        if (UserUtil.instance.needLogin(this)) return
        if (text.isNullOrBlank()) {
            showMsg(R.string.n_comment_empty)
            return
        }
        send(commentCall(UserUtil.instance.userId, text, replyUserId)) {
            done()
            // The count is raised locally rather than reloaded with the item, and the list refresh
            // brings in the new comment.
            comment_view.addCommentNum()
            adapter?.refresh()
        }
    }

    /**
     * Shared by likes, favourites and comments: succ runs only on a successful reply and ignores
     * its body; a failure shows its message and changes nothing.
     */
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
