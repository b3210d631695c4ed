// Stand-in for the zhy TagFlowLayout: a FlowLayout filled with one child view per item of its
// TagAdapter, filled again when the adapter reports changed data.
package com.zhy.view.flowlayout

import android.content.Context
import android.util.AttributeSet

class TagFlowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {
    private var tagAdapter: TagAdapter<*>? = null

    fun setAdapter(adapter: TagAdapter<*>) {
        tagAdapter = adapter
        adapter.onDataChangedListener = { fillViews() }
        fillViews()
    }

    private fun fillViews() {
        removeAllViews()
        val adapter = tagAdapter ?: return
        for (i in 0 until adapter.getCount()) {
            addView(adapter.getViewAt(this, i))
        }
    }
}
