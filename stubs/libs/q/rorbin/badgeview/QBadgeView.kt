// Stand-in for the QBadgeView number badge: a small red round view with the number, laid in the
// overlay of the bound target (of its parent when the target is no ViewGroup) at the badge
// gravity's corner, and hidden while the number is 0.
package q.rorbin.badgeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * Stays hidden until bindTarget finds a host ViewGroup, then draws itself in that host's overlay.
 * The target's layout listener and every setter call place, which measures the badge from the
 * current text size and number and lays it out again.
 */
class QBadgeView(context: Context?) : View(context) {
    private var number = 0
    private var target: View? = null
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var badgeGravity: Int = Gravity.END or Gravity.TOP
        set(value) {
            field = value
            place()
        }

    init {
        backgroundPaint.color = 0xFFE84E40.toInt()
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        visibility = GONE
    }

    fun bindTarget(target: View?): QBadgeView {
        val host = target as? ViewGroup ?: target?.parent as? ViewGroup ?: return this
        this.target = target
        host.overlay.add(this)
        target?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> place() }
        place()
        return this
    }

    @JvmName("setBadgeGravityChained")
    fun setBadgeGravity(gravity: Int): QBadgeView {
        badgeGravity = gravity
        return this
    }

    fun setBadgeTextSize(size: Float, isSpValue: Boolean): QBadgeView {
        textPaint.textSize = if (isSpValue) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        } else {
            size
        }
        place()
        return this
    }

    fun setBadgeNumber(badgeNumber: Int): QBadgeView {
        number = badgeNumber
        visibility = if (number == 0) GONE else VISIBLE
        place()
        invalidate()
        return this
    }

    fun getBadgeNumber(): Int = number

    /** Measures the badge and lays it at its gravity inside the target's bounds. */
    private fun place() {
        val target = target ?: return
        measure(0, 0)
        val bounds = Rect()
        Gravity.apply(badgeGravity, measuredWidth, measuredHeight,
                Rect(0, 0, target.width, target.height), bounds, target.layoutDirection)
        if (target !is ViewGroup) {
            bounds.offset(target.left, target.top)
        }
        layout(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textHeight = textPaint.textSize
        val badgeHeight = (textHeight * 1.4f).toInt()
        val badgeWidth = Math.max(badgeHeight, (textPaint.measureText(number.toString()) + textHeight * 0.8f).toInt())
        setMeasuredDimension(badgeWidth, badgeHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, backgroundPaint)
        val metrics = textPaint.fontMetrics
        val baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f
        canvas.drawText(number.toString(), width / 2f, baseline, textPaint)
    }
}
