package com.ixnotix.bbb.news.list.bean

/**
 * 新闻类型
 */
enum class EnumNewsType{
    News,//新闻
    Question,//问题
    /**
     * Answer is a reply's content under a Question entry.
     */
    Answer,//回复问题内容
}
