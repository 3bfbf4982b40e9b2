/*
 * Builds a six-cell PIN entry view whose cells take digits only from the embedded keypad msl_pay,
 * never from the system keyboard. Each cell's focus listener records that cell's position in type.
 * Keypad presses go to setText or setDelete, which write or clear the cell at that position and
 * then move focus forward or back, and that focus move updates type again. Every text change
 * reruns showLogin, so the next button turns on only once all six cells hold text. The host reads
 * the joined digits with getPassword and gets forget and next taps through OnPayClickListener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.prinolio.shunxiu.mantenance.home.andriod.R
import kotlinx.android.synthetic.main.view_pay.view.*

class MyPayLayout : FrameLayout {

    // Passes null attrs, so the three-argument constructor skips retrieveAttributes and no child
    // views are inflated.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            retrieveAttributes(context, attrs)
        }
    }

    // attrs is never read; this only forwards to initView, which inflates the layout and wires up
    // every listener.
    private fun retrieveAttributes(context: Context, attrs: AttributeSet) {
        initView(context)
    }

    /* 点击类型 */
    private var type: Int = -1

    // Host callback for the forget and next taps; until setOnPayClickListener is called it is null
    // and those taps do nothing.
    private var listener: OnPayClickListener? = null

    /* 初始化输入框监听 */
    private fun initEditTextListener(edit: AppCompatEditText) {
        // Watching every cell keeps the next button in step with any change, including the clears
        // that setDelete makes.
        edit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                showLogin()
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    // Focus, not keypad input, is what sets type: when setText or setDelete moves focus, this
    // listener runs with click as the 1-based cell index. Losing focus leaves type unchanged.
    private fun initFocusChangeListener(edit: AppCompatEditText, click: Int) {
        edit.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                type = click
            }
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay, this)

        // Turning off showSoftInputOnFocus stops the system keyboard from opening when a cell gets
        // focus, so the keypad is the only way to enter digits.
        et_pay_01.showSoftInputOnFocus = false
        et_pay_02.showSoftInputOnFocus = false
        et_pay_03.showSoftInputOnFocus = false
        et_pay_04.showSoftInputOnFocus = false
        et_pay_05.showSoftInputOnFocus = false
        et_pay_06.showSoftInputOnFocus = false

        initEditTextListener(et_pay_01)
        initEditTextListener(et_pay_02)
        initEditTextListener(et_pay_03)
        initEditTextListener(et_pay_04)
        initEditTextListener(et_pay_05)
        initEditTextListener(et_pay_06)

        initFocusChangeListener(et_pay_01, 1)
        initFocusChangeListener(et_pay_02, 2)
        initFocusChangeListener(et_pay_03, 3)
        initFocusChangeListener(et_pay_04, 4)
        initFocusChangeListener(et_pay_05, 5)
        initFocusChangeListener(et_pay_06, 6)

        // 初始化软键盘监听
        msl_pay.setOnSoftClickListener(object : MySoftLayout.OnSoftClickListener {
            override fun onClick(number: String) {
                // type stays -1 until some cell has had focus. Focusing cell one here sets type to
                // 1 through its focus listener before setText runs, so the first digit lands in
                // cell one.
                if (type == -1) {
                    requestFocus(et_pay_01)
                }

                setText(number)
            }

            override fun onDelete() {
                setDelete()
            }
        })

        tv_pay_forget.setOnClickListener {
            listener?.onForget()
        }

        tv_pay_next.setOnClickListener {
            listener?.onClick()
        }
    }

    // requestFocus comes first; the focus change it causes fires the cell's listener, which
    // updates type.
    private fun requestFocus(edit: AppCompatEditText) {
        edit.requestFocus()
        edit.isFocusable = true
        edit.isFocusableInTouchMode = true
    }

    /** 输入 */
    private fun setText(string: String) {
        // Example: with type 2 and cell two empty, digit "7" is written there, the cursor is
        // placed after it, and focus moves to cell three, so type becomes 3. If the cell already
        // holds a digit, the digit is kept and focus still moves on. Type 6 has no next cell, so
        // further digits are ignored while cell six holds text. Type -1 matches no branch.
        when (type) {
            1 -> {
                if (getTextString(et_pay_01).isEmpty()) {
                    et_pay_01.setText(string)
                    // Index 1 is the end of the single character just written.
                    et_pay_01.setSelection(1)
                }
                requestFocus(et_pay_02)
            }
            2 -> {
                if (getTextString(et_pay_02).isEmpty()) {
                    et_pay_02.setText(string)
                    et_pay_02.setSelection(1)
                }
                requestFocus(et_pay_03)
            }
            3 -> {
                if (getTextString(et_pay_03).isEmpty()) {
                    et_pay_03.setText(string)
                    et_pay_03.setSelection(1)
                }
                requestFocus(et_pay_04)
            }
            4 -> {
                if (getTextString(et_pay_04).isEmpty()) {
                    et_pay_04.setText(string)
                    et_pay_04.setSelection(1)
                }
                requestFocus(et_pay_05)
            }
            5 -> {
                if (getTextString(et_pay_05).isEmpty()) {
                    et_pay_05.setText(string)
                    et_pay_05.setSelection(1)
                }
                requestFocus(et_pay_06)
            }
            6 -> {
                if (getTextString(et_pay_06).isEmpty()) {
                    et_pay_06.setText(string)
                    et_pay_06.setSelection(1)
                }
            }
        }
    }

    /** 删除 */
    private fun setDelete() {
        // Delete clears the focused cell if it has text. If the cell is empty, delete moves focus
        // back one cell without clearing it, so a second press clears that earlier cell. Cell one
        // has no earlier cell to step back to.
        when (type) {
            1 -> {
                if (getTextString(et_pay_01).isNotEmpty()) {
                    et_pay_01.setText("")
                }
            }
            2 -> {
                if (getTextString(et_pay_02).isNotEmpty()) {
                    et_pay_02.setText("")
                } else {
                    requestFocus(et_pay_01)
                }
            }
            3 -> {
                if (getTextString(et_pay_03).isNotEmpty()) {
                    et_pay_03.setText("")
                } else {
                    requestFocus(et_pay_02)
                }
            }
            4 -> {
                if (getTextString(et_pay_04).isNotEmpty()) {
                    et_pay_04.setText("")
                } else {
                    requestFocus(et_pay_03)
                }
            }
            5 -> {
                if (getTextString(et_pay_05).isNotEmpty()) {
                    et_pay_05.setText("")
                } else {
                    requestFocus(et_pay_04)
                }
            }
            6 -> {
                if (getTextString(et_pay_06).isNotEmpty()) {
                    et_pay_06.setText("")
                } else {
                    requestFocus(et_pay_05)
                }
            }
        }
    }

    /** 根据密码输入状态，判断是否能够点击下一步按钮 */
    private fun showLogin() {
        // Values are trimmed, so a cell holding only whitespace counts as empty.
        val pass01 = getTextString(et_pay_01)
        val pass02 = getTextString(et_pay_02)
        val pass03 = getTextString(et_pay_03)
        val pass04 = getTextString(et_pay_04)
        val pass05 = getTextString(et_pay_05)
        val pass06 = getTextString(et_pay_06)

        val text = pass01.isNotEmpty() && pass02.isNotEmpty() && pass02.isNotEmpty() && pass03.isNotEmpty() && pass04.isNotEmpty() && pass05.isNotEmpty() && pass06.isNotEmpty()

        tv_pay_next.isEnabled = text
    }

    /** 设置下一项按钮文字 */
    fun setButtonText(text: Int) {
        // text is a string resource id, resolved through the view's context.
        tv_pay_next.text = context.getString(text)
    }

    /** 显示标题 */
    fun setTitle(text: Int) {
        // Takes a string resource id, in the same way as setButtonText.
        tv_pay_title.text = context.getString(text)
    }

    // GONE removes the forget link from layout instead of only hiding it.
    fun showForget(show: Boolean) {
        tv_pay_forget.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** 获取密码 */
    fun getPassword(): String {
        // Joins the trimmed cells in order from one to six. Empty cells add nothing, so if only
        // cells one and two hold 1 and 2, the result is "12".
        val pass01 = getTextString(et_pay_01)
        val pass02 = getTextString(et_pay_02)
        val pass03 = getTextString(et_pay_03)
        val pass04 = getTextString(et_pay_04)
        val pass05 = getTextString(et_pay_05)
        val pass06 = getTextString(et_pay_06)

        return pass01 + pass02 + pass03 + pass04 + pass05 + pass06
    }

    fun setOnPayClickListener(listener: OnPayClickListener) {
        this.listener = listener
    }

    // onForget is tied to taps on tv_pay_forget and onClick to taps on tv_pay_next.
    interface OnPayClickListener {
        fun onForget()
        fun onClick()
    }

    // Trimming means a space never counts as an entered digit.
    private fun getTextString(edit: AppCompatEditText): String {
        return edit.text.toString().trim()
    }

}
