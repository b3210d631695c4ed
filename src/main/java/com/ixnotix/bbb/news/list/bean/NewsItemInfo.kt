/*
 * Wraps one feed entry that holds a user and, normally, one of three payloads: news, question or
 * answer. The type, id, count, label and text are taken from whichever payload is set. Each
 * accessor checks newlist first, then questionlist, then answerlist, so the first non-null one
 * wins. When none is set, the type falls back to News, the id is null, the count is 0 and the
 * label is empty.
 */
package com.ixnotix.bbb.news.list.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.telradex.baselib.data.BaseData

data class NewsItemInfo(var username: UserItem,
                        var uservip:UserAuthInfo?,
                        var newlist: NewsItem?,
                        var questionlist:NewsItem?,
                        var answerlist: NewsItem?,
                        var comment:CommentInfo?
) : BaseData() {
    fun getType(): EnumNewsType {
        return if (newlist!=null){
            EnumNewsType.News
        }else if(questionlist!=null){
            EnumNewsType.Question
        }else if(answerlist!=null){
            EnumNewsType.Answer
        }else{
            EnumNewsType.News
        }
    }

    fun getID(): Long? {
        return if (newlist!=null){
            newlist!!.newid
        }else if(questionlist!=null){
            questionlist!!.questionid
        }else if(answerlist!=null){
            answerlist!!.answerid
        }else{
            null
        }
    }

    fun getCommentNum(): Int {
        return if (newlist!=null){
            newlist!!.commentnum
        }else if(questionlist!=null){
            // For a question the count is answernum rather than a comment count.
            questionlist!!.answernum
        }else if(answerlist!=null){
            answerlist!!.commentnum
        }else{
            0
        }
    }

    /**
     * Renamed on the JVM because the comment property already generates a getComment() there;
     * without this the two signatures clash.
     */
    @JvmName("getComment_2")
    fun getComment(): String {
        // For example, commentnum 5 on a news item yields "评论 5", and answernum 3 on a question
        // yields "回答 3".
        return if (newlist!=null){
            "评论 ${newlist!!.commentnum}"
        }else if(questionlist!=null){
            "回答 ${questionlist!!.answernum}"
        }else if(answerlist!=null){
            "评论 ${answerlist!!.commentnum}"
        }else{
            ""
        }
    }

    fun getContent(): String? {
        return if (newlist!=null){
            newlist!!.title
        }else if(questionlist!=null){
            questionlist!!.title
        }else if(answerlist!=null){
            // Answers supply listcontent, not a title.
            answerlist!!.listcontent
        }else{
            ""
        }
    }
}
