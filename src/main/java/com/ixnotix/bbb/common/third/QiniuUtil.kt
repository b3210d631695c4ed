/*
 * Uploads local images to Qiniu cloud storage one after another and reports back their storage
 * keys. A public entry point first gets an upload token, which is cached in a shared field after
 * the first fetch. uploadNext then walks the list by index and starts each next upload only from
 * the previous one's success handler. Each key is written into the item's netPath, and the list
 * goes to Callback.succ after the last upload. The first failure stops the chain and clears the
 * token.
 */
package com.ixnotix.bbb.common.third

import android.content.Context
import android.net.Uri

import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.bean.ImageItem
import com.ixnotix.bbb.common.bean.QiniuToken
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.net.ICommonService
import com.telradex.baselib.BaseApplication
import com.telradex.baselib.util.FileUtil
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.utils.AsyncRun
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

class QiniuUtil {
    /**
     * Built once per instance; uploads go to the host named by the upload_host string resource.
     */
    private val uploadManager = UploadManager(Configuration.Builder()
            .zone(FixedZone(arrayOf(BaseApplication.context.getString(R.string.upload_host)))).build())
    /**
     * Shared by all uploads; null means the next getToken() call fetches a fresh token from the
     * server.
     */
    private var token: String? = null

    companion object {
        val instance: QiniuUtil by lazy { Holder.instance }
    }

    private object Holder {
        val instance = QiniuUtil()
    }

    interface Callback {
        fun succ(images: List<ImageItem>)
        fun progress(msg: String)
        fun fail(msg: String)
    }

    interface GetTokenCallback {
        fun succ()
        fun fail()
    }

    private fun getToken(callback: GetTokenCallback) {
        // When a token is cached, no network call is made and callback.succ() runs synchronously
        // here.
        if (token != null) {
            callback.succ()
            return
        }

        ICommonService.get().getQiniuToken().enqueue(object : CustomCallback<QiniuToken>() {
            override fun succ(response: QiniuToken?) {
                token = response!!.token
                callback.succ()
            }

            override fun fail(msg: String) {
                callback.fail()
            }
        })
    }

    fun uploadImage(context: Context?, uri: Uri?, callback: Callback) {
        if (uri == null || context == null) {
            callback.fail("获取图片地址失败")
            return
        }

        // Resolves the content Uri to the file path the upload manager needs; a null result fails
        // the same way as a null Uri.
        val path = FileUtil.getPath(context, uri)
        if (path == null) {
            callback.fail("获取图片地址失败")
            return
        }

        val item = ImageItem()
        item.path = path
        updataImages(listOf(item), callback)
    }

    fun updataImages(_images: List<ImageItem>?, callback: Callback) {
        // At least one item is required, because uploadNext reads index 0 without checking.
        if (_images == null || _images.isEmpty()) {
            callback.fail("获取图片地址失败")
            return
        }

        val images = _images
        getToken(object : GetTokenCallback {
            override fun succ() {
                uploadNext(images, 0, callback)
            }

            override fun fail() {
                callback.fail("获取七牛Token失败")
            }
        })
    }

    private fun uploadNext(images: List<ImageItem>, index: Int, callback: Callback) {
        // Counts the remaining images including this one: with 3 images, index 0 shows 3 and index
        // 2 shows 1.
        callback.progress("${images.size - index}张图片正在上传...")
        val imageItem = images[index]
        UploadPicTask()
                .setData(imageItem.path, imageItem.name, object : TaskListener {
                    override fun succ(result: String) {
                        imageItem.netPath = result
                        // Only the last item's success reports the whole list, and by then every
                        // item holds its netPath.
                        if (index == images.size - 1) {
                            callback.succ(images)
                        } else {
                            uploadNext(images, index + 1, callback)
                        }
                    }

                    override fun fail() {
                        // The token may have expired; the next upload asks for a new one.
                        token = null
                        // Items before this index already have netPath set; the items after it are
                        // never attempted.
                        callback.fail("图片${index + 1}上传失败")
                    }
                }, null)
                .execute()
    }

    /**
     * Holds the parameters of one upload. setData must run before execute, which sends the file
     * with the given name as its storage key, using the current token.
     */
    inner class UploadPicTask {
        private var path: String? = null
        private var name: String? = null
        var listener: TaskListener? = null
        private var options: UploadOptions? = null

        internal fun setData(path: String, name: String, taskListener: TaskListener, options: UploadOptions?): UploadPicTask {

            this.path = path
            this.name = name
            this.listener = taskListener
            this.options = options
            return this
        }

        fun execute() {
            try {
                // The SDK reports a failed upload on its network thread: the listeners touch views.
                uploadManager.put(path, name, token, UpCompletionHandler { s, info, res -> AsyncRun.runInMain {
                    //res包含hash、key等信息，具体字段取决于上传策略的设置。
                    if (info.isOK) {
                        if (null != listener) {
                            // The server's response JSON carries the stored object's key, which
                            // becomes the item's netPath.
                            listener!!.succ(res.getString("key"))
                        }
                    } else {
                        if (null != listener) {
                            listener!!.fail()
                        }
                    }
                } }, options)
            } catch (e: Exception) {
                // An exception thrown while starting the upload is reported on the calling thread
                // rather than posted to the main thread.
                if (null != listener) {
                    listener!!.fail()
                }
            }
        }
    }

    interface TaskListener {
        fun succ(result: String)
        fun fail()
    }
}
