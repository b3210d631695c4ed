// Stand-in for Matisse, the image picker: hands the choice on to the platform's picker
// (ACTION_GET_CONTENT for images) and reads the picked Uris back from its result Intent.
package com.zhihu.matisse

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment

class Matisse private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    companion object {
        /** The limit of the last started pick, applied when its result is read. */
        private var lastMaxSelectable = 1

        @JvmStatic
        fun from(activity: Activity): Matisse = Matisse(activity, null)

        @JvmStatic
        fun from(fragment: Fragment): Matisse = Matisse(fragment.activity, fragment)

        /**
         * The Uris picked: every item of a multiple choice, else the single data Uri; at most as
         * many as the pick allowed.
         */
        @JvmStatic
        fun obtainResult(data: Intent?): List<Uri> {
            val uris = ArrayList<Uri>()
            val clipData = data?.clipData
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    clipData.getItemAt(i).uri?.let { uris.add(it) }
                }
            } else {
                data?.data?.let { uris.add(it) }
            }
            return uris.take(lastMaxSelectable)
        }
    }

    fun choose(mimeTypes: Set<MimeType>): SelectionCreator = SelectionCreator(this, mimeTypes)

    internal fun startForResult(intent: Intent, requestCode: Int, maxSelectable: Int) {
        lastMaxSelectable = maxSelectable
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            activity?.startActivityForResult(intent, requestCode)
        }
    }
}
