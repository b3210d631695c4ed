/*
 * Adapts Glide to Matisse's image-loading interface, so the picker's grid and previews load
 * through Glide. Full images are resized to the dimensions the picker asks for and loaded at high
 * priority. Thumbnails are square, center-cropped and decoded as bitmaps.
 */
package com.ixnotix.bbb.common.third

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

class ImagePicker4Glide : ImageEngine{
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?) {
        val requestOptions=RequestOptions()
                .override(resizeX,resizeY)
                .priority(Priority.HIGH)

        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * The request is the same as in loadImage; without asBitmap(), Glide decodes an animated GIF
     * into a drawable that plays in the ImageView.
     */
    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?) {
        val requestOptions=RequestOptions()
                .override(resizeX,resizeY)
                .priority(Priority.HIGH)

        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        val requestOptions=RequestOptions()
                .override(resize,resize)
                .centerCrop()
                .placeholder(placeholder)

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * Produces a square bitmap, resize by resize, center-cropped so the cell is filled without
     * distortion.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        val requestOptions=RequestOptions()
                .override(resize,resize)
                .centerCrop()

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

    /**
     * Reports to Matisse that this engine can display animated GIFs.
     */
    override fun supportAnimatedGif(): Boolean {
        return  true
    }

}
