package com.telradex.baselib.data

/**
 * # 描       述：BaseData是基础数据控，一切作为往下层传递的数据都应基于此基数据。
 */
open class BaseData(var msg: String? = null) {
}
