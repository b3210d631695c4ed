/*
 * Opens the Matisse image picker from an activity or a fragment with one fixed setup: images only,
 * numbered selection, camera capture and Glide loading. The static pick overloads forward to the
 * singleton. The chosen images come back to the caller's result handler under REQUEST_IMAGE.
 */
package com.ixnotix.bbb.common.third

import android.content.pm.ActivityInfo

import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.ui.BaseFragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

class ImagePickerUtil {
    companion object {
        // The request code the picker's result comes back with.
        const val REQUEST_IMAGE = 1004

        val instance: ImagePickerUtil by lazy { Holder.instance }

        /**
         * number caps how many images can be selected; the default of 1 allows a single image.
         */
        fun pick(activity: BaseActivity, number: Int = 1) {
            instance.pick(activity, number)
        }

        fun pick(fragment: BaseFragment, number: Int = 1) {
            instance.pick(fragment, number)
        }
    }

    private object Holder {
        val instance = ImagePickerUtil()
    }


    private fun pick(activity: BaseActivity, number: Int) {
        val matisse = Matisse.from(activity)
        pick(matisse, number)
    }

    private fun pick(fragment: BaseFragment, number: Int) {
        val matisse = Matisse.from(fragment)
        pick(matisse, number)
    }

    private fun pick(matisse: Matisse, number: Int) {
        matisse.choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(number)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.ixnotix.bbb.fileprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(ImagePicker4Glide())
                .forResult(REQUEST_IMAGE)
    }
}
