/*
 * Declares Retrofit form-encoded POSTs to the app path that submit a user's uploaded image URLs
 * for identity or VIP verification. The defaulted mod and cmd fields choose the server command,
 * and implementations come from the companion get().
 */
package com.ixnotix.bbb.me.auth.net

import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IAuthService {

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("app")
    fun authIdentityUser(@Field("userid") userid: Long,
                         @Field("imageurl1") imageurl1: String,
                         @Field("imageurl2") imageurl2: String,
                         @Field("mod") mod: String = "user",
                         @Field("cmd") cmd: String = "authIdentityUser"): Call<BaseResult<BaseData>>

    /**
     * VIP认证
     */
    @FormUrlEncoded
    @POST("app")
    fun authVipUser(@Field("userid") userid: Long,
                    @Field("imageurl1") imageurl1: String,
                    @Field("imageurl2") imageurl2: String?,
                    @Field("type") type: String,
                    @Field("mod") mod: String = "user",
                    @Field("cmd") cmd: String = "authVipUser"): Call<BaseResult<BaseData>>

    companion object {

        fun get(): IAuthService {
            return RetrofitUtil.getService(IAuthService::class.java)
        }
    }
}
