package com.ixnotix.bbb.me.auth.bean

import com.telradex.baselib.data.BaseItem

/**
 * A V authentication type for ItemAdapter: type is what authVipUser sends ("person" or "company"),
 * name is the row's text.
 */
class AuthType(val id: Int, val type: String, val name: String) : BaseItem() {
    override fun getString(): String = name

    override fun getID(): Int = id
}
