// Stand-in for the ConvenientBanner page holder: the banner calls initView once with the page
// view, then updateUI with the page's data.
package com.bigkoo.convenientbanner.holder

import android.view.View

abstract class Holder<T>(val itemView: View?) {
    abstract fun initView(itemView: View)

    abstract fun updateUI(data: T)
}
