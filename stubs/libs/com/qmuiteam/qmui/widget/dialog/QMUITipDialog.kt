// Stand-in for the QMUI tip dialog: a small undecorated Dialog that shows a spinning ProgressBar
// (ICON_TYPE_LOADING). show, dismiss and isShowing come from android.app.Dialog.
package com.qmuiteam.qmui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar

class QMUITipDialog(context: Context?) : Dialog(context) {

    class Builder(private val context: Context?) {
        /**
         * Starts as loading, unlike QMUI's builder, which starts with no icon; success, fail and
         * info types show no icon here, unlike in QMUI.
         */
        private var iconType = ICON_TYPE_LOADING

        fun setIconType(iconType: Int): Builder {
            this.iconType = iconType
            return this
        }

        fun create(): QMUITipDialog {
            val dialog = QMUITipDialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val density = dialog.context.resources.displayMetrics.density
            val box = FrameLayout(dialog.context)
            val padding = (24 * density).toInt()
            box.setPadding(padding, padding, padding, padding)
            box.background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = 12 * density
            }
            if (iconType == ICON_TYPE_LOADING) {
                box.addView(ProgressBar(dialog.context))
            }
            dialog.setContentView(box)
            return dialog
        }

        companion object {
            const val ICON_TYPE_LOADING = 1
        }
    }
}
