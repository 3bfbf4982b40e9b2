/*
 * Shows a centred confirm dialog with a title, an optional subtitle, and cancel and confirm
 * buttons. Each button calls cancel() and then the matching method on the current listener. The
 * builder-style methods return this, so callers can chain title, confirm action and show.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.prinolio.shunxiu.mantenance.home.andriod.R

class MessageDialog : Dialog {
    private var listener: OnClickListener? = null

    interface OnClickListener {
        fun onCancel()
        fun onYes()
    }

    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog){
        setContentView(R.layout.dialog_message)
        window?.setGravity(Gravity.CENTER)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        window?.setLayout(-1, -2)


        findViewById<TextView>(R.id.aet_d_cancel).setOnClickListener {
            // cancel() also fires any OnCancelListener on the Dialog before it closes.
            cancel()
            listener?.onCancel()
        }

        findViewById<TextView>(R.id.aet_d_yes).apply {
            this.setOnClickListener {
                cancel()
                listener?.onYes()
            }
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun setSubTitle(text: String) {
        findViewById<TextView>(R.id.tv_subtitle).apply {
            this.text = text
            // The subtitle stays hidden until text is set here.
            this.visibility = View.VISIBLE
        }
    }

    /**
     * This overload takes a String and writes to tv_d_edit in the layout, not the window title.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_d_edit).apply {
            this.text = title
        }
    }

    fun setStvTitle(@StringRes title: Int): MessageDialog {
        setTitle(context.getString(title))
        return this
    }

    /**
     * This replaces any listener set earlier. Cancel does nothing beyond closing the dialog.
     */
    fun setOnConfirmClickListener(onConfirm: () -> Unit): MessageDialog {
        setOnClickListener(object : OnClickListener {
            override fun onCancel() {
            }

            override fun onYes() {
                onConfirm()
            }
        })
        return this
    }

    /**
     * Shows the dialog with text as its message line.
     */
    fun showMessage(text: String) {
        setSubTitle(text)
        show()
    }


}
