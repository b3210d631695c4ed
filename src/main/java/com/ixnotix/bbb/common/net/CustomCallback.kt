/*
 * Adapts Retrofit's callback to the app's reply envelope. A missing body and a transport failure
 * both become fail with the network-error text. A SUCCESS status passes the payload, which may be
 * null, to succ. Any other status passes the server's message, or the network-error text when the
 * message is null.
 */
package com.ixnotix.bbb.common.net

import com.telradex.baselib.data.BaseResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Turns a BaseResult reply into succ(data) when its statuscode is SUCCESS, else into fail(msg).
 */
abstract class CustomCallback<T> : Callback<BaseResult<T>> {

    companion object {
        const val SUCCESS = 200
        const val NET_ERROR = "网络连接失败"
    }

    override fun onResponse(call: Call<BaseResult<T>>, response: Response<BaseResult<T>>) {
        val body = response.body()
        when {
            body == null -> fail(NET_ERROR)
            body.statuscode == SUCCESS -> succ(body.data)
            else -> fail(body.msg ?: NET_ERROR)
        }
    }

    override fun onFailure(call: Call<BaseResult<T>>, t: Throwable) {
        fail(NET_ERROR)
    }

    abstract fun succ(response: T?)

    abstract fun fail(msg: String)
}
