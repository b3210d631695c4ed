/*
 * Data class for one comment record with ids, text, state and counters, where only date may be
 * null.
 */
package com.ixnotix.bbb.news.news.bean

import com.telradex.baselib.data.BaseData

data class Comment(
        var userid: Long,
        var commentid: Long,
        var replyuid: Long,
        var comment: String,
        var date: Long?,
        var reportnum: Int,
        var likenum: Int,
        var state: Int
) : BaseData()
