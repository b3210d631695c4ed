/*
 * One screen publishes a news item, a question or an answer, chosen by the auth_type extra.
 * initView sets the title and hides the title field and categories for an answer; initData checks
 * login and loads the category radio buttons. Pictures picked in onActivityResult go into images,
 * which the grid adapter shows and reorders by drag. send checks the text, uploads any pictures
 * through QiniuUtil, and then publish sends the joined keys with the checked category. The loading
 * dialog stays up from send until the publish or the upload ends.
 */
package com.ixnotix.bbb.news.publish

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.RadioButton
import com.ixnotix.bbb.R
import com.ixnotix.bbb.common.UserUtil
import com.ixnotix.bbb.common.bean.ImageItem
import com.ixnotix.bbb.common.net.CustomCallback
import com.ixnotix.bbb.common.net.ListCallback
import com.ixnotix.bbb.common.third.ImagePickerUtil
import com.ixnotix.bbb.common.third.ImagePickerUtil.Companion.REQUEST_IMAGE
import com.ixnotix.bbb.common.third.QiniuUtil
import com.ixnotix.bbb.news.list.bean.TabType
import com.ixnotix.bbb.news.publish.adapter.AddPictureAdapter
import com.ixnotix.bbb.news.publish.adapter.ItemTouchMoveListener
import com.ixnotix.bbb.news.publish.net.IPublishService
import com.telradex.baselib.data.BaseData
import com.telradex.baselib.ui.BaseActivity
import com.telradex.baselib.util.FileUtil
import com.zhihu.matisse.Matisse
import kotlinx.android.synthetic.main.n_a_publish.*
import unnamed.showMsg

/**
 * 发布资讯（auth_type 0）、提问（1）或回答（2，问题id为 qid）：标题、内容、分类和最多9张图片，
 * 图片先上传七牛，再把上传后的key用逗号连起来发布。
 */
class PublishActivity : BaseActivity() {

    companion object {
        /**
         * The cap on pictures; the picker is asked only for the slots left.
         */
        private const val PIC_SIZE = 9
        /**
         * The auth_type value for an answer; 0 and 1 are matched as literals in publish.
         */
        private const val TYPE_ANSWER = 2
    }

    /**
     * From the auth_type extra. It indexes the three title strings, so a value outside 0..2 throws
     * in initView.
     */
    private var authType = 0
    /**
     * Used only for an answer; it is 0 when the extra is missing.
     */
    private var qid: Long = 0

    /**
     * The adapter keeps this list itself, so its drag swaps reorder the pictures that are sent.
     */
    private val images = ArrayList<ImageItem>()
    /**
     * lazy, so the adapter is built with this Activity on first use in initView.
     */
    private val adapter by lazy { AddPictureAdapter(this) }

    override fun setLayoutResourceId(): Int {
        return R.layout.n_a_publish
    }

    override fun initView() {
        authType = intent.getIntExtra("auth_type", 0)
        qid = intent.getLongExtra("qid", 0)
        // Example: auth_type 1 selects n_pub_question as the title.
        titlebar.setText(listOf(R.string.n_pub_new, R.string.n_pub_question, R.string.n_pub_answer)[authType])
        titlebar.setLeftClick { finish() }
        titlebar.setRightText(R.string.n_pub_send)
        titlebar.setRightTextClick { send() }
        // An answer takes its question's title and sub-type.
        if (authType == TYPE_ANSWER) {
            et_title.visibility = View.GONE
            rg_type.visibility = View.GONE
        }

        adapter.setData(images)
        adapter.setListener(object : AddPictureAdapter.IClickLinsten {
            override fun onClick(position: Int) {
                // The cell after the last picture is the add button, at position images.size.
                // Example: with 3 pictures, tapping position 3 opens the picker for up to 6 more.
                if (position == images.size) {
                    ImagePickerUtil.pick(this@PublishActivity, PIC_SIZE - images.size)
                }
            }

            override fun onDelClick(num: Int) {
                // num indexes images directly, so adapter positions must match the list.
                images.removeAt(num)
                adapter.notifyDataSetChanged()
            }
        })
        // Four pictures per row.
        rv_pic.layoutManager = GridLayoutManager(this, 4)
        rv_pic.adapter = adapter
        ItemTouchHelper(DragCallback(adapter)).attachToRecyclerView(rv_pic)
    }

    override fun initData() {
        // A signed-out user leaves the screen at once, before any category is requested.
        if (UserUtil.instance.needLogin(this)) {
            finish()
            return
        }
        // Answers have no category, so no types are loaded.
        if (authType == TYPE_ANSWER) {
            return
        }
        IPublishService.get().getTopType().enqueue(object : ListCallback<TabType>() {
            // Each button shows cn and carries en as its tag, which publish sends as subtype. The
            // first button is checked by default; with no types, the nullable cast leaves nothing
            // checked.
            override fun succ(response: List<TabType>?) {
                response?.forEach { type ->
                    rg_type.addView(RadioButton(this@PublishActivity).apply {
                        text = type.cn
                        tag = type.en
                    })
                }
                (rg_type.getChildAt(0) as RadioButton?)?.isChecked = true
            }

            override fun fail(msg: String) {
                showMsg(msg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the picker request adds pictures.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK) {
            return
        }
        Matisse.obtainResult(data).forEach { uri ->
            val path = FileUtil.getPath(this, uri) ?: return@forEach
            images.add(ImageItem().apply { this.path = path })
        }
        adapter.notifyDataSetChanged()
    }

    private fun send() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        val title = et_title.text.toString().trim()
        val content = et_content.text.toString().trim()
        // An answer needs content only, because its title field is hidden.
        if (authType != TYPE_ANSWER && title.isEmpty()) {
            showMsg(R.string.n_pub_title_hint)
            return
        }
        if (content.isEmpty()) {
            showMsg(R.string.n_pub_content_hint)
            return
        }
        showDialogLoading(true)
        // With no pictures the upload is skipped and keys is null.
        if (images.isEmpty()) {
            publish(title, content, null)
            return
        }
        QiniuUtil.instance.updataImages(images, object : QiniuUtil.Callback {
            override fun succ(images: List<ImageItem>) {
                // The keys are joined in the list's current order, after any drag: keys a and b
                // give "a,b". The !! throws if an item came back without a netPath.
                publish(title, content, images.joinToString(",") { it.netPath!! })
            }

            override fun progress(msg: String) {
                // Progress text from the upload is shown as it arrives.
                tv_progress.text = msg
            }

            override fun fail(msg: String) {
                tv_progress.text = ""
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    private fun publish(title: String, content: String, keys: String?) {
        val userId = UserUtil.instance.userId
        // The checked button's tag is the subtype. It is null when nothing is checked, as for an
        // answer, whose group is hidden and empty.
        val subtype = rg_type.findViewById<RadioButton>(rg_type.checkedRadioButtonId)?.tag as String?
        val call = when (authType) {
            0 -> IPublishService.get().publishNew(userId, title, content, keys, content, keys, subtype)
            1 -> IPublishService.get().publishQuestion(userId, title, content, keys, content, keys, subtype)
            else -> IPublishService.get().publishAnswer(userId, qid, null, content, keys, content, keys, null)
        }
        call.enqueue(object : CustomCallback<BaseData>() {
            override fun succ(response: BaseData?) {
                showDialogLoading(false)
                showMsg(response?.msg)
                // The screen closes only after the server accepts.
                finish()
            }

            // On failure the screen stays open with its text and pictures, so the user can send
            // again; the next send uploads the pictures anew.
            override fun fail(msg: String) {
                tv_progress.text = ""
                showDialogLoading(false)
                showMsg(msg)
            }
        })
    }

    /**
     * 长按拖动图片换位置，松手后刷新；换位由 AddPictureAdapter 决定（添加按钮不动）。
     */
    private class DragCallback(private val listener: ItemTouchMoveListener) : ItemTouchHelper.Callback() {
        /**
         * Every direction is allowed because the pictures sit in a grid; the swipe flags are 0, so
         * nothing can be swiped away.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(drag, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // The adapter decides whether this move is allowed, and its return value tells
            // ItemTouchHelper whether the swap happened.
            return listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // super resets the dragged view first, and then the adapter is told the drag is over.
            super.clearView(recyclerView, viewHolder)
            listener.onFinish()
        }
    }
}
