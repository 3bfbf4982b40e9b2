/*
 * Shows a password-setup prompt: the setting button dismisses and then calls yes(), and the
 * title's left image dismisses and then calls close().
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperTextView
import com.prinolio.shunxiu.mantenance.home.andriod.R

class SettingPasswordDialog : Dialog {
    private var tvSetting: TextView? = null
    private var stvTitle: SuperTextView? = null
    private var listener: DialogListener? = null

    /**
     * The listener is read only when a button is tapped, so it can be set after construction; with
     * none set, taps just dismiss.
     */
    fun setDialogListener(listener: DialogListener) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, 0) {

    }

    /**
     * The themeResId argument is not used; R.style.dialog is always passed to the superclass.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_password, null)
        tvSetting = view.findViewById(R.id.tv_setting)
        stvTitle = view.findViewById(R.id.stv_title)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        stvTitle!!.setLeftImageViewClickListener { dismiss().also { listener?.close() } }
        tvSetting!!.setOnClickListener {
            dismiss()
            listener?.yes()
        }
        setContentView(view, layoutParams)
    }


    interface DialogListener {
        fun yes()
        fun close()
    }
}
