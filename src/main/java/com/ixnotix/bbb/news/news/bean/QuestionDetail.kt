/*
 * Holds one question's record as a mutable data class that extends BaseData.
 */
package com.ixnotix.bbb.news.news.bean

import com.telradex.baselib.data.BaseData

/**
 * Only imageurl, date and likenum are nullable, so code that reads them must handle a missing
 * value.
 */
data class QuestionDetail(
    var userid: Long,
    var questionid: Long,
    var title: String,
    var content: String,
    var imageurl: String?,
    var date: Long?,
    var answernum: Int,
    var likenum: Int?,
    var collectnum: Int,
    var hitsnum: Int,
    var state: Int,
    var level: Int,
    var subtype: String) : BaseData()
