/*
 * Holds one answer entry for a list as a BaseData subclass: its title, ids, counts, optional image
 * and summary, and category.
 */
package com.ixnotix.bbb.news.list.bean

import com.telradex.baselib.data.BaseData

/**
 * Only date, listimageurl and listcontent accept null; commentnum and likenum default to 0 when
 * omitted.
 */
data class AnswerItem(
    /**
     * 标题
     */
    var title:String,
    /**
     * 发起问题时间
     */
    var date:Long?,
    /**
     * 用户id
     */
    var userid:Long,
    /**
     * 问题id
     */
    var questionid:Long,
    /**
     * 回答id
     */
    var answerid:Long,
    /**
     * 回复数量
     */
    var commentnum:Int = 0,
    /**
     * 点赞数量
     */
    var likenum : Int = 0,
    /**
     * 问题图片url
     */
    var listimageurl:String?,
    /**
     * 问题列表描述
     */
    var listcontent:String?,
    /**
     * 新闻分类
     */
    var subtype:String
): BaseData()
