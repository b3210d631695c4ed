// Stand-in for the Umeng share action (a share service is not rebuilt): share() hands the
// media's title and web address on to the platform share sheet (an ACTION_SEND chooser) and
// reports to the listener: onStart, then onResult, or onError when no app can take the share.
package com.umeng.socialize

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMMin

class ShareAction(private val activity: Activity) {
    private var media: UMMin? = null
    private var platform: SHARE_MEDIA? = null
    private var listener: UMShareListener? = null

    fun withMedia(media: UMMin): ShareAction {
        this.media = media
        return this
    }

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun setCallback(listener: UMShareListener): ShareAction {
        this.listener = listener
        return this
    }

    fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, media?.title)
        intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(media?.title, media?.url).joinToString("\n"))
        listener?.onStart(platform)
        try {
            activity.startActivity(Intent.createChooser(intent, media?.title))
            listener?.onResult(platform)
        } catch (e: ActivityNotFoundException) {
            listener?.onError(platform, e)
        }
    }
}
