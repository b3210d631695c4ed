/*
 * Shows the current user's center screen and acts as the view for CenterPresenter. initData
 * creates the presenter, and onResume calls start() on every resume, so profile and message count
 * are re-fetched each time the screen returns. setUser and setInfo fill the header and counters
 * and copy fans and hitsnum back into UserUtil. setMsgNum keeps the count in sysNum for the
 * message screen and draws it as a badge. The remaining private methods only open other
 * activities, passing the logged-in user's id where a list needs it.
 */
package com.ixnotix.bbb.me.center.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.frame.setting.SettingActivity
import com.ixnotix.bbb.friend.ui.MyFriendsActivity
import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.auth.ui.AuthStateActivity
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.ixnotix.bbb.me.center.mvp.CenterPresenter
import com.ixnotix.bbb.me.center.mvp.ICenterContract
import com.ixnotix.bbb.me.msg.MessageListActivity
import com.ixnotix.bbb.news.centerlist.CenterListActivity
import com.ixnotix.bbb.news.centerlist.ManagerListActivity
import com.ixnotix.bbb.news.centerlist.PublishListActivity
import com.telradex.baselib.ui.BaseFragment
import com.telradex.baselib.util.DiTing
import q.rorbin.badgeview.QBadgeView
import unnamed.glide
import unnamed.showMsg

class CenterFragment : BaseFragment(), ICenterContract.View {

    companion object {
        /**
         * Arguments are set to an empty Bundle; no values are read from it.
         */
        fun newInstance(): CenterFragment {
            val bundle = Bundle()
            val fragment = CenterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Last count received in setMsgNum; it stays 0 until a count arrives and is forwarded as the
     * "sysNum" extra.
     */
    private var sysNum = 0
    /**
     * Created on the first setMsgNum and reused afterwards, so only one badge is ever bound.
     */
    private var badgeView: QBadgeView? = null

    override fun setLayoutResourceID(): Int {
        return R.layout.m_f_center
    }

    /**
     * Uses view!!, so it must run after the fragment's view exists. Avatar and header both open
     * the user home, and each counter shares its handler with its label. goFansList gets 0 from
     * the follow count and 1 from the fans count.
     */
    override fun initView() {
        view!!.findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener { goSetting() }

        view!!.findViewById<ImageView>(R.id.iv_msg).setOnClickListener { goMessage() }

        view!!.findViewById<ImageView>(R.id.img_head).setOnClickListener { goUserHome() }
        view!!.findViewById<LinearLayout>(R.id.ll_header).setOnClickListener { goUserHome() }

        view!!.findViewById<TextView>(R.id.tv_publish).setOnClickListener { goPublishList() }
        view!!.findViewById<TextView>(R.id.tv_publish_desc).setOnClickListener { goPublishList() }
        view!!.findViewById<LinearLayout>(R.id.ll_auth).setOnClickListener { goAuth() }
        view!!.findViewById<TextView>(R.id.tv_follow).setOnClickListener { goFansList(0) }
        view!!.findViewById<TextView>(R.id.tv_follow_desc).setOnClickListener { goFansList(0) }

        view!!.findViewById<TextView>(R.id.tv_funs).setOnClickListener { goFansList(1) }
        view!!.findViewById<TextView>(R.id.tv_funs_desc).setOnClickListener { goFansList(1) }

        view!!.findViewById<LinearLayout>(R.id.ll_news).setOnClickListener { goCenterList(0) }

        view!!.findViewById<LinearLayout>(R.id.ll_my_friends).setOnClickListener { goMyFriendsList() }
        view!!.findViewById<LinearLayout>(R.id.ll_manage).setOnClickListener { goManagerNews() }

    }

    override fun initData() {
        // The presenter's constructor attaches this fragment as its view.
        mPresenter = CenterPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.start()
    }

    /**
     * Left empty because the presenter is kept in mPresenter, set in initData.
     */
    override fun setPresenter(presenter: ICenterContract.Presenter) {
    }

    /**
     * Runs twice per load: first with the cached user, then again from setInfo with server data.
     */
    override fun setUser(user: User) {
        view!!.findViewById<ImageView>(R.id.img_head).glide(context, user.imageurl, true)
        view!!.findViewById<TextView>(R.id.tv_name).text = user.username
        view!!.findViewById<TextView>(R.id.tv_publish).text = user.publishnum.toString()
        view!!.findViewById<TextView>(R.id.tv_follow).text = user.follownum.toString()
        view!!.findViewById<TextView>(R.id.tv_funs).text = user.fannum.toString()
        view!!.findViewById<TextView>(R.id.tv_up).text = user.likenum.toString()
        // For example, a peoplenum of 12 gives "全部12人".
        view!!.findViewById<TextView>(R.id.tv_connection).text = "全部" + user.peoplenum + "人"
        UserUtil.instance.fans = user.fannum//更新
        UserUtil.instance.hitsnum = user.hitsnum//更新
    }

    /**
     * The header is filled through setUser first, then the description and auth icon are set from
     * uservip.
     */
    override fun setInfo(userInfo: UserInfo) {
        setUser(userInfo.userinfo)
        view!!.findViewById<TextView>(R.id.tv_desc).text = userInfo.uservip.descr
        // isShowV() picks between the two auth icons.
        if (userInfo.uservip.isShowV()) {
            view!!.findViewById<ImageView>(R.id.iv_auth_state).setBackgroundResource(R.mipmap.ic_auth_has)
        } else {
            view!!.findViewById<ImageView>(R.id.iv_auth_state).setBackgroundResource(R.mipmap.ic_auth_no)
        }
    }

    override fun setMsgNum(num: Int) {
        sysNum = num
        if (badgeView == null) {
            badgeView = QBadgeView(context)
            // The badge is bound to ll_msg, while the click handler sits on iv_msg.
            badgeView?.bindTarget(view!!.findViewById<LinearLayout>(R.id.ll_msg))
            badgeView?.setBadgeGravity(Gravity.TOP or Gravity.END)
            badgeView?.setBadgeTextSize(8f, true)
        }
        badgeView?.setBadgeNumber(num)
    }

    override fun showMsg(msg: String?) {
        context.showMsg(msg)
    }

    override fun showLoading(show: Boolean) {
        showDialogLoading(show)
    }


    override fun onDestroy() {
        // The presenter drops its view before the fragment itself is destroyed.
        mPresenter?.destory()
        super.onDestroy()
    }

    /**
     * Null until initData runs, so the safe calls skip start and destory before that.
     */
    private var mPresenter: ICenterContract.Presenter? = null

    private fun goCenterList(from: Int) {
        val intent = Intent(context, CenterListActivity::class.java)
        intent.putExtra("from_int_type", from)
        startActivity(intent)
    }

    /**
     * from tells the list which relation to show (0 from follow, 1 from fans), and it is opened
     * for the logged-in user's id.
     */
    private fun goFansList(from: Int) {
        val intent = Intent(context, FansListActivity::class.java)
        intent.putExtra("from_int_type", from)
        intent.putExtra("user_id", UserUtil.instance.userId)
        startActivity(intent)
    }

    private fun goManagerNews() {
        startActivity(Intent(context, ManagerListActivity::class.java))
    }


    private fun goPublishList() {
        val intent = Intent(context, PublishListActivity::class.java)
        intent.putExtra("user_id", UserUtil.instance.userId)
        startActivity(intent)
    }



    private fun goMyFriendsList() {
        startActivity(Intent(context, MyFriendsActivity::class.java))
    }

    private fun goSetting() {
        startActivity(Intent(context, SettingActivity::class.java))
    }

    /**
     * Passes the last known system count, which is 0 if no count has arrived yet.
     */
    private fun goMessage() {
        val intent = Intent(context, MessageListActivity::class.java)
        intent.putExtra("sysNum", sysNum)
        startActivity(intent)
    }

    private fun goAuth() {
        startActivity(Intent(context, AuthStateActivity::class.java))
    }

    private fun goAuthTODO(){
        DiTing.d("goAuthTODO")
    }

    private fun goUserHome() {
        // context!! throws if the fragment is no longer attached when the click arrives.
        UserCardActivity.start(
                UserUtil.instance.userId,
                context!!
        )
    }
}
