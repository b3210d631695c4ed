/*
 * Declares a Retrofit interface whose every method builds a form-encoded POST to the same "app"
 * path, with the server action chosen by the "mod" and "cmd" form fields rather than by the URL.
 * Callers get an implementation from the companion get(), then execute or enqueue the returned
 * Call. Each response is parsed as a BaseResultList of either tab types or news items. Every
 * method except getTabInfo takes page and size for paging.
 */
package com.ixnotix.bbb.news.list.net

import com.ixnotix.bbb.news.list.bean.NewsItemInfo
import com.ixnotix.bbb.news.list.bean.TabType
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 新闻列表请求的 Service
 */
interface INewsListService {

    /**
     * Callers normally pass no arguments, so only the defaults mod=new and cmd=getTabInfo are
     * sent; overriding either one sends the request to a different server action.
     */
    @FormUrlEncoded
    @POST("app")
    fun getTabInfo(@Field("mod") mod: String = "new",
                   @Field("cmd") cmd: String = "getTabInfo"): Call<BaseResultList<TabType>>

    @FormUrlEncoded
    @POST("app")
    fun getTopList(@Field("type") type: String,
                   @Field("userid") userid: Long?,
                   @Field("page") page: Int,
                   @Field("size") size: Int,
                   @Field("mod") mod: String = "new",
                   @Field("cmd") cmd: String = "getTopList"): Call<BaseResultList<NewsItemInfo>>

    /**
     * The user-scoped lists all share mod=user and differ only in their cmd default. Their userid
     * is non-null, so it is always part of the form body.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserNewList(@Field("userid") userid: Long,
                       @Field("page") page: Int,
                       @Field("size") size: Int,
                       @Field("mod") mod: String = "user",
                       @Field("cmd") cmd: String = "getUserNewList"): Call<BaseResultList<NewsItemInfo>>

    @FormUrlEncoded
    @POST("app")
    fun getUserQAList(@Field("userid") userid: Long,
                      @Field("page") page: Int,
                      @Field("size") size: Int,
                      @Field("mod") mod: String = "user",
                      @Field("cmd") cmd: String = "getUserQAList"): Call<BaseResultList<NewsItemInfo>>

    /**
     * Same form fields as getUserNewList; only the cmd default selects the collected list.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserCollectList(@Field("userid") userid: Long,
                           @Field("page") page: Int,
                           @Field("size") size: Int,
                           @Field("mod") mod: String = "user",
                           @Field("cmd") cmd: String = "getUserCollectList"): Call<BaseResultList<NewsItemInfo>>

    @FormUrlEncoded
    @POST("app")
    fun getUserAllList(@Field("userid") userid: Long,
                       @Field("page") page: Int,
                       @Field("size") size: Int,
                       @Field("mod") mod: String = "user",
                       @Field("cmd") cmd: String = "getUserAllList"): Call<BaseResultList<NewsItemInfo>>

    /**
     * Same form fields as getUserNewList; only the cmd default selects the history list.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserHistoryList(@Field("userid") userid: Long,
                           @Field("page") page: Int,
                           @Field("size") size: Int,
                           @Field("mod") mod: String = "user",
                           @Field("cmd") cmd: String = "getUserHistoryList"): Call<BaseResultList<NewsItemInfo>>

    @FormUrlEncoded
    @POST("app")
    fun getUserLikeList(@Field("userid") userid: Long,
                        @Field("page") page: Int,
                        @Field("size") size: Int,
                        @Field("mod") mod: String = "user",
                        @Field("cmd") cmd: String = "getUserLikeList"): Call<BaseResultList<NewsItemInfo>>

    /**
     * Same form fields as getUserNewList; only the cmd default selects the comment list.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserCommentList(@Field("userid") userid: Long,
                           @Field("page") page: Int,
                           @Field("size") size: Int,
                           @Field("mod") mod: String = "user",
                           @Field("cmd") cmd: String = "getUserCommentList"): Call<BaseResultList<NewsItemInfo>>

    companion object {
        // Delegates construction to RetrofitUtil.getService with this interface's class, so the
        // base URL and converters come from RetrofitUtil.
        fun get(): INewsListService {
            return RetrofitUtil.getService(INewsListService::class.java)
        }
    }

}
