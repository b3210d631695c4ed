/*
 * Bottom comment bar with an input box, a send button, favourite and like icons, and a comment
 * icon that carries a number badge. Every tap goes to one optional onClickListener, so taps do
 * nothing until setListener is called. commentForce stores a reply target, and that id is passed
 * to onSendClick along with the text. setCommentNum must run before addCommentNum can show
 * anything, because only setCommentNum creates the badge.
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import q.rorbin.badgeview.QBadgeView

class CommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val etComment: EditText
    private val tv_send: TextView
    private val ll_comment: LinearLayout
    private val iv_comment: ImageView
    private val iv_fav: ImageView
    private val iv_zan: ImageView
    private var listener: onClickListener? = null
    private var badgeView: QBadgeView? = null
    private var badgeNum: Int = 0

    /**
     * Reply target set by commentForce; it goes out with every onSendClick until commentForce is
     * called again.
     */
    private var replyUserId: Long? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.c_v_comment, this, true)
        etComment = view.findViewById(R.id.et_comment)
        tv_send = view.findViewById(R.id.tv_send)

        ll_comment = view.findViewById(R.id.ll_comment)
        iv_comment = view.findViewById(R.id.iv_comment)
        iv_fav = view.findViewById(R.id.iv_fav)
        iv_zan = view.findViewById(R.id.iv_zan)

        iv_fav.setOnClickListener {
            listener?.onFavClick()
        }
        iv_zan.setOnClickListener {
            listener?.onZanClick()
        }

        tv_send.setOnClickListener {
            listener?.onSendClick(etComment.text?.toString(), replyUserId)
        }

        // When the box gains focus but UserUtil reports that login is needed, focus is dropped
        // again so typing never starts.
        etComment.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (UserUtil.instance.needLogin(context)) {
                    etComment.clearFocus()
                }
            }
        }
    }

    interface onClickListener {
        fun onZanClick()
        fun onFavClick()
        fun onSendClick(text: String?, replyUserId: Long?)
    }

    fun setListener(listener: onClickListener?) {
        this.listener = listener
    }

    fun clearText() {
        etComment.text.clear()
    }

    /**
     * Builds the badge on the first call and anchors it to the top end of the comment icon; a null
     * count is shown as 0.
     */
    fun setCommentNum(num: Int?) {
        if (badgeView == null) {
            badgeView = QBadgeView(context)
            badgeView!!.bindTarget(ll_comment)
            badgeView!!.badgeGravity = Gravity.END or Gravity.TOP
            badgeView!!.setBadgeTextSize(8f, true)
        }
        badgeNum = num ?: 0
        badgeView?.setBadgeNumber(badgeNum)
    }

    /**
     * Before setCommentNum has run, badgeView is null, so the count rises but nothing is shown.
     * For example, two calls followed by setCommentNum(5) display 5.
     */
    fun addCommentNum() {
        badgeNum++
        badgeView?.setBadgeNumber(badgeNum)
    }

    fun commentForce(id: Long?, name: String) {
        replyUserId = id
        etComment.hint = "@$name"
        etComment.requestFocus()
    }

    fun setFav(fav: Boolean) {
        if (fav) {
            iv_fav.setImageResource(R.mipmap.c_ic_fav_1)
        } else {
            iv_fav.setImageResource(R.mipmap.c_ic_fav_0)
        }
    }

    fun setZan(up: Boolean) {
        if (up) {
            iv_zan.setImageResource(R.mipmap.c_ic_zan_1)
        } else {
            iv_zan.setImageResource(R.mipmap.c_ic_zan_0)
        }
    }

}
