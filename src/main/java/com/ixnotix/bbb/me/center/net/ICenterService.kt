/*
 * Declares the Retrofit calls for user profile, tags, follow lists and follow actions. Every call
 * is a form-encoded POST to the same "app" path, and the server action is chosen by the mod and
 * cmd fields. These default to "user" and a cmd matching the method name, so callers normally pass
 * only the data fields. get() asks RetrofitUtil for an implementation of this interface on each
 * call. Nullable parameters may be passed as null, which Retrofit omits from the form rather than
 * sending an empty value.
 */
package com.ixnotix.bbb.me.center.net

import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.center.bean.UserFollowInfo
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.ixnotix.bbb.me.center.bean.UserTag
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ICenterService {

    companion object {
        fun get(): ICenterService {
            return RetrofitUtil.getService(ICenterService::class.java)
        }
    }

    /**
     * Both ids are nullable; CenterPresenter sends only userid and leaves selfuid out.
     */
    @POST("app")
    @FormUrlEncoded
    fun getUserInfo(
            @Field("userid") userid: Long?,
            @Field("selfuid") selfuid: Long?,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "getUserInfo"): Call<BaseResult<UserInfo>>

    /**
     * Only userid is required; each nullable field left null is dropped from the form, so the
     * request carries just the values being changed.
     */
    @POST("app")
    @FormUrlEncoded
    fun changeUserInfo(
            @Field("userid") userid: Long,
            @Field("imageurl") imageurl: String?,
            @Field("username") username: String?,
            @Field("descr") descr: String?,
            @Field("province") province: Int?,
            @Field("city") city: Int?,
            @Field("area") area: Int?,
            @Field("build") build: Long?,
            @Field("contact") contact: Int?,
            @Field("achievement") achievement: String?,
            @Field("business") business: String?,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "changeUserInfo"): Call<BaseResult<User>>


    /**
     * Paged list; page and size are always sent, while userid may be omitted.
     */
    @POST("app")
    @FormUrlEncoded
    fun getUserLabelList(
            @Field("userid") userid: Long?,
            @Field("page") page: Int,
            @Field("size") size: Int,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "getUserLabelList"): Call<BaseResultList<UserTag>>

    /**
     * type is sent as a string alongside the paging values; selfuid is optional.
     */
    @POST("app")
    @FormUrlEncoded
    fun getUserFollowList(
            @Field("userid") userid: Long,
            @Field("selfuid") selfuid: Long?,
            @Field("type") type: String,
            @Field("page") page: Int,
            @Field("size") size: Int,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "getUserFollowList"): Call<BaseResultList<UserFollowInfo>>


    /**
     * Takes the same fields as unFollowUser; the two differ only in the cmd value sent.
     */
    @POST("app")
    @FormUrlEncoded
    fun followUser(
            @Field("userid") userid: Long,
            @Field("followuid") followuid: Long,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "followUser"): Call<BaseResult<BaseData>>

    @POST("app")
    @FormUrlEncoded
    fun unFollowUser(
            @Field("userid") userid: Long,
            @Field("followuid") followuid: Long,
            @Field("mod") mod: String = "user",
            @Field("cmd") cmd: String = "unFollowUser"): Call<BaseResult<BaseData>>
}
