/*
 * Declares Retrofit form-encoded POSTs to the app path for a user's unread message count and a
 * paged message list. The defaulted mod and cmd fields select the server operation, and
 * implementations come from the companion get().
 */
package com.ixnotix.bbb.me.account.net

import com.ixnotix.bbb.me.msg.bean.MessageBean
import com.ixnotix.bbb.me.msg.bean.MessageNumberBean
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMessageService {

    /**
     * 获取消息统计
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserMessageCount(@Field("userid") userid: String,
                            @Field("mod") mod: String = "user",
                            @Field("cmd") cmd: String = "getUserMessageCount"): Call<BaseResult<MessageNumberBean>>

    /**
     * 获取消息列表
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserMessageList(@Field("type") type: String,
                           @Field("userid") userid: Long?,
                           @Field("page") page: Int,
                           @Field("size") size: Int,
                           @Field("mod") mod: String = "user",
                           @Field("cmd") cmd: String = "getUserMessageList"): Call<BaseResultList<MessageBean>>

    companion object {

        fun get(): IMessageService {
            return RetrofitUtil.getService(IMessageService::class.java)
        }
    }
}
