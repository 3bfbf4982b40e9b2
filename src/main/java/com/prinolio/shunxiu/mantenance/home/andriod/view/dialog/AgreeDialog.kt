/*
 * Shows a centred agreement dialog with a scrolling body and two exits. The title's left icon
 * dismisses and reports close(), and the setting button dismisses and reports yes(). setData fills
 * the title and turns content into HTML, with its newlines changed to line breaks. Callbacks go to
 * whatever listener was last set; with none set, the dialog just closes.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.widget.TextView
import com.allen.library.SuperTextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

class AgreeDialog : Dialog {

    interface DialogListener{
        fun close();
        fun yes();
    }

    interface DialogPermissionsListener{
        fun permissions();
    }

    private var listener: DialogListener? = null
    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_agree)
        window?.setGravity(Gravity.CENTER)
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full screen width, height sized to content.
        window?.setLayout(-1, -2)


        findViewById<SuperTextView>(R.id.stv_title).setLeftImageViewClickListener {
            // The dialog dismisses before the callback, so a listener that opens another screen or
            // dialog finds this one already gone.
            this.dismiss()
            listener?.close()
        }

        findViewById<TextView>(R.id.tv_setting).apply {
            this.setOnClickListener {
                this@AgreeDialog.dismiss()
                listener?.yes()
            }
        }
    }

    private fun initX5(){

    }

    fun setData(title:String?,content:String?) {
        findViewById<SuperTextView>(R.id.stv_title).setCenterString(title)
        // The scrolling method is set on every call, even when content is empty.
        findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        // Empty or null content leaves the text view as it was, whether that is the layout default
        // or text from an earlier call.
        if (!TextUtils.isEmpty(content)){
            val span = Html.fromHtml(CommonUtils.newlineToBr(content!!))
            findViewById<TextView>(R.id.tv_content).text = span
        }
    }

    fun setDialogListener(listener: DialogListener){
        this.listener = listener
    }


}
