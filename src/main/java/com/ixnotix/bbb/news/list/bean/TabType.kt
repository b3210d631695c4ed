/*
 * A parcelable pair of cn and en strings; @Parcelize generates the parceling code.
 */
package com.ixnotix.bbb.news.list.bean

import android.os.Parcelable

import com.telradex.baselib.data.BaseData

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TabType(var cn:String,var en:String) :BaseData(),Parcelable{
}
