/*
 * Declares the news and report endpoints as a Retrofit interface, where every method POSTs a
 * form-encoded body to the same relative path "app". The backend operation is chosen by the "mod"
 * and "cmd" fields, which are default parameters, so callers pass only the ids and text. Most
 * methods send mod "new", while reportComment and reportObject send mod "user". Each method
 * returns an unexecuted Call wrapping BaseResult or, for the comment list, BaseResultList, and the
 * caller must execute or enqueue it. Retrofit leaves a null @Field value out of the body, so a
 * null userid in getNewInfo or getNewCommentList, or a null replyuid in commentNew, sends no such
 * field.
 */
package com.ixnotix.bbb.news.news.net

import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.ixnotix.bbb.news.news.bean.NewsDetailInfo
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 数据接口
 */

interface INewsService {

    /**
     * 喜欢一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun likeNew(@Field("userid") userid: Long,
                @Field("newid") newid: Long,
                @Field("mod") mod: String = "new",
                @Field("cmd") cmd: String = "likeNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 取消喜欢一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun unLikeNew(@Field("userid") userid: Long,
                  @Field("newid") newid: Long,
                  @Field("mod") mod: String = "new",
                  @Field("cmd") cmd: String = "unLikeNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 收藏一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun collectNew(@Field("userid") userid: Long,
                   @Field("newid") newid: Long,
                   @Field("mod") mod: String = "new",
                   @Field("cmd") cmd: String = "collectNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 取消收藏一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun unCollectNew(@Field("userid") userid: Long,
                     @Field("newid") newid: Long,
                     @Field("mod") mod: String = "new",
                     @Field("cmd") cmd: String = "unCollectNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 删除一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun deleteNew(@Field("newid") newid: Long,
                  @Field("mod") mod: String = "new",
                  @Field("cmd") cmd: String = "deleteNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 获取资讯详情
     */
    @POST("app")
    @FormUrlEncoded
    fun getNewInfo(@Field("userid") userid: Long?,
                   @Field("newid") newid: Long,
                   @Field("mod") mod: String = "new",
                   @Field("cmd") cmd: String = "getNewInfo"
    ): Call<BaseResult<NewsDetailInfo>>


    /**
     * 评论一篇新闻
     */
    @POST("app")
    @FormUrlEncoded
    fun commentNew(@Field("userid") userid: Long,
                   @Field("newid") newid: Long,
                   @Field("comment") comment: String,
                   @Field("replyuid") replyuid: Long?,
                   @Field("mod") mod: String = "new",
                   @Field("cmd") cmd: String = "commentNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 删除评论
     */
    @POST("app")
    @FormUrlEncoded
    fun deleteCommentNew(@Field("commentid") commentid: Long,
                         @Field("mod") mod: String = "new",
                         @Field("cmd") cmd: String = "deleteCommentNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 给评论点赞
     */
    @POST("app")
    @FormUrlEncoded
    fun likeCommentNew(@Field("userid") userid: Long,
                       @Field("commentid") commentid: Long,
                       @Field("mod") mod: String = "new",
                       @Field("cmd") cmd: String = "likeCommentNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 取消给评论点赞
     */
    @POST("app")
    @FormUrlEncoded
    fun unLikeCommentNew(@Field("userid") userid: Long,
                         @Field("commentid") commentid: Long,
                         @Field("mod") mod: String = "new",
                         @Field("cmd") cmd: String = "unLikeCommentNew"
    ): Call<BaseResult<BaseData>>

    /**
     * 分页获取新闻的评论列表
     */
    @POST("app")
    @FormUrlEncoded
    fun getNewCommentList(@Field("userid") userid: Long?,
                          @Field("newid") newid: Long,
                          @Field("page") page: Int,
                          @Field("size") size: Int,
                          @Field("mod") mod: String = "new",
                          @Field("cmd") cmd: String = "getNewCommentList"
    ): Call<BaseResultList<CommentInfo>>


    /**
     * 举报评论
     */
    @POST("app")
    @FormUrlEncoded
    fun reportComment(
        @Field("userid") userid: Long,
        @Field("commentid") commentid: Long,
        @Field("msg") msg: String,
        @Field("mod") mod: String = "user",
        @Field("cmd") cmd: String = "reportComment"
    ): Call<BaseResult<BaseData>>

    /**
     * 举报对象
     */
    @POST("app")
    @FormUrlEncoded
    fun reportObject(
        @Field("userid") userid: Long,
        @Field("objectid") objectid: Long,
        @Field("msg") msg: String,
        @Field("mod") mod: String = "user",
        @Field("cmd") cmd: String = "reportObject"
    ): Call<BaseResult<BaseData>>


    /**
     * Lets callers obtain the service from the interface type itself, as in
     * INewsService.get().likeNew(uid, id), instead of each caller going to RetrofitUtil with the
     * class literal. Since mod and cmd are defaults, a caller that passes its own values by name
     * sends a different operation over the same path.
     */
    companion object {
        fun get(): INewsService {
            // Passes this interface's Java class so RetrofitUtil can build an implementation whose
            // methods turn the annotations above into requests, so the POST path and field names
            // come only from those annotations.
            return RetrofitUtil.getService(INewsService::class.java)
        }
    }
}
