// Stand-in for the version checker's force update listener: called when the user turns an
// update down.
package com.allenliu.versionchecklib.v2.callback

interface ForceUpdateListener {
    fun onShouldForceUpdate()
}
