/*
 * Declares the shared endpoints as form-encoded POSTs to the same "tool" path, and the server
 * picks the operation from the mod and cmd fields. Each method sets these fields as defaults, so
 * Kotlin callers usually pass nothing. get() obtains the implementation from RetrofitUtil.
 */
package com.ixnotix.bbb.common.net

import com.ixnotix.bbb.common.bean.BuildType
import com.ixnotix.bbb.common.bean.QiniuToken
import com.ixnotix.bbb.common.bean.UpdateBean
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The "tool" calls shared by every part of the app.
 */
interface ICommonService {
    companion object {
        fun get(): ICommonService {
            return RetrofitUtil.getService(ICommonService::class.java)
        }
    }

    /**
     * checkUpdate also sends a type field, which defaults to "android".
     */
    @FormUrlEncoded
    @POST("tool")
    fun checkUpdate(@Field("type") type: String = "android", @Field("mod") mod: String = "common", @Field("cmd") cmd: String = "checkUpdate"): Call<BaseResult<UpdateBean>>

    @FormUrlEncoded
    @POST("tool")
    fun getQiniuToken(@Field("mod") mod: String = "common", @Field("cmd") cmd: String = "getQiniuToken"): Call<BaseResult<QiniuToken>>

    /**
     * Java callers cannot use Kotlin default arguments, so BuildTypeUtil passes mod and cmd
     * explicitly.
     */
    @FormUrlEncoded
    @POST("tool")
    fun getBuildType(@Field("mod") mod: String = "common", @Field("cmd") cmd: String = "getBuildType"): Call<BaseResultList<BuildType>>
}
