// Stand-in for the Umeng mini program card: the web address (the card's fallback page), a
// thumbnail, title, description, the mini program page path and the mini program id.
package com.umeng.socialize.media

class UMMin(val url: String) {
    var title: String? = null
    var description: String? = null
    var path: String? = null
    var userName: String? = null
    private var thumbImage: UMImage? = null

    fun setThumb(thumb: UMImage) {
        thumbImage = thumb
    }
}
