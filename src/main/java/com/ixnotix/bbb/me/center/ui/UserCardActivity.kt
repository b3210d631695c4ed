/*
 * Shows a user's card for the user id in the intent. On start it sends three independent requests,
 * for the profile, the tags and the people, and each reply fills its own view. The profile reply
 * also sets the name used for sharing and the followed flag that the follow button acts on. After
 * a follow or an unfollow, the profile is requested again.
 */
package com.ixnotix.bbb.me.center.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.BuildTypeUtil
import com.ixnotix.bbb.common.ShareUtil
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.friend.net.IFriendsService
import com.ixnotix.bbb.me.center.adapter.MyFriendsImageAdapter
import com.ixnotix.bbb.me.center.adapter.UserTagAdapter
import com.ixnotix.bbb.me.center.bean.UserFollowInfo
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.ixnotix.bbb.me.center.bean.UserTag
import com.ixnotix.bbb.me.center.net.ICenterService
import com.ixnotix.bbb.news.centerlist.PublishListActivity
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.m_a_user_card.*
import unnamed.showMsg
import unnamed.toBoolean

/**
 * A user's card: profile, tags, people, follow and share.
 */
class UserCardActivity : BaseActivity() {

    companion object {
        fun start(userId: Long?, context: Context) {
            val intent = Intent(context, UserCardActivity::class.java)
            // A null id is sent as 0.
            intent.putExtra("user_id", userId ?: 0L)
            context.startActivity(intent)
        }
    }

    private var userId = 0L
    /**
     * Stays null until the profile loads, so a share before then passes no name.
     */
    private var userName: String? = null
    /**
     * Holds the server's isfollowed value from the last profile reply; follow() chooses its call
     * from it.
     */
    private var followed = false
    private val peopleAdapter = MyFriendsImageAdapter(this)

    override fun initView() {
        userId = intent.getLongExtra("user_id", 0L)
        titlebar.setLeftClick { finish() }
        titlebar.setRightTextClick { ShareUtil.share(this, userId, userName) }
        // No follow button on one's own card.
        if (UserUtil.instance.isLogin && userId == UserUtil.instance.userId) {
            tv_follow.visibility = View.GONE
        }
        tv_follow.setOnClickListener { follow() }
        tv_publish.setOnClickListener {
            startActivity(Intent(this, PublishListActivity::class.java).putExtra("user_id", userId))
        }
        rv_people.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_people.adapter = peopleAdapter
    }

    override fun initData() {
        getInfo()
        // The tag and people requests do not wait for the profile, and a failure in one shows its
        // message without stopping the others.
        ICenterService.get().getUserLabelList(userId, 0, 10).enqueue(object : ListCallback<UserTag>() {
            override fun succ(response: List<UserTag>?) {
                tfl_tag.setAdapter(UserTagAdapter(response ?: listOf(), this@UserCardActivity))
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
        IFriendsService.get().getUserPeopleList(userId, 0, 10).enqueue(object : ListCallback<UserFollowInfo>() {
            override fun succ(response: List<UserFollowInfo>?) {
                peopleAdapter.setData(response ?: listOf())
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    private fun getInfo() {
        showDialogLoading(true)
        ICenterService.get().getUserInfo(userId, UserUtil.instance.idIfLogin).enqueue(object : CustomCallback<UserInfo>() {
            override fun succ(response: UserInfo?) {
                showDialogLoading(false)
                response?.let { setInfo(it) }
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    private fun setInfo(info: UserInfo) {
        val user = info.userinfo
        userName = user.username
        iv_header.glide(user.imageurl)
        iv_header.showV(info.uservip.isShowV())
        tv_name.text = user.username
        tv_desc.text = info.uservip.authDesc()
        tv_type.text = if (info.uservip.isCompany()) "企业" else "个人"
        // The profession name comes from BuildTypeUtil's cached list, so it is blank when that
        // list has not loaded or does not contain the id.
        tv_pro.text = "专业：" + (user.build?.let { BuildTypeUtil.INSTANCE.getTypeName(it) } ?: "")
        tv_business.text = "业务：" + (user.business ?: "")
        tv_achievement.text = "业绩：" + (user.achievement ?: "")
        tv_publish.text = "发布 " + user.publishnum
        tv_follow_num.text = "关注 " + user.follownum
        tv_fans_num.text = "粉丝 " + user.fannum
        tv_like_num.text = "获赞 " + user.likenum
        tv_connection.text = "人脉 " + user.peoplenum
        followed = info.isfollowed.toBoolean()
        // The button text and followed are set together, so the next tap sends the call that
        // matches the text shown.
        tv_follow.text = getString(if (followed) R.string.m_followed else R.string.m_follow)
    }

    /**
     * Logged-out users go to the login screen. After the reply the card is loaded again, so the
     * button and the fan count show the server's state.
     */
    private fun follow() {
        if (UserUtil.instance.needLogin(this)) return
        // followed set to true means this tap unfollows.
        val call = if (followed) ICenterService.get().unFollowUser(UserUtil.instance.userId, userId)
        else ICenterService.get().followUser(UserUtil.instance.userId, userId)
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                showMsg(response?.msg)
                // getInfo shows the loading dialog again while the card reloads.
                getInfo()
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    override fun setLayoutResourceId() = R.layout.m_a_user_card
}
