// Stand-in for the ConvenientBanner page holder factory: the layout of a page and the holder
// that fills a page view inflated from it.
package com.bigkoo.convenientbanner.holder

import android.view.View

interface CBViewHolderCreator {
    fun createHolder(itemView: View?): Holder<*>

    fun getLayoutId(): Int
}
