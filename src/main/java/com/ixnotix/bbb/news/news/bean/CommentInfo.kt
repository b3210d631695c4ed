/*
 * Holds one comment entry with its author, optional reply target and like flag. The ID, user ID
 * and comment accessors read commentnew first, fall back to commentanswer, and return null when
 * both are missing.
 */
package com.ixnotix.bbb.news.news.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

/**
 * @description 评论
 */
data class CommentInfo(
    var uservip: UserAuthInfo?,//发布人vip认证信息
    var username: UserItem,//发布人
    var replyusername: UserItem?,//@发布人（只有是回复评论的时候有，其他为null）
    var commentnew: Comment?,//评论信息
    var commentanswer: Comment?,// ”你：回复给@发布人（只有是回复评论的时候有，其他为null）
    var isliked: Int,//是否点赞
    var type: String, // "1" - 1级评论>只显示commentnew; "2" - 1级评论的2级评论>显示commentanswer（你：commentanswer）， 3级评论>显示commentnew,
) : BaseData() {
    /**
     * For example, with commentnew null and commentanswer carrying commentid 7, this returns 7.
     */
    fun getID(): Long? {
        if (commentnew != null) return commentnew!!.commentid
        if (commentanswer != null) return commentanswer!!.commentid
        return null
    }

    val userID: Long?
        get() {
            if (commentnew != null) return commentnew!!.userid
            if (commentanswer != null) return commentanswer!!.userid
            return null
        }

    val comment: Comment?
        get() {
            if (commentnew != null) return commentnew
            if (commentanswer != null) return commentanswer
            return null
        }

    /**
     * True whenever commentanswer is set, even if commentnew is also present and is what the
     * accessors return.
     */
    val isAnswer: Boolean get() = commentanswer != null
}
