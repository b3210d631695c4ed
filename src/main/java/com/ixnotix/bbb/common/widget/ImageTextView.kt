/*
 * Inflates a layout holding an image and a text view into this LinearLayout and styles both from
 * the ImageTextView XML attributes. The constructor reads the text, text size, color and image
 * resource once, and hides the image when no resource is given. It stores the image size and
 * padding in public fields, which onMeasure copies into the image's layout params on every
 * measure. A later change to those fields takes effect only when the view is next measured. The
 * value -1 marks any of them as unset.
 */
package com.ixnotix.bbb.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnotix.bbb.R

/**
 * ImageView + TextView
 */
class ImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvName: TextView
    private lateinit var imgTop: ImageView

    /**
     * Pixel sizes read from img_width, img_height and img_padding; -1 means the attribute was
     * absent.
     */
    var drawableWidth = -1
    var drawableHeight = -1
    /**
     * Resource id from img_res, or -1 when none was set; onMeasure resizes the image only when
     * this is set.
     */
    var drawableId = -1
    var drawablePadding = -1

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.c_v_image_text, this, true)
        tvName = view.findViewById(R.id.tv_name)
        imgTop = view.findViewById(R.id.iv_top)

        // The TypedArray must be recycled once read, which happens at the end of init.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView)
        tvName.text = typeArray.getString(R.styleable.ImageTextView_tvName)
        // getDimension returns an already scaled pixel value, so it is applied in px; for example,
        // 14sp at a scale factor of 2 gives 28f.
        val textSize = typeArray.getDimension(
            R.styleable.ImageTextView_tv_textSize,
            -1f
        )
        if (textSize != -1f) {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        val textColor = typeArray.getColor(R.styleable.ImageTextView_tvColor, -1)
        // Without tvColor the layout's text color stays.
        if (typeArray.hasValue(R.styleable.ImageTextView_tvColor)) {
            tvName.setTextColor(textColor)
        }
        drawableId = typeArray.getResourceId(
            R.styleable.ImageTextView_img_res,
            -1
        )
        if (drawableId != -1) {
            imgTop.setImageResource(drawableId)
        } else {
            // GONE drops the image from layout, so only the text takes space.
            imgTop.visibility = View.GONE
        }
        drawableWidth = typeArray.getDimensionPixelSize(
            R.styleable.ImageTextView_img_width,
            -1
        )
        drawableHeight = typeArray.getDimensionPixelSize(
            R.styleable.ImageTextView_img_height,
            -1
        )
        drawablePadding = typeArray.getDimensionPixelSize(
            R.styleable.ImageTextView_img_padding,
            -1
        )
        typeArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The image's params are changed in place before measuring, so this measure uses them and
        // asks for no other layout. An unset img_width or img_height (-1) keeps the layout's size.
        if (drawableId != -1) {
            if (drawableWidth != -1) imgTop.layoutParams.width = drawableWidth
            if (drawableHeight != -1) imgTop.layoutParams.height = drawableHeight
        }
        if (drawablePadding != -1) {
            // The bottom margin is the gap between the image and the text.
            val params = imgTop.layoutParams as LayoutParams
            // LayoutParams resolves to LinearLayout.LayoutParams here, and the left, top and right
            // margins are kept as they were.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, drawablePadding)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
