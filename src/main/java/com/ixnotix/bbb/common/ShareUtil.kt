/*
 * Builds a mini-program card for the given user and shares it to the WEIXIN platform through the
 * Umeng share API. The callback shows a message only when the share is cancelled or fails; start
 * and result do nothing.
 */
package com.ixnotix.bbb.common

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import unnamed.showMsg

class ShareUtil{
    companion object {
        fun share(activity: Activity, uid: Long, name: String?) {
            val min= UMMin("https://doc.share-app.example/index.html")
            min.setThumb(UMImage(activity,"https://doc.share-app.example/share.jpg"))
            min.title="您的好友【$name】正在使用群鸟分工"
            min.description="text"
            // The uid becomes the userid query parameter, so uid 42 opens the card page with
            // userid=42.
            min.path="pages/othercard/othercard?userid=${uid}"
            min.userName="YOUR_MINI_PROGRAM_ID"
            ShareAction(activity).withMedia(min).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(object :UMShareListener{
                override fun onResult(platform: SHARE_MEDIA?) {

                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    activity.showMsg("取消分享")
                }

                override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                    // A null throwable does not fail here: the message is the prefix with the text
                    // null appended.
                    activity.showMsg("分享失败"+throwable?.message)
                }

                override fun onStart(platform: SHARE_MEDIA?) {

                }
            }).share()
        }
    }
}
