/*
 * Lets the user pick photos into four slots, uploads them through QiniuUtil, and submits either
 * the real-name or the V request built from the uploaded keys. Both submits share upload(), which
 * keeps the loading dialog open from the upload, through the request, to the follow-up
 * getUserInfo. That final call stores the new auth data in UserUtil and redraws the state labels.
 * Picking depends on pickIndex, which the tapped image sets before ImagePickerUtil opens, because
 * onActivityResult uses it to choose the slot.
 */
package com.ixnotix.bbb.me.auth.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.bean.ImageItem
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.third.ImagePickerUtil
import com.ixnotix.bbb.common.third.ImagePickerUtil.Companion.REQUEST_IMAGE
import com.ixnotix.bbb.common.third.QiniuUtil
import com.ixnotix.bbb.me.auth.adapter.ItemAdapter
import com.ixnotix.bbb.me.auth.bean.AuthType
import com.ixnotix.bbb.me.auth.net.IAuthService
import com.ixnotix.bbb.me.center.bean.UserInfo
import com.ixnotix.bbb.me.center.net.ICenterService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.data.BaseResult
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.util.FileUtil
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.m_a_auth_state.*
import retrofit2.Call
import unnamed.glide
import unnamed.showMsg

/**
 * Real-name and V authentication: the photos are picked and uploaded, then the request is sent.
 * After the server's answer the states are read again with getUserInfo.
 */
class AuthStateActivity : BaseActivity() {

    /**
     * Picked photos: 0 and 1 real-name, 2 and 3 V.
     */
    private val uris = arrayOfNulls<Uri>(4)

    /**
     * The slot the running pick fills.
     */
    private var pickIndex = 0

    /**
     * The two choices for the V request. typeIndex is the selected row, preset to company when the
     * stored V info says the user is a company.
     */
    private lateinit var types: List<AuthType>

    private var typeIndex = 0

    override fun setLayoutResourceId(): Int {
        return R.layout.m_a_auth_state
    }

    override fun initView() {
        titlebar.setLeftClick {
            finish()
        }
        // The list order matches the uris slots, so a tap's index is the slot that the pick result
        // will fill.
        listOf(iv_real_1, iv_real_2, iv_v_1, iv_v_2).forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                pickIndex = index
                ImagePickerUtil.pick(this)
            }
        }
        types = listOf(AuthType(0, "person", getString(R.string.m_auth_person)),
                AuthType(1, "company", getString(R.string.m_auth_company)))
        if (UserUtil.instance.uservip?.isCompany() == true) {
            typeIndex = 1
        }
        val adapter = ItemAdapter<AuthType>()
        // The adapter reports row choices back into typeIndex, which authVip reads only at submit
        // time.
        adapter.setData(types, typeIndex, object : ItemAdapter.OnItemSelectListener {
            override fun onItemSelect(index: Int) {
                typeIndex = index
            }
        })
        rv_type.layoutManager = LinearLayoutManager(this)
        rv_type.adapter = adapter

        tv_real_submit.setOnClickListener { authIdentity() }
        tv_v_submit.setOnClickListener { authVip() }
    }

    override fun initData() {
        setState()
    }

    /**
     * Without the user's auth info the labels keep the texts set by the layout.
     */
    private fun setState() {
        UserUtil.instance.realname?.apply {
            tv_real_state.text = authState(this@AuthStateActivity)
        }
        UserUtil.instance.uservip?.apply {
            tv_v_state.text = authState(this@AuthStateActivity)
            tv_v_submit.text = authVState()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK) {
            return
        }
        // Only the first picked item is used, and an empty result leaves the slot and its image
        // unchanged.
        val uri = Matisse.obtainResult(data).firstOrNull() ?: return
        uris[pickIndex] = uri
        // The same view order as in initView maps pickIndex back to the tapped image.
        listOf<ImageView>(iv_real_1, iv_real_2, iv_v_1, iv_v_2)[pickIndex].glide(this, uri)
    }

    // Both sides of the identity card are needed.
    private fun authIdentity() {
        val first = uris[0]
        val second = uris[1]
        if (first == null || second == null) {
            showMsg(R.string.m_auth_need_photo)
            return
        }
        upload(listOf(first, second)) { urls ->
            IAuthService.get().authIdentityUser(UserUtil.instance.userId, urls[0], urls[1])
        }
    }

    // One photo is enough; the second is sent when picked.
    private fun authVip() {
        // listOfNotNull keeps the slot order but drops gaps. For example, with only slot 3 picked,
        // that photo becomes urls[0] and the second URL sent is null.
        val picked = listOfNotNull(uris[2], uris[3])
        if (picked.isEmpty()) {
            showMsg(R.string.m_auth_need_photo)
            return
        }
        upload(picked) { urls ->
            IAuthService.get().authVipUser(UserUtil.instance.userId, urls[0], urls.getOrNull(1), types[typeIndex].type)
        }
    }

    /**
     * Uploads the photos, then sends the request that the uploaded keys make.
     */
    private fun upload(picked: List<Uri>, request: (List<String>) -> Call<BaseResult<BaseData>>) {
        // FileUtil may return null for a URI, and the item then carries an empty path.
        val images = picked.map { uri -> ImageItem().apply { path = FileUtil.getPath(this@AuthStateActivity, uri) ?: "" } }
        showDialogLoading(true)
        QiniuUtil.instance.updataImages(images, object : QiniuUtil.Callback {
            override fun succ(images: List<ImageItem>) {
                // The !! requires every item handed to succ to have its netPath set.
                request(images.map { it.netPath!! }).enqueue(object : CustomCallback<BaseData>() {
                    override fun succ(response: BaseData?) {
                        // The dialog stays open here; refresh closes it once the states have
                        // reloaded.
                        refresh()
                    }

                    override fun fail(msg: String) {
                        showDialogLoading(false)
                        showMsg(msg)
                    }
                })
            }

            override fun progress(msg: String) {
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    private fun refresh() {
        // null is passed for the second id, which UserCardActivity fills with the viewer's id.
        ICenterService.get().getUserInfo(UserUtil.instance.userId, null).enqueue(object : CustomCallback<UserInfo>() {
            override fun succ(response: UserInfo?) {
                showDialogLoading(false)
                // A success without a body closes the dialog but keeps the old labels.
                if (response == null) {
                    return
                }
                UserUtil.instance.updateAuth(response)
                setState()
            }

            override fun fail(msg: String) {
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }
}
