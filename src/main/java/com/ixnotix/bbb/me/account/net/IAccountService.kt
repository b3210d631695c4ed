/*
 * Declares the Retrofit form-encoded POST requests for phone login, registration and sending an
 * SMS code. Every request carries mod and cmd fields whose defaults select the server operation,
 * so callers normally pass only phone, code and device. Login and register post to the app path,
 * while sendSms posts to tool.
 */
package com.ixnotix.bbb.me.account.net

import com.ixnotix.bbb.me.account.bean.User
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IAccountService {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app")
    fun login(@Field("phone") phone: String,
              @Field("code") code: String,
              @Field("mod") mod: String = "user",
              @Field("cmd") cmd: String = "loginUser"): Call<BaseResult<User>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("app")
    fun register(@Field("phone") phone: String,
                 @Field("code") code: String,
                 @Field("device") device: String,
                 @Field("platform") platform: String = "ANDROID",
                 @Field("mod") mod: String = "user",
                 @Field("cmd") cmd: String = "registerUser"): Call<BaseResult<BaseData>>


    /**
     * 验证码
     */
    @FormUrlEncoded
    @POST("tool")
    fun sendSms(@Field("phone") phone: String,
                @Field("mod") mod: String = "common",
                @Field("cmd") cmd: String = "sendSms"): Call<BaseResult<BaseData>>


    companion object {

        fun get(): IAccountService {
            // Builds the proxy through the shared RetrofitUtil, so callers get an implementation
            // from get() and then execute or enqueue the returned Call.
            return RetrofitUtil.getService(IAccountService::class.java)
        }
    }
}
