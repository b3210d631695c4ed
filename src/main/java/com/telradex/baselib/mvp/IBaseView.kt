/*
 * View contract for showing messages and loading state, and for receiving its presenter.
 */
package com.telradex.baselib.mvp

/**
 * #描述：View层的抽取类。
 */
interface IBaseView <T/*IBasePresenter实现类*/>{

    fun showMsg(msg:String?)

    fun showLoading(show: Boolean)

    fun setPresenter(presenter : T)

}
