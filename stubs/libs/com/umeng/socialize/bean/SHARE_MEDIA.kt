// Stand-in for the Umeng share platforms: the one the app shares to.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN
}
