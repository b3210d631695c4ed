/*
 * Generic HTTP response wrapper holding a payload, a status code and a tm value.
 */
package com.telradex.baselib.data

/**
 * #描       述：明确定义了http请求的返回的操作对象
 */
class BaseResult<T> : BaseData() {

    var data: T? = null

    var statuscode: Int = 0

    var tm: Long? = null

}
