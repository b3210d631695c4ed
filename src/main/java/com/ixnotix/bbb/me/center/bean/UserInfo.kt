/*
 * A profile payload that joins a User with real-name and V verification records, plus 0/1 follow
 * and like flags.
 */
package com.ixnotix.bbb.me.center.bean

import com.ixnotix.bbb.me.account.bean.User
import com.telradex.baselib.data.BaseData

data class UserInfo(
    var realname: UserAuthInfo,//实名信息
    var uservip: UserAuthInfo,//V认证
    var isfollowed: Int,//是否被关注 0否，1是
    var isliked: Int,//是否被点赞 0否，1赞
    var userinfo: User
) : BaseData() {

}
