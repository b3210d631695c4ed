/*
 * Defines the contract between the center screen and its presenter: the view takes user, profile
 * and message-count updates.
 */
package com.ixnotix.bbb.me.center.mvp

import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.telradex.baselib.mvp.IBasePresenter
import com.telradex.baselib.mvp.IBaseView

interface ICenterContract {

    interface View : IBaseView<Presenter> {
        fun setUser(user: User)
        fun setInfo(userInfo: UserInfo)
        fun setMsgNum(num: Int)
    }

    interface Presenter : IBasePresenter {
        /**
         * Exposed so the view can refresh only the count without reloading the profile.
         */
        fun getMsgNum()
    }

}
