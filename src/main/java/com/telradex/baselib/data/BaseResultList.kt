/*
 * Response wrapper for list payloads; data is private and reached only through getData and
 * setData.
 */
package com.telradex.baselib.data

/**
 * #描       述：明确定义了http请求的返回集合的操作对象
 */
class BaseResultList<T> : BaseData() {
    var statuscode: Int = 0

    private var data: List<T>? = null

    fun getData(): List<T>? = data

    fun setData(data: List<T>?) {
        this.data = data
    }

}
