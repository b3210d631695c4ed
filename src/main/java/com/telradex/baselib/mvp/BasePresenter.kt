/*
 * Presenter base that holds its view weakly; getView yields null after removal or garbage
 * collection, and setting a view replaces any old one.
 */
package com.telradex.baselib.mvp

import java.lang.ref.WeakReference

open class BasePresenter<T> {

    var reference: WeakReference<T>? = null

    fun baseSetView(view: T) {
        this.baseRemoveView()
        this.reference = WeakReference(view)
    }

    fun getView(): T? {
        return reference?.get()
    }

    fun baseRemoveView() {
        reference?.clear()
        reference = null
    }
}
