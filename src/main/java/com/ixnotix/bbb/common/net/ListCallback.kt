/*
 * Reuses CustomCallback's SUCCESS and NET_ERROR constants, so list endpoints are judged by the
 * same status rule. A null body or a transport failure ends in fail. succ may still receive null,
 * which is why callers such as BuildTypeUtil and UserCardActivity fall back to an empty list.
 */
package com.ixnotix.bbb.common.net

import com.ixnotix.bbb.common.net.CustomCallback.Companion.NET_ERROR
import com.ixnotix.bbb.common.net.CustomCallback.Companion.SUCCESS
import com.telradex.baselib.data.BaseResultList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list form of CustomCallback: succ(list) when the statuscode is SUCCESS, else fail(msg).
 */
abstract class ListCallback<T> : Callback<BaseResultList<T>> {

    override fun onResponse(call: Call<BaseResultList<T>>, response: Response<BaseResultList<T>>) {
        val body = response.body()
        when {
            body == null -> fail(NET_ERROR)
            body.statuscode == SUCCESS -> succ(body.getData())
            else -> fail(body.msg ?: NET_ERROR)
        }
    }

    override fun onFailure(call: Call<BaseResultList<T>>, t: Throwable) {
        fail(NET_ERROR)
    }

    abstract fun succ(response: List<T>?)

    abstract fun fail(msg: String)
}
