package com.telradex.baselib.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileUtil {

    /**
     * The file path of a picked Uri: a file Uri's own path, a content Uri's media path, or else a
     * copy of its content in the cache directory. Null when the Uri cannot be read.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                val column = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (column >= 0 && it.moveToFirst() && !it.isNull(column)) return it.getString(column)
            }
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val file = File(context.cacheDir, "pick_" + uri.toString().hashCode() + ".jpg")
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            return file.absolutePath
        } catch (e: Exception) {
            return null
        }
    }
}
