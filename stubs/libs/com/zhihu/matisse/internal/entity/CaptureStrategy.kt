// Stand-in for Matisse's CaptureStrategy: where a camera shot would be stored (public or not)
// and the FileProvider authority for it.
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
