/*
 * Carries a single messagesystemnum count as a BaseData data class.
 */
package com.ixnotix.bbb.me.msg.bean

import com.telradex.baselib.data.BaseData

data class MessageNumberBean(var messagesystemnum: Int) : BaseData()
