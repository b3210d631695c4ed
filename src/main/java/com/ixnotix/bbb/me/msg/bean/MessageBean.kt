/*
 * Holds one message record's fields as a BaseData data class.
 */
package com.ixnotix.bbb.me.msg.bean

import com.telradex.baselib.data.BaseData

data class MessageBean(
    var date: Long,
    var targetid: Long,
    var userid: Long,
    var messageid: Long,
    var type: String
) : BaseData()
