/*
 * Shows a real-name verification prompt. The close icon dismisses the dialog and reports close(),
 * and the tv_auth button dismisses it and reports yes(). The layout is inflated first so its views
 * can be wired up before it becomes the content with MATCH_PARENT parameters.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R

class RealNameDialog : Dialog {

    interface DialogListener{
        fun close();
        fun yes();
    }

    private var listener: DialogListener? = null
    private var tvSetting: TextView? = null

    private var tvClose: ImageView? = null
    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {

        // The layout is inflated with no parent, so the layout parameters given to setContentView
        // below decide its size.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_real_name_verify, null)
        tvSetting = contentView.findViewById<TextView>(R.id.tv_auth)
        tvClose = contentView.findViewById<ImageView>(R.id.iv_close)

        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        tvClose!!.setOnClickListener {
            dismiss()
            listener?.close()
        }

        tvSetting!!.apply {
            this.setOnClickListener {
                // The dialog dismisses before calling yes(), so the listener can open the
                // verification screen with this dialog already closed.
                dismiss()
                listener?.yes()
            }
        }

        setContentView(contentView, layoutParams)

    }

    fun setDialogListener(listener: DialogListener){
        this.listener = listener
    }


}
