/*
 * Carries a user's verification record and maps its isCA code to display text; only code 1 makes
 * isShowV true and selects the verified outputs.
 */
package com.ixnotix.bbb.me.center.bean

import android.content.Context

import com.ixnotix.bbb.R
import com.telradex.baselib.data.BaseData

data class UserAuthInfo(
    var descr: String?,
    var type: String?,
    var isCA: Int,//0未认证，1身份审核通过，2未尽审核完成
    var realname: String?
) : BaseData() {
    fun isShowV(): Boolean {
        return isCA == 1
    }

    /**
     * Codes 0 to 3 each map to their own string resource, and any other code falls back to the
     * code-0 string.
     */
    fun authState(context: Context):String{
        return when (isCA) {
            0 -> context.getString(R.string.m_info_auto_state_0)
            1 -> context.getString(R.string.m_info_auto_state_1)
            2 -> context.getString(R.string.m_info_auto_state_2)
            3 -> context.getString(R.string.m_info_auto_state_3)
            else -> context.getString(R.string.m_info_auto_state_0)
        }
    }
    fun isPerson():Boolean{
        return "person" == type
    }
    fun isCompany():Boolean{
        return "company" == type
    }

    /**
     * Only code 1 returns descr, which may be null; codes 0, 2 and 3 share the no-title text,
     * while unknown codes get the apply-for-V text.
     */
    fun authDesc():String?{
        return when (isCA) {
            0 -> "没有职称/企业认证"
            1 ->  descr
            2 -> "没有职称/企业认证"
            3 -> "没有职称/企业认证"
            else -> "申请加V"
        }
    }

    fun authVState():String{
        return when (isCA) {
            0 -> "申请加V"
            1 -> "已加V"
            2 -> "申请加V"
            3 -> "申请加V"
            else -> "申请加V"
        }
    }
}
