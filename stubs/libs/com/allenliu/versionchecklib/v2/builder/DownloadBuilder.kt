// Stand-in for the version checker's mission: executeMission GETs the request address with
// OkHttp, hands the body to the listener on the main thread and, when the listener returns a
// UIData, shows an update dialog whose button opens the download address. With a
// forceUpdateListener the dialog cannot be cancelled, and its cancel button calls
// onShouldForceUpdate.
package com.allenliu.versionchecklib.v2.builder

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class DownloadBuilder internal constructor(
        private val requestUrl: String?,
        private val listener: RequestVersionListener
) {
    var forceUpdateListener: ForceUpdateListener? = null

    fun executeMission(context: Context) {
        val mainHandler = Handler(Looper.getMainLooper())
        val request = try {
            Request.Builder().url(requestUrl ?: "").get().build()
        } catch (e: IllegalArgumentException) {
            listener.onRequestVersionFailure(e.message)
            return
        }
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onRequestVersionFailure(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()?.string() ?: ""
                val code = response.code()
                response.close()
                mainHandler.post {
                    if (code in 200..299) {
                        listener.onRequestVersionSuccess(body)?.let { showUpdateDialog(context, it) }
                    } else {
                        listener.onRequestVersionFailure("HTTP $code")
                    }
                }
            }
        })
    }

    private fun showUpdateDialog(context: Context, uiData: UIData) {
        if (context is Activity && context.isFinishing) return
        AlertDialog.Builder(context)
                .setTitle(uiData.titleText)
                .setMessage(uiData.contentText)
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("下载") { _, _ ->
                    uiData.downloadUrlText?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
                .setNegativeButton("取消") { _, _ ->
                    forceUpdateListener?.onShouldForceUpdate()
                }
                .show()
    }
}
