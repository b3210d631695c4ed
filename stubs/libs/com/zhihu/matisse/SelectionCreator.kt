// Stand-in for Matisse's selection builder: collects the pick's options and starts the
// platform's image picker. Options of Matisse's own gallery screen (counting badges, camera
// entry, orientation, thumbnail scale, image engine) have no counterpart in the platform picker.
package com.zhihu.matisse

import android.content.Intent
import com.zhihu.matisse.engine.ImageEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class SelectionCreator internal constructor(
        private val matisse: Matisse,
        private val mimeTypes: Set<MimeType>
) {
    private var maxSelectable = 1

    fun countable(countable: Boolean): SelectionCreator = this

    fun maxSelectable(maxSelectable: Int): SelectionCreator {
        this.maxSelectable = maxSelectable
        return this
    }

    fun capture(enable: Boolean): SelectionCreator = this

    fun captureStrategy(captureStrategy: CaptureStrategy): SelectionCreator = this

    fun restrictOrientation(orientation: Int): SelectionCreator = this

    fun thumbnailScale(scale: Float): SelectionCreator = this

    fun imageEngine(imageEngine: ImageEngine): SelectionCreator = this

    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeTypeName }.toTypedArray())
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        matisse.startForResult(intent, requestCode, maxSelectable)
    }
}
