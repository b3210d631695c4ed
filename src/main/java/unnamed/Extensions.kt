/*
 * Kotlin extension helpers for strings, numbers, timestamps, Int/Boolean flags, Glide image
 * loading, toasts, asset reading and dp conversion. The image helpers add the image_host resource
 * in front of relative paths. They store the full path under the image_uri view tag and load into
 * GlideTransformationUtils. The Uri overload first resolves a file path, then calls the String
 * overload with the path marked as whole. Timestamps are read as seconds.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.support.annotation.StringRes
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import android.widget.Toast

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.DateTools
import com.ixnotix.bbb.common.GlideTransformationUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telradex.baselib.BaseApplication
import com.telradex.baselib.util.FileUtil

import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.md5(): String {

    try {
        var md5 = MessageDigest.getInstance("MD5")
        val bytes = this.toByteArray()
        val result = md5.digest(bytes)

        val sb = StringBuffer()
        for (b in result) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as ff
            // instead of ffffffff. One-digit values get a leading zero so that each byte gives two
            // hex characters.
            var str = Integer.toHexString(b.toInt() and 0xFF)
            if (str.length < 2) {
                str = "0$str"
            }
            sb.append(str)
        }
        return sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Reached only when the digest throws, so callers get an empty string instead of an exception.
    return ""
}

fun String.isPhone(): Boolean {
    return if (TextUtils.isEmpty(this)) {
        false
    } else this.length == 11

}

//保留两位小数
@SuppressLint("DefaultLocale")
fun Float.format2(): String {
    return DecimalFormat("0.00").format(this)
}

fun String?.imageList(): List<String>? {
    if (this.isNullOrEmpty()) {
        return null
    }
    if (this.contains(",")) {
        // A value like "a.png,b.png" yields [a.png, b.png], and empty pieces from doubled or
        // trailing commas are kept.
        return this.split(",")
    }
    return listOf(this)

}

fun Int?.toBoolean(): Boolean {
    return !(this == null || this == 0)
}

fun Boolean?.toInt(): Int {
    return if (this == true) 1 else 0
}

@SuppressLint("SimpleDateFormat")
fun Long.toDate(): String {
    // The input is in seconds, so 86400 becomes 86400000 ms, one day after the epoch, shown in the
    // device's time zone.
    val date = Date(this * 1000)
    return SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(date)
}

fun Long?.toDateCompare(): String {
    if (this == null) {
        return ""
    }
    return DateTools.getCompareDate(Date(this * 1000))
}

@SuppressLint("CheckResult")
fun ImageView.glideReSize(context: Context?, uri: String?) {
    if (context == null) {
        return
    }
    if (TextUtils.isEmpty(uri)) {
        return
    }
    val wholePath = context.getString(R.string.image_host) + uri
    this.setTag(R.id.image_uri, wholePath)
    val builder = Glide.with(context).load(wholePath)
    builder.into(GlideTransformationUtils(this))
}

@SuppressLint("CheckResult")
fun ImageView.glide(context: Context?, uri: String?, circle: Boolean = false, wholePath: Boolean = false, centerCrop: Boolean = true) {
    if (context == null) {
        return
    }
    if (TextUtils.isEmpty(uri)) {
        // An empty uri shows the head placeholder for circular images and the general default
        // otherwise, and starts no load.
        if (circle) {
            this.setImageResource(R.mipmap.m_default_head)
        } else {
            this.setImageResource(R.mipmap.img_default)
        }
        return
    }
    var path = uri
    if (!wholePath) {
        path = context.getString(R.string.image_host) + uri
    }
    this.setTag(R.id.image_uri, path)
    val builder = Glide.with(context).load(path)

    var requestOptions = RequestOptions()

    if (centerCrop) {
        requestOptions.centerCrop()
    }
    if (circle) {
        requestOptions = requestOptions.circleCrop()
        requestOptions.placeholder(R.mipmap.m_default_head)
    } else {
        requestOptions.placeholder(R.mipmap.img_default)
    }
    builder.apply(requestOptions)
    builder.into(GlideTransformationUtils(this))
}

@SuppressLint("CheckResult")
fun ImageView.glide(context: Context?, uri: Uri?, circle: Boolean = false) {
    if (context == null) {
        return
    }
    val imagePath = FileUtil.getPath(context, uri)
    if (TextUtils.isEmpty(imagePath)) {
        return
    }
    // The resolved path is local, so wholePath is true and no host is added, while centerCrop
    // keeps its default.
    this.glide(context, imagePath, circle, true)
}

fun Context?.showMsg(msg: String?) {
    // A fragment that is no longer attached has no context, and then nothing is shown.
    if (msg == null || this == null) {
        return
    }
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showMsg(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

/**
 * 将给定的assets文件读取为String
 **/
fun AssetManager.fileAsString(subdirectory: String, filename: String): String {
    return this.open("$subdirectory/$filename").use { stream ->
        stream.readBytes().toString(Charset.defaultCharset())
    }
}

fun dp2px(dp: Float): Int {
    val metrics = BaseApplication.context.resources.displayMetrics
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)).toInt()
}
