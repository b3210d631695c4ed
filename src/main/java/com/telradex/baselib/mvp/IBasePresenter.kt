/*
 * Presenter contract with start and destory lifecycle hooks for implementations.
 */
package com.telradex.baselib.mvp

/**
 * #描述：Presenter层的抽取类。
 */

interface IBasePresenter {

    fun start()

    fun destory()

}
