// Stand-in for Matisse's image engine interface: how a picker screen loads thumbnails and
// images. The app implements it (ImagePicker4Glide).
package com.zhihu.matisse.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)

    fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)

    fun supportAnimatedGif(): Boolean
}
