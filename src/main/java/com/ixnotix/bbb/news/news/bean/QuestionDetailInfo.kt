/*
 * Pairs a nullable QuestionDetail with a UserAuthInfo and a UserItem, plus three Int state values,
 * in one mutable data class that extends BaseData.
 */
package com.ixnotix.bbb.news.news.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

/**
 * questioninfo may be null, so readers must check it before reaching the question's fields.
 */
data class QuestionDetailInfo(var uservip: UserAuthInfo,
                              var username: UserItem,
                              var questioninfo: QuestionDetail?,
                              var isfollowed: Int,
                              var isliked: Int,
                              var iscollected: Int) : BaseData()
