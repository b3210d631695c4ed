/*
 * A follow-relationship record that pairs a fan's UserItem with their verification info, with both
 * follow flags stored as 0/1.
 */
package com.ixnotix.bbb.me.center.bean

import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

data class UserFollowInfo(
    var isfollow: Int,//0取消关注，1已关注
    var isfollowed: Int,//0取消关注，1关注
    var userfans: UserItem,
    var uservip:UserAuthInfo
) : BaseData() {

}
