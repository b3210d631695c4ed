/*
 * Selectable list item contract: subclasses supply display text and an integer id.
 */
package com.telradex.baselib.data

abstract class BaseItem : BaseData() {
    abstract fun getString(): String
    abstract fun getID(): Int


    /**
     * 该表示是否为选中状态
     */
    var checked = false
}
