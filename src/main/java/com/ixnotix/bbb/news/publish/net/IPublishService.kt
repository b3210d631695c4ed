/*
 * Declares Retrofit calls that each POST a form to the single app endpoint, where the mod and cmd
 * fields pick the server operation. Those two fields have defaults, so callers pass only the
 * content fields. Each method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.ixnotix.bbb.news.publish.net

import com.ixnotix.bbb.news.list.bean.TabType
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IPublishService {

    /**
     * Fetches the news top types as a TabType list wrapped in BaseResultList.
     */
    @FormUrlEncoded
    @POST("app")
    fun getTopType(
            @Field("mod") mod: String = "new",
            @Field("cmd") cmd: String = "getTopType"): Call<BaseResultList<TabType>>

    /**
     * Retrofit skips null field values, so nullable fields here are left out of the form rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("app")
    fun publishNew(
            @Field("userid") userid: Long,
            @Field("title") title: String,
            @Field("content") content: String?,
            @Field("imageurl") imageurl: String?,
            @Field("listcontent") listcontent: String,
            @Field("listimageurl") listimageurl: String?,
            @Field("subtype") subtype: String?,
            @Field("mod") mod: String = "new",
            @Field("cmd") cmd: String = "publishNew"
    ): Call<BaseResult<BaseData>>

    /**
     * Unlike publishNew and publishAnswer, listcontent here may be null, and mod switches to qa.
     */
    @FormUrlEncoded
    @POST("app")
    fun publishQuestion(
            @Field("userid") userid: Long,
            @Field("title") title: String,
            @Field("content") content: String?,
            @Field("imageurl") imageurl: String?,
            @Field("listcontent") listcontent: String?,
            @Field("listimageurl") listimageurl: String?,
            @Field("subtype") subtype: String?,
            @Field("mod") mod: String = "qa",
            @Field("cmd") cmd: String = "publishQuestion"
    ): Call<BaseResult<BaseData>>

    /**
     * Ties the answer to a question by questionid, and only here may the title be null.
     */
    @FormUrlEncoded
    @POST("app")
    fun publishAnswer(
            @Field("userid") userid: Long,
            @Field("questionid") questionid: Long,
            @Field("title") title: String?,
            @Field("content") content: String?,
            @Field("imageurl") imageurl: String?,
            @Field("listcontent") listcontent: String,
            @Field("listimageurl") listimageurl: String?,
            @Field("subtype") subtype: String?,
            @Field("mod") mod: String = "qa",
            @Field("cmd") cmd: String = "publishAnswer"
    ): Call<BaseResult<BaseData>>

    companion object {
        // Obtains the implementation of this interface from RetrofitUtil.
        fun get(): IPublishService = RetrofitUtil.getService(IPublishService::class.java)
    }
}
