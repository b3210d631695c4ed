// Stand-in for the version checker's update dialog data: title, content, download address and
// a bundle of extra values.
package com.allenliu.versionchecklib.v2.builder

import android.os.Bundle

class UIData private constructor() {
    val versionBundle: Bundle = Bundle()
    internal var titleText: String? = null
    internal var contentText: String? = null
    internal var downloadUrlText: String? = null

    companion object {
        @JvmStatic
        fun create(): UIData = UIData()
    }

    fun setTitle(title: String?): UIData {
        titleText = title
        return this
    }

    fun setContent(content: String?): UIData {
        contentText = content
        return this
    }

    fun setDownloadUrl(downloadUrl: String?): UIData {
        downloadUrlText = downloadUrl
        return this
    }
}
