/*
 * Version record with introduction, version, address, build number and an isupdate flag.
 */
package com.ixnotix.bbb.common.bean

import com.telradex.baselib.data.BaseData

data class UpdateBean(var introduction:String,var version:String,var address:String,var build:Int,var isupdate:Boolean):BaseData()
