/*
 * Declares the Retrofit calls for friend lists, obtained through get() from RetrofitUtil. Both
 * calls POST form fields to the same "app" path and are told apart only by their mod and cmd
 * fields. Those fields have defaults, so callers normally pass only the query values.
 */
package com.ixnotix.bbb.friend.net

import com.ixnotix.bbb.me.center.bean.UserFollowInfo
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IFriendsService {
    companion object {
        fun get(): IFriendsService {
            return RetrofitUtil.getService(IFriendsService::class.java)
        }
    }

    /**
     * Card list filtered by a type string plus city and build codes, paged by page and size.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserCardList(@Field("type") type: String, @Field("city") city: Long, @Field("build") build: Long, @Field("page") page: Int, @Field("size") size: Int, @Field("mod") mod: String = "user", @Field("cmd") cmd: String = "getUserCardList"): Call<BaseResultList<UserFollowInfo>>

    /**
     * People list for one userid, paged the same way; MyFriendsListAdapter uses it.
     */
    @FormUrlEncoded
    @POST("app")
    fun getUserPeopleList(@Field("userid") userid: Long, @Field("page") page: Int, @Field("size") size: Int, @Field("mod") mod: String = "user", @Field("cmd") cmd: String = "getUserPeopleList"): Call<BaseResultList<UserFollowInfo>>

}
