/*
 * Parcelable id and name pair; @Parcelize generates the Parcel writing and reading from the
 * constructor properties.
 */
package com.ixnotix.bbb.common.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.telradex.baselib.data.BaseData
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class BuildType(var id:Long,var name:String):BaseData(),Parcelable
