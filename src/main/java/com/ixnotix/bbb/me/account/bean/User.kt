/*
 * Holds one account's profile as a data class whose constructor properties drive the generated
 * equals, hashCode, copy and toString, and it extends BaseData.
 */
package com.ixnotix.bbb.me.account.bean

import com.telradex.baselib.data.BaseData

/**
 * Only phone among the string fields is non-null, so every instance needs a phone value; all
 * properties are var, so equality and hashCode follow the current values after any change.
 */
data class User (var userid:Long,
                 var level:Int,
                 var state:Int,
                 var username:String?,
                 var token:String?,
                 var imageurl:String?,
                 var descr:String?,
                 var phone:String,
                 var province:Int,
                 var city:Int,
                 var area:Int,
                 var publishnum:Int,
                 var follownum:Int,
                 var fannum:Int,
                 var likenum:Int,
                 var hitsnum:Int,
                 var build:Long?,
                 var buildname:String?,
                 var contact:Int?,
                 var achievement:String?,
                 var business:String?,
                 var peoplenum:Int,
                 var type:String?):BaseData()
