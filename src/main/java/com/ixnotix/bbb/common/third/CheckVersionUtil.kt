/*
 * Checks the server for a newer Android build and hands the result to the AllenVersionChecker
 * library, which drives the update UI. check() requests the version endpoint, parses the reply
 * into the shared singleton fields, and returns update UI data only when the server build number
 * is above the installed versionCode. forceUpdate() later reads the same fields, so whether a
 * forced exit happens depends on the isupdate flag from the latest parsed reply.
 */
package com.ixnotix.bbb.common.third

import android.content.Context
import android.os.Process
import com.ixnotix.bbb.R

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.telradex.baselib.BaseApplication

import org.json.JSONObject

class CheckVersionUtil {
    companion object {
        /**
         * One shared instance, created on first access, so the fields below keep their values
         * between checks.
         */
        val instance: CheckVersionUtil by lazy { Holder.instance }
    }

    private object Holder {
        val instance = CheckVersionUtil()
    }


    var address : String? = null
    var version : String? = null
    var introduction : String? = null
    var build : Int = 0
    /**
     * Stays false until a reply sets it, so forceUpdate() returns without doing anything before
     * the first successful parse.
     */
    var isupdate : Boolean = false

    fun check(context: Context) {
        val builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(context.getString(R.string.server_url) + "tool?mod=common&cmd=checkUpdate&data={\"type\":\"android\"}")
                .request(object : RequestVersionListener {
                    override fun onRequestVersionSuccess(result: String): UIData? {
                        return try {
                            // A missing or non-object data field makes this cast throw; the catch
                            // below turns that into null, and no update is offered.
                            val data = JSONObject(result).opt("data") as JSONObject
                            address = data.optString("address")

                            version = data.optString("version")
                            introduction = data.optString("introduction")
                            build = data.optInt("build", 0)
                            isupdate = data.optBoolean("isupdate", false)

                            // Example: server build 12 against installed versionCode 11 yields
                            // update UI data; a build of 11 or lower returns null.
                            if (build > context.packageManager.getPackageInfo(context.packageName, 0).versionCode) {
                                val uiData = UIData.create()
                                        .setDownloadUrl(address)
                                        .setTitle(version)
                                        .setContent(introduction)
                                uiData.versionBundle.putString("key", "your value")
                                uiData
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }

                    override fun onRequestVersionFailure(message: String?) {

                    }
                })
        // Attached after request() has configured the builder and before executeMission(), which
        // starts the check.
        builder.forceUpdateListener = object : ForceUpdateListener {
            override fun onShouldForceUpdate() {
                forceUpdate()
            }
        }
        builder.executeMission(context)
    }

    private fun forceUpdate() {
        if (!isupdate) {
            return
        }

        BaseApplication.context.removeAllActivities()
        // 应用程序退出
        Process.killProcess(Process.myPid())
    }

}
