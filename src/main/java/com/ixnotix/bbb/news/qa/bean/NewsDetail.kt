/*
 * Data class holding one news item's fields on top of BaseData; only imageurl and date are
 * nullable, so readers must handle their absence.
 */
package com.ixnotix.bbb.news.qa.bean

import com.telradex.baselib.data.BaseData

data class NewsDetail(
    var userid: Long,
    var newid: Long,
    var title: String,
    var content: String,
    var imageurl: String?,
    var date: Long?,
    var commentnum: Int,
    var likenum: Int,
    var collectnum: Int,
    var hitsnum: Int,
    var state: Int,
    var level: Int,
    var subtype: String
): BaseData(){
}
