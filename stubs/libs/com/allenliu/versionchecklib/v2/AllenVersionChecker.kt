// Stand-in for the version checker's entry point: starts a version request.
package com.allenliu.versionchecklib.v2

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder

class AllenVersionChecker private constructor() {

    companion object {
        private val instance = AllenVersionChecker()

        @JvmStatic
        fun getInstance(): AllenVersionChecker = instance
    }

    fun requestVersion(): RequestVersionBuilder = RequestVersionBuilder()
}
