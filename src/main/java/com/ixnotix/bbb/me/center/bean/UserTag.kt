/*
 * A tag record holding an id, a name and an integer num.
 */
package com.ixnotix.bbb.me.center.bean

import com.telradex.baselib.data.BaseData

data class UserTag(
    var num: Int,
    var name: String,
    var id: Long
) : BaseData()
