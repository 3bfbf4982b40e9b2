/*
 * A centered, full-width dialog that collects a name, a phone and a remark. Watchers on the name
 * and phone fields turn the commit button on only when both are non-blank after trimming. Commit
 * dismisses the dialog and passes the three trimmed values to the listener given through
 * setOnClickListener. The close icon cancels without calling the listener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.prinolio.shunxiu.mantenance.home.andriod.R

class FieldStudyDialog : Dialog {
	private var listener: OnClickListener? = null
	constructor(context: Context) : this(context, 0)
	/**
	 * The theme argument is not passed on; the dialog always uses the cart_dialog style.
	 */
	constructor(context: Context, themeResId: Int) : super(context, R.style.cart_dialog) {
		setContentView(R.layout.dialog_field_study)
		val window = window
		window?.setGravity(Gravity.CENTER)
		window?.setLayout(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		findViewById<ImageView>(R.id.iv_field_close).setOnClickListener {
			this.cancel()
		}
		// The remark field has no watcher, so it never affects whether commit is enabled.
		findViewById<AppCompatEditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				showBt()
			}

			override fun afterTextChanged(s: Editable?) {}

		})
		findViewById<AppCompatEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				showBt()
			}

			override fun afterTextChanged(s: Editable?) {}

		})
		// Until a watcher first fires, the button's enabled state comes from the layout.
		findViewById<TextView>(R.id.tv_commit).setOnClickListener {
			// The dialog is dismissed first, but the views still exist, so their text can still be
			// read afterwards.
			dismiss()
			val name = findViewById<AppCompatEditText>(R.id.et_name).editableText.toString().trim()
			val phone = findViewById<AppCompatEditText>(R.id.et_phone).editableText.toString().trim()
			val remark =
				findViewById<AppCompatEditText>(R.id.et_remark).editableText.toString().trim()
			// With no listener set, commit only closes the dialog.
			listener?.onYes(name, phone, remark)
		}
	}

	private fun showBt() {
		val name = findViewById<AppCompatEditText>(R.id.et_name).editableText.toString().trim()
		val phone = findViewById<AppCompatEditText>(R.id.et_phone).editableText.toString().trim()
		findViewById<TextView>(R.id.tv_commit).isEnabled = name.isNotEmpty() && phone.isNotEmpty()
	}

	/**
	 * setText fires the watchers, so clearing the fields also disables the commit button again.
	 */
	fun clearText(){
		findViewById<AppCompatEditText>(R.id.et_name).setText("")
		findViewById<AppCompatEditText>(R.id.et_phone).setText("")
		findViewById<AppCompatEditText>(R.id.et_remark).setText("")
	}
	interface OnClickListener {
		fun onYes(name: String, phone: String, remark: String)
	}

	fun setOnClickListener(listener: OnClickListener) {
		this.listener = listener
	}
}
