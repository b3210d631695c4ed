/*
 * Toolbar subclass that inflates a custom title layout holding a left icon, a title, a right text
 * or icon and a bottom line. These are set from XML attributes in the constructor and from setters
 * afterwards. On every measure pass the bar resizes itself to the toolbar_height dimension plus
 * the status bar height, unless ignoreStatusBar is set, and pads its first child down by that
 * status bar amount so the content sits below the status bar. The right-text and right-image click
 * setters each show their own view and hide the other.
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.Toolbar
import com.ixnotix.bbb.R
import com.telradex.baselib.util.ScreenInfoUtil

class CustonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.toolbarStyle)
    : Toolbar(context, attrs, defStyle) {

    private var computeStatesHeight = true
    private val rootTitleView: View
    private val tvTitle: TextView
    private val ivLeft: ImageView
    private val tvRight: TextView
    private val ivRight: ImageView
    private val iv_line: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.c_v_title, this, true)
        rootTitleView = view.findViewById(R.id.title_root)
        tvTitle = view.findViewById<TextView>(R.id.tv_title)
        ivLeft = view.findViewById<ImageView>(R.id.iv_left)

        tvRight = view.findViewById<TextView>(R.id.tv_right)
        ivRight = view.findViewById<ImageView>(R.id.iv_right)

        iv_line = view.findViewById<ImageView>(R.id.iv_line)

        // The typed array must be recycled, which happens below once every attribute has been
        // read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustonTitleBar)
        tvTitle.text = array.getString(R.styleable.CustonTitleBar_titleText)




        val drawableleft = array.getDrawable(R.styleable.CustonTitleBar_leftIcon)
        if (drawableleft != null)
            ivLeft.setImageDrawable(drawableleft)

        // A right icon from XML is made visible at once, while a right text only sets the text and
        // leaves tvRight's visibility to the layout.
        val drawableRight = array.getDrawable(R.styleable.CustonTitleBar_rightIcon)
        if (drawableRight != null) {
            ivRight.setImageDrawable(drawableRight)
            ivRight.visibility = View.VISIBLE
        }

        val rightTv = array.getString(R.styleable.CustonTitleBar_rightText)
        if (rightTv != null && rightTv.isNotEmpty())
            tvRight.text = rightTv

        val line = array.getBoolean(R.styleable.CustonTitleBar_showLine, true)
        if (line) {
            iv_line.visibility = View.VISIBLE
        } else {
            iv_line.visibility = View.GONE
        }

        // Stored negated, so ignoreStatusBar true means no status bar height is added.
        computeStatesHeight = !array.getBoolean(R.styleable.CustonTitleBar_ignoreStatusBar, false)

        array.recycle()
        // Drops the Toolbar's default start and end insets so the custom layout spans the full
        // width.
        setContentInsetsRelative(0, 0)

    }

    /**
     * The height is changed only in the layout params after measuring, so it applies on the next
     * layout pass, not to the size just measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setStateBarHeight(context, this)
    }


    fun setText(text: String?) {
        if (text != null)
            tvTitle.text = text
    }

    fun setText(@StringRes resId: Int) {
        tvTitle.text = context.getString(resId)
    }

    fun setBgColor(@ColorInt color: Int) {
        rootTitleView.setBackgroundColor(color)
    }

    fun setLeftClick(listener: (View) -> Unit) {
        ivLeft.setOnClickListener { listener.invoke(it) }
    }

    fun setLeftImage(@DrawableRes id: Int) {
        ivLeft.setImageResource(id)
    }

    fun dismissLeft() {
        ivLeft.visibility = View.GONE
    }


    fun setRightText(@StringRes resId: Int) {
        tvRight.text = context.getString(resId)
    }

    fun setRightTextClick(listener: (View) -> Unit) {
        tvRight.visibility = View.VISIBLE
        ivRight.visibility = View.GONE
        tvRight.setOnClickListener { listener.invoke(it) }
    }


    fun setRightImageClick(listener: OnClickListener ) {
        ivRight.visibility = View.VISIBLE
        tvRight.visibility = View.GONE
        ivRight.setOnClickListener(listener)
    }

    fun setRightImageClick(listener: (View) -> Unit) {
        ivRight.visibility = View.VISIBLE
        tvRight.visibility = View.GONE
        ivRight.setOnClickListener { listener.invoke(it) }
    }

    fun setRightImage(@DrawableRes id: Int) {
        ivRight.setImageResource(id)
        ivRight.visibility = View.VISIBLE
    }

    /**
     * Example: if toolbar_height resolves to 144 px and the status bar is 72 px, the bar becomes
     * 216 px tall and its first child gets 72 px of top padding. With ignoreStatusBar set, h is 0,
     * so the bar is 144 px with no padding.
     */
    private fun setStateBarHeight(context: Context, view: View) {
        val h: Int
        if (computeStatesHeight) {
            h = ScreenInfoUtil.getStatesHeight()
        } else {
            h = 0
        }
        // Looked up by name at run time, so the app must define a dimen named toolbar_height.
        val resid = context.getResources().getIdentifier("toolbar_height", "dimen", context.getPackageName())
        val height = context.getResources().getDimensionPixelSize(resid)
        view.layoutParams.height = height + h

        // Child 0 is taken to be the layout inflated in init, which is the first child added to
        // this toolbar.
        val childGroup = view as ViewGroup
        val linearLayout = childGroup.getChildAt(0)
        linearLayout.setPadding(0, h, 0, 0)
    }

}
