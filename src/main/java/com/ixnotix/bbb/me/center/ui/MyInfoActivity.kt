/*
 * Opens an editor screen for each text field, or the profession chooser or the image picker, and
 * routes each result by request code to a single-field change call. The head picture is uploaded
 * through QiniuUtil first, and its key becomes the imageurl change. Each successful change
 * replaces the cached user in UserUtil and redraws every field from the server's answer.
 */
package com.ixnotix.bbb.me.center.ui

import android.app.Activity
import android.content.Intent
import android.support.annotation.StringRes
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.bean.ImageItem
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.third.ImagePickerUtil
import com.ixnotix.bbb.common.third.ImagePickerUtil.Companion.REQUEST_IMAGE
import com.ixnotix.bbb.common.third.QiniuUtil
import com.ixnotix.bbb.me.account.bean.User
import com.ixnotix.bbb.me.auth.ui.EdittextActivity
import com.ixnotix.bbb.me.center.net.ICenterService
import com.telradex.baselib.ui.BaseActivity
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.m_a_my_info.*
import unnamed.glide
import unnamed.showMsg

/**
 * Edits the logged-in user's profile. Each change is sent alone with changeUserInfo (the other
 * fields null), and the user the server answers with is kept and shown.
 */
class MyInfoActivity : BaseActivity() {

    /**
     * Request codes for the editor and chooser screens. They must differ from ImagePickerUtil's
     * REQUEST_IMAGE, because onActivityResult tells results apart by the code alone.
     */
    companion object {
        private const val REQUEST_NAME = 1
        private const val REQUEST_DESCR = 2
        private const val REQUEST_BUSINESS = 3
        private const val REQUEST_ACHIEVEMENT = 4
        private const val REQUEST_PRO = 5
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.m_a_my_info
    }

    override fun initView() {
        titlebar.setLeftClick {
            finish()
        }
        ll_head.setOnClickListener { ImagePickerUtil.pick(this) }
        // The last argument is the editor's length limit: 12 for the name, 30 for the description,
        // and 200 each for business and achievement.
        ll_name.setOnClickListener { edit(REQUEST_NAME, R.string.m_info_name, R.string.m_info_name_hint, tv_name.text, 12) }
        ll_descr.setOnClickListener { edit(REQUEST_DESCR, R.string.m_info_descr, R.string.m_info_descr_hint, tv_descr.text, 30) }
        ll_business.setOnClickListener { edit(REQUEST_BUSINESS, R.string.m_info_business, R.string.m_info_business_hint, tv_business.text, 200) }
        ll_achievement.setOnClickListener { edit(REQUEST_ACHIEVEMENT, R.string.m_info_achievement, R.string.m_info_achievement_hint, tv_achievement.text, 200) }
        ll_pro.setOnClickListener {
            val intent = Intent(this, ProChooseActivity::class.java)
            // When there is no user or no profession, -1 is sent.
            intent.putExtra("content", UserUtil.instance.user?.build ?: -1L)
            startActivityForResult(intent, REQUEST_PRO)
        }
    }

    override fun initData() {
        UserUtil.instance.user?.let { setUser(it) }
    }

    private fun setUser(user: User) {
        img_head.glide(this, user.imageurl, true)
        tv_name.text = user.username
        tv_descr.text = user.descr
        tv_pro.text = user.buildname
        tv_business.text = user.business
        tv_achievement.text = user.achievement
    }

    /**
     * The current text is passed in so the editor opens prefilled. The edited text comes back
     * under the same "content" key.
     */
    private fun edit(requestCode: Int, @StringRes title: Int, @StringRes hint: Int, content: CharSequence, length: Int) {
        val intent = Intent(this, EdittextActivity::class.java)
        intent.putExtra("title", getString(title))
        intent.putExtra("hint", getString(hint))
        intent.putExtra("content", content.toString())
        intent.putExtra("length", length)
        startActivityForResult(intent, requestCode)
    }

    /**
     * A cancelled pick or edit changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // Read once for all codes. REQUEST_PRO reads a long under the same key instead.
        val content = data.getStringExtra("content")
        when (requestCode) {
            REQUEST_IMAGE -> uploadHead(data)
            REQUEST_NAME -> change(username = content)
            REQUEST_DESCR -> change(descr = content)
            REQUEST_BUSINESS -> change(business = content)
            REQUEST_ACHIEVEMENT -> change(achievement = content)
            // A reply without the extra sends build as -1.
            REQUEST_PRO -> change(build = data.getLongExtra("content", -1))
        }
    }

    private fun uploadHead(data: Intent) {
        showDialogLoading(true)
        // An empty pick passes null to uploadImage.
        QiniuUtil.instance.uploadImage(this, Matisse.obtainResult(data).firstOrNull(), object : QiniuUtil.Callback {
            override fun succ(images: List<ImageItem>) {
                // The dialog opened in uploadHead stays up; change shows it again and closes it on
                // the reply.
                change(imageurl = images[0].netPath)
            }

            override fun progress(msg: String) {
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    private fun change(imageurl: String? = null, username: String? = null, descr: String? = null, build: Long? = null,
                       achievement: String? = null, business: String? = null) {
        showDialogLoading(true)
        // null goes to every field not being changed, including the four positional ones this
        // screen does not edit.
        ICenterService.get().changeUserInfo(UserUtil.instance.userId, imageurl, username, descr, null, null, null,
                build, null, achievement, business)
                .enqueue(object : CustomCallback<User>() {
                    override fun succ(response: User?) {
                        showDialogLoading(false)
                        // A success with no user body only closes the dialog, and the fields stay
                        // as they were.
                        if (response == null) {
                            return
                        }
                        UserUtil.instance.updateUser(response)
                        setUser(response)
                    }

                    override fun fail(msg: String) {
                        showDialogLoading(false)
                        showMsg(msg)
                    }
                })
    }
}
