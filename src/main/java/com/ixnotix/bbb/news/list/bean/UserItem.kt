/*
 * Holds one user's image URL, name and type, plus fan count, build and user id, which may be null.
 */
package com.ixnotix.bbb.news.list.bean

import com.telradex.baselib.data.BaseData

data class UserItem(var imageurl:String,
                    var username: String,
                    var type: String,
                    var fannum:Int?,
                    var build:Long?,
                    var userid:Long?) : BaseData() {
}
