package com.ixnotix.bbb.news.news.bean

import com.ixnotix.bbb.me.center.bean.UserAuthInfo
import com.ixnotix.bbb.news.list.bean.UserItem
import com.telradex.baselib.data.BaseData

/**
 * @description 新闻详情
 */
data class NewsDetailInfo(
    var uservip: UserAuthInfo,//发布人vip认证信息
    var username: UserItem,//发布人信息
    var newinfo: NewsDetail,//新闻详情对象
    var isfollowed: Int,//是否关注
    var isliked: Int,//是否点赞
    var iscollected: Int,//是否收藏
) : BaseData()
