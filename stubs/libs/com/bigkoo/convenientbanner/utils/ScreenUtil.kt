// Stand-in for the ConvenientBanner screen helper: dp to pixel conversion.
package com.bigkoo.convenientbanner.utils

import android.content.Context
import android.content.res.Resources

object ScreenUtil {
    @JvmStatic
    fun dip2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }
}
