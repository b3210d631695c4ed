// Stand-in for the version checker's request listener: reads the version answer and returns
// the update dialog data, or null for no update.
package com.allenliu.versionchecklib.v2.callback

import com.allenliu.versionchecklib.v2.builder.UIData

interface RequestVersionListener {
    fun onRequestVersionSuccess(result: String): UIData?

    fun onRequestVersionFailure(message: String?)
}
