// Stand-in for the version checker's request builder: the address of the version request and
// the listener that reads its answer.
package com.allenliu.versionchecklib.v2.builder

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener

class RequestVersionBuilder internal constructor() {
    private var requestUrl: String? = null

    fun setRequestUrl(requestUrl: String): RequestVersionBuilder {
        this.requestUrl = requestUrl
        return this
    }

    fun request(listener: RequestVersionListener): DownloadBuilder = DownloadBuilder(requestUrl, listener)
}
