/*
 * Declares the form-encoded POST requests for the question-and-answer feature, and every one is
 * sent to the same relative path "app". The server learns which action to run from the mod and cmd
 * fields, which default to "qa" and a command named after the method, so callers normally pass
 * only ids, paging values and text. get() supplies a Retrofit implementation, and each method
 * returns an unstarted Call that the caller must execute or enqueue. Reads return a BaseResult or
 * BaseResultList of detail, answer or comment types, and writes return BaseResult<BaseData>.
 */
package com.ixnotix.bbb.news.qa.net

import com.ixnotix.bbb.news.list.bean.NewsItemInfo
import com.ixnotix.bbb.news.news.bean.AnswerDetailInfo
import com.ixnotix.bbb.news.news.bean.CommentInfo
import com.ixnotix.bbb.news.news.bean.QuestionDetailInfo
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.data.BaseResultList
import com.telradex.baselib.net.RetrofitUtil

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IQaService {
    companion object {
        /**
         * Delegates to RetrofitUtil.getService on every call; this companion keeps no instance.
         */
        fun get(): IQaService {
            return RetrofitUtil.getService(IQaService::class.java)
        }
    }

    /**
     * userid is nullable because Retrofit omits a field whose value is null, so a request without
     * a user sends only questionid, mod and cmd.
     */
    @FormUrlEncoded
    @POST("app")
    fun getQuestionInfo(
        @Field("userid") userid: Long?,
        @Field("questionid") questionid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "getQuestionInfo"
    ): Call<BaseResult<QuestionDetailInfo>>


    /**
     * page, size and type are sent unchanged; this interface does not check their range.
     */
    @FormUrlEncoded
    @POST("app")
    fun getAnswerList(
        @Field("questionid") questionid: Long,
        @Field("type") type: String,
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "getAnswerList"
    ): Call<BaseResultList<NewsItemInfo>>

    @FormUrlEncoded
    @POST("app")
    fun getAnswerInfo(
        @Field("userid") userid: Long?,
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "getAnswerInfo"
    ): Call<BaseResult<AnswerDetailInfo>>


    /**
     * Follows the same null-userid rule as getQuestionInfo, and the reply is a list wrapper of
     * comments.
     */
    @FormUrlEncoded
    @POST("app")
    fun getAnswerCommentList(
        @Field("userid") userid: Long?,
        @Field("answerid") answerid: Long,
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "getAnswerCommentList"
    ): Call<BaseResultList<CommentInfo>>

    /**
     * The Kotlin parameter newid is sent under the field name answerid, and a null replyuid drops
     * that field.
     */
    @FormUrlEncoded
    @POST("app")
    fun commentAnswer(
        @Field("userid") userid: Long,
        @Field("answerid") newid: Long,
        @Field("comment") comment: String,
        @Field("replyuid") replyuid: Long?,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "commentAnswer"
    ): Call<BaseResult<BaseData>>

    /**
     * Sends only the comment id, with no userid field.
     */
    @FormUrlEncoded
    @POST("app")
    fun deleteCommentAnswer(
        @Field("commentid") commentid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "deleteCommentAnswer"
    ): Call<BaseResult<BaseData>>

    /**
     * likeCommentAnswer and unLikeCommentAnswer send identical fields and differ only in cmd.
     */
    @FormUrlEncoded
    @POST("app")
    fun likeCommentAnswer(
        @Field("userid") userid: Long,
        @Field("commentid") commentid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "likeCommentAnswer"
    ): Call<BaseResult<BaseData>>

    @FormUrlEncoded
    @POST("app")
    fun unLikeCommentAnswer(
        @Field("userid") userid: Long,
        @Field("commentid") commentid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "unLikeCommentAnswer"
    ): Call<BaseResult<BaseData>>


    /**
     * Like and unlike differ only in cmd, and both need a non-null userid.
     */
    @FormUrlEncoded
    @POST("app")
    fun likeAnswer(
        @Field("userid") userid: Long,
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "likeAnswer"
    ): Call<BaseResult<BaseData>>

    @FormUrlEncoded
    @POST("app")
    fun unLikeAnswer(
        @Field("userid") userid: Long,
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "unLikeAnswer"
    ): Call<BaseResult<BaseData>>

    /**
     * Collect and uncollect follow the same pattern as like and unlike.
     */
    @FormUrlEncoded
    @POST("app")
    fun collectAnswer(
        @Field("userid") userid: Long,
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "collectAnswer"
    ): Call<BaseResult<BaseData>>

    @FormUrlEncoded
    @POST("app")
    fun unCollectAnswer(
        @Field("userid") userid: Long,
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "unCollectAnswer"
    ): Call<BaseResult<BaseData>>

    /**
     * Like deleteQuestion, this sends only the target id.
     */
    @FormUrlEncoded
    @POST("app")
    fun deleteAnswer(
        @Field("answerid") answerid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "deleteAnswer"
    ): Call<BaseResult<BaseData>>

    @FormUrlEncoded
    @POST("app")
    fun deleteQuestion(
        @Field("questionid") questionid: Long,
        @Field("mod") mod: String = "qa",
        @Field("cmd") cmd: String = "deleteQuestion"
    ): Call<BaseResult<BaseData>>
}
