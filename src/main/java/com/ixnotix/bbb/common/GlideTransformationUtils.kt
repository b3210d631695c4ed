/*
 * Shows a Glide-loaded drawable in the wrapped ImageView; a null result is ignored, so the current
 * image stays, and path is never read here.
 */
package com.ixnotix.bbb.common

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class GlideTransformationUtils(target: ImageView):ImageViewTarget<Drawable>(target) {
    var path: String? = null

    override fun setResource(resource: Drawable?) {
        if (resource==null) {
            return
        }
        view.setImageDrawable(resource)
    }
}
