/*
 * Data holder for a single token string, extending BaseData.
 */
package com.ixnotix.bbb.common.bean

import com.telradex.baselib.data.BaseData

data class QiniuToken(var token:String):BaseData()
