/*
 * Loads the signed-in user's profile and unread system message count and hands both to a center
 * view. start() fires two independent async requests, and each returns at once when no user is
 * logged in. getInfo shows the cached user right away, then overwrites it with server data and
 * writes that data back into UserUtil. Callbacks reach the view only through the nullable
 * getView(), so each update is skipped whenever it yields null.
 */
package com.ixnotix.bbb.me.center.mvp

import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.me.account.net.IMessageService
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.ixnotix.bbb.me.center.net.ICenterService
import com.ixnotix.bbb.me.msg.bean.MessageNumberBean
import com.telradex.baselib.mvp.BasePresenter

class CenterPresenter(view: ICenterContract.View) : BasePresenter<ICenterContract.View>(), ICenterContract.Presenter {

    /**
     * Attaches the view passed to the constructor, so callbacks can reach it without a separate
     * setView call.
     */
    init {
        baseSetView(view)
    }


    override fun start() {
        getInfo()
        getMsgNum()
    }

    private fun getInfo() {
        if (!UserUtil.instance.isLogin) {
            return
        }
        // Relies on a logged-in state always having a cached user; the !! throws otherwise.
        getView()?.setUser(UserUtil.instance.user!!)
        // The null second argument leaves selfuid out of the form, and mod and cmd keep their
        // defaults.
        ICenterService.get().getUserInfo(UserUtil.instance.userId, null)
                .enqueue(object : CustomCallback<UserInfo>() {
                    override fun succ(response: UserInfo?) {
                        getView()?.showLoading(false)
                        if (response == null) {
                            return
                        }
                        getView()?.setInfo(response)
                        // The cached user is updated before the auth data, both from the same
                        // response.
                        UserUtil.instance.updateUser(response.userinfo)
                        UserUtil.instance.updateAuth(response)
                    }

                    override fun fail(msg: String) {
                        getView()?.showLoading(false)
                        getView()?.showMsg(msg)
                    }
                })
    }

    override fun getMsgNum() {
        if (!UserUtil.instance.isLogin) {
            return
        }
        // This service takes the id as a String, so the Long is converted here.
        IMessageService.get().getUserMessageCount(UserUtil.instance.userId.toString())
                .enqueue(object : CustomCallback<MessageNumberBean>() {
                    override fun succ(response: MessageNumberBean?) {
                        if (response == null) {
                            return
                        }
                        // Only the system message count is passed on; other fields of the bean are
                        // ignored.
                        getView()?.setMsgNum(response.messagesystemnum)
                    }

                    override fun fail(msg: String) {
                        getView()?.showMsg(msg)
                    }
                })
    }

    override fun destory() {
        super.baseRemoveView()
    }


}
