/*
 * Data class for one answer record, with ids, text and counters; only imageurl, date, likenum and
 * collectnum may be null, and every other field is required.
 */
package com.ixnotix.bbb.news.news.bean

import com.telradex.baselib.data.BaseData

data class AnswerDetail(
        var userid: Long,
        var questionid: Long,
        var answerid: Long,
        var title: String,
        var content: String,
        var imageurl: String?,
        var date: Long?,
        var commentnum: Int,
        var likenum: Int?,
        var collectnum: Int?,
        var hitsnum: Int,
        var state: Int,
        var level: Int,
        var subtype: String
) : BaseData()
