package com.ixnotix.bbb.common.bean

import com.telradex.baselib.data.BaseData
import java.util.UUID

/**
 * A picture to upload: its local path, the key it is stored under, and that key once uploaded.
 */
class ImageItem : BaseData() {
    var path: String = ""
    var name: String = "img/" + UUID.randomUUID().toString()
    var netPath: String? = null
}
