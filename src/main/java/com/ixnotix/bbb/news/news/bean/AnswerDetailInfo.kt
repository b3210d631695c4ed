/*
 * Wraps an AnswerDetail with its author's UserAuthInfo and UserItem, plus isfollowed, isliked and
 * iscollected held as Int values; every field is non-null.
 */
package com.ixnotix.bbb.news.news.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

data class AnswerDetailInfo(
        var uservip: UserAuthInfo,
        var username: UserItem,
        var answerinfo: AnswerDetail,
        var isfollowed: Int,
        var isliked: Int,
        var iscollected: Int
) : BaseData()
