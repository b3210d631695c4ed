/*
 * A single-field text editor screen that is configured from launch extras and returns the edited
 * text to the screen that started it. initView reads the optional title, hint, initial content and
 * maximum length from the intent. An empty or missing title, hint or content keeps the layout's
 * default. The save button returns the text under "content" with RESULT_OK. The left title button
 * and the back key both go through cancel, which returns RESULT_CANCELED with no data.
 */
package com.ixnotix.bbb.me.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import com.ixnotix.bbb.R
import com.telradex.baselib.ui.BaseActivity
import kotlinx.android.synthetic.main.m_a_edittext.*

class EdittextActivity:BaseActivity() {
    override fun setLayoutResourceId(): Int {
        return R.layout.m_a_edittext
    }

    override fun initView() {
        titlebar.setRightText(R.string.c_btn_save)
        titlebar.setRightTextClick {
            save()
        }
        titlebar.setLeftClick {
            cancel()
        }


        val title= intent.getStringExtra("title")
        if (!TextUtils.isEmpty(title)){
            titlebar.setText(title)
        }

        val hint= intent.getStringExtra("hint")
        if (!TextUtils.isEmpty(hint)){
            et_content.hint=hint
        }


        val content= intent.getStringExtra("content")
        if (!TextUtils.isEmpty(content)){
            et_content.setText(content)
            // Moves the cursor after the prefilled text, so typing continues at the end rather
            // than the start.
            et_content.setSelection(et_content.text.length)
        }

        // -1 is the "no limit" default. A length of 20, for example, replaces any layout filters
        // with a single 20-character cap.
        val length= intent.getIntExtra("length",-1)
        if (length!=-1){
            et_content.filters= arrayOf( InputFilter.LengthFilter(length))
        }


    }

    override fun initData() {

    }

    fun cancel(){
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun save(){
        val intent=Intent()
        val data=Bundle()
        data.putString("content",et_content.text.toString())
        intent.putExtras(data)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    // Back is routed to cancel so that a result is set before finishing, instead of relying on the
    // default back behaviour.
    override fun onBackPressed() {
        cancel()
    }

}
