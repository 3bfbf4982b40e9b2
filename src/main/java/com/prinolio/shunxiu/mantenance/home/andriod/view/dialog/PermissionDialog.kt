/*
 * Shows a centred dialog with a single tv_push button, which closes it and calls open() on the
 * listener, if one is set.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R

class PermissionDialog : Dialog {

    interface DialogListener{
        fun open();
    }

    private var listener: DialogListener? = null
    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_permission)
        window?.setGravity(Gravity.CENTER)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        window?.setLayout(-1, -2)


        findViewById<TextView>(R.id.tv_push).apply {
            this.setOnClickListener {
                cancel()
                listener?.open()
            }
        }
    }

    fun setDialogListener(listener: DialogListener){
        this.listener = listener
    }


}
