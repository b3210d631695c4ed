/*
 * Groups user auth and user item data and an Int follow flag with a nullable NewsDetail that
 * callers must check before use.
 */
package com.ixnotix.bbb.news.qa.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

data class NewsDetailInfo (
    var uservip: UserAuthInfo,
    var username: UserItem,
    var isfollowed: Int,
    var questionlist: NewsDetail?
): BaseData(){
}
