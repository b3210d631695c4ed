/*
 * Bottom input bar with a send button and a close icon. Send hands the current text to an optional
 * listener, while the close icon hides the whole bar through dismiss.
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnotix.bbb.R

class EditBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {


    private val etComment: EditText
    private val tv_send: TextView
    private val iv_null: ImageView
    private var listener: onClickListener? = null
    private val _context: Context

    init {
        _context = context
        val view = LayoutInflater.from(context).inflate(R.layout.c_v_edit_bottom, this, true)
        etComment = view.findViewById(R.id.et_comment)
        tv_send = view.findViewById(R.id.tv_send)
        iv_null = view.findViewById(R.id.iv_null)
        // Unlike dismiss, sending leaves the text and visibility as they are, so callers follow up
        // with clearText or dismiss.
        tv_send.setOnClickListener {
            listener?.onSendClick(etComment.text?.toString())
        }
        iv_null.setOnClickListener {
            dismiss()
        }

    }


    /**
     * Besides hiding the view, clears focus and text and asks InputMethodManager to hide the
     * keyboard using the input's window token. Closing therefore leaves no keyboard open and no
     * leftover draft.
     */
    fun dismiss() {
        visibility = View.GONE
        etComment.clearFocus()
        etComment.text.clear()
        val imm = _context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etComment.windowToken, 0)
    }

    interface onClickListener {
        fun onSendClick(text: String?)
    }

    fun setListener(listener: onClickListener?) {
        this.listener = listener
    }

    fun clearText() {
        etComment.text.clear()
    }

}
