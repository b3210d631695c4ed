/*
 * Holds one list entry as a BaseData subclass, with a title, user id, optional date, image and
 * summary, and a category.
 */
package com.ixnotix.bbb.news.list.bean

import com.telradex.baselib.data.BaseData

/**
 * Unlike the ids in AnswerItem, newid, questionid and answerid are all nullable here; likenum,
 * commentnum and answernum default to 0 when omitted.
 */
data class NewsItem(
    /**
     * 用户id
     */
    var userid : Long,
    /**
     * 标题
     */
    var title : String,
    /**
     * 发布时间
     */
    var date : Long?,

    /**
     * 新闻图片url
     */
    var listimageurl : String?,

    /**
     * 新闻列表描述
     */
    var listcontent : String?,

    /**
     * 新闻分类
     */
    var subtype : String,
    /**
     * 新闻id
     */
    var newid : Long?,

    /**
     * 问题id
     */
    var questionid : Long?,

    /**
     * 回复问题id
     */
    var answerid : Long?,

    /**
     * 点赞数量
     */
    var likenum : Int = 0,
    /**
     * 评论数量
     */
    var commentnum : Int = 0,
    /**
     * 回答问题数量
     */
    var answernum : Int = 0
):BaseData()
