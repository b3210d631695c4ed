/*
 * Builds two fixed tab lists, each entry pairing a display label with a key, and shares one
 * instance through a lazily initialised holder.
 */
package com.ixnotix.bbb.news.list.util

import com.ixnotix.bbb.news.list.bean.TabType

class TabTypeUtil {

    var typeList: MutableList<TabType> = ArrayList()
    /**
     * getTabTypeWithEn never searches this list.
     */
    var typeFriends: MutableList<TabType> = ArrayList()

    init {
        typeList.add(TabType("关注", "follow"))
        typeList.add(TabType("推荐", "recommend"))
        typeList.add(TabType("建设资讯", "top"))
        typeList.add(TabType("工程造价", "cost"))
        typeList.add(TabType("材料行情", "material"))
        typeList.add(TabType("问答", "qa"))
        typeList.add(TabType("政策法规", "law"))
        typeList.add(TabType("装修工程", "fitment"))

        typeFriends.add(TabType("企业", "company"))
        typeFriends.add(TabType("个人", "person"))
    }

    /**
     * Scans typeList in order and returns the first entry whose en matches. "qa" returns the sixth
     * entry, while "company" returns null because it exists only in typeFriends.
     */
    fun getTabTypeWithEn(en: String?): TabType? {
        // if en is null, return null
        if (en == null) return null
        for (type in typeList)
            if (type.en == en) return type
        return null
    }

    companion object {
        /**
         * Both lists are public mutable vars on this one instance, so a change made through
         * INSTANCE is seen by every caller.
         */
        val INSTANCE: TabTypeUtil by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE = TabTypeUtil()
    }

}
