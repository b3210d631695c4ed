package com.ixnotix.bbb.news.news.bean

import com.telradex.baselib.data.BaseData

/**
 * @description 新闻详情
 */
data class NewsDetail(
    var userid: Long,//作者ID
    var newid: Long,//新闻ID
    var title: String,//标题
    var content: String,//正文内容
    var imageurl: String?,//图片地址
    var date: Long?,//发布时间
    var commentnum: Int,//评论数
    var likenum: Int,//点赞数
    var collectnum: Int,//收藏数量
    var hitsnum: Int,//点击数量
    var state: Int,//新闻状态
    var level: Int,// 0 初级示例；1 显示必要信息（点赞/评论/分享/收藏/投诉）；2 显示全部信息（点赞/评论/推荐/热度/分享/收藏/编辑）
    var subtype: String // 子分类
) : BaseData()
