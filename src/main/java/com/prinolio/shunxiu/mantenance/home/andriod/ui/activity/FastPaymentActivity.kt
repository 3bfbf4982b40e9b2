/*
 * Quick-recharge form. initData shows the amount from the "fast_money" extra and fetches the bank
 * list, and initView wires the text watchers, the verification-code button, the bank picker and
 * submit. Each text change re-runs updateCommitButton, which enables submit only when all five
 * fields are filled and the bank number and phone pass the CommonUtils checks. The bank list lives
 * in a lateinit field that the network request fills later, so the picker checks it before
 * opening. A recharge finishes the screen on success and shows the server message either way.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCodeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

import kotlinx.android.synthetic.main.activity_fast_payment.*

/********************************
 * 类说明：快速充值
 ********************************/
class FastPaymentActivity : BaseCodeActivity() {
    // Assigned only when the bank-list request succeeds. Until then, or after a failure, it stays
    // uninitialised, which the rl_select_bank click handler checks with isInitialized.
    private lateinit var bankList: List<BankModel>
    // Kept as the raw extra string for display and converted to a number only at submit.
    private var money: String? = null
    // Set only by a pick in showBankPicker.
    private var selectedBank: BankModel? = null

    override fun layoutId(): Int = R.layout.activity_fast_payment

    override fun isSmsCodeRequired(): Boolean = false

    override fun initData() {
        val extra = intent
        money = extra.getStringExtra("fast_money")
        tv_fast_money.text = getString(R.string.store_content_price, money)
        //查询银行列表
        showLoading()
        RxNetworkUtils.getBankList().subscribe(object : NetworkObserver<ApiResponse<List<BankModel>>>(this) {
            override fun onRxNext(t: ApiResponse<List<BankModel>>) {
                if (t.isSuccess) {
                    // On failure the list is left unassigned and only the message is shown.
                    bankList = t.data()
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.fast_payment_recharge)
        bindTextWatchers()
        tv_fast_get_code.setOnClickListener {
            // The button is enabled only while the phone field passes the check in its watcher, so
            // a code is requested only for a valid-looking number.
            sendVerifyCode(tv_fast_get_code, et_fast_phone, "FORGET_PASS")
        }
    }

    override fun initListener() {

    }

    // Each field is trimmed first, so input made only of spaces counts as empty and keeps submit
    // disabled. Any single empty or failing field disables it.
    private fun updateCommitButton() {
        val name = et_fast_name.text.toString().trim()
        val idCard = et_fast_id_card.text.toString().trim()
        val bankNo = et_fast_bank_no.text.toString().trim()
        val phone = et_fast_phone.text.toString().trim()
        val code = et_fast_code.text.toString().trim()
        tv_fast_commit.isEnabled =
            (name.isNotEmpty() && idCard.isNotEmpty() && bankNo.isNotEmpty() && CommonUtils.isIdCardNumber(bankNo)
                    && phone.isNotEmpty() && CommonUtils.isPhoneNumber(phone) &&
                    code.isNotEmpty())
    }

    private fun bindTextWatchers() {
        et_fast_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            // onTextChanged fires on every edit, so the button state follows each keystroke in
            // every field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }
        })
        et_fast_id_card.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        et_fast_bank_no.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        et_fast_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The get-code button uses only the phone check, apart from the other fields.
                // Submit is then re-evaluated, since the phone is also part of its rule.
                tv_fast_get_code.isEnabled =
                    (et_fast_phone.text.toString().trim().isNotEmpty()
                            && CommonUtils.isPhoneNumber(et_fast_phone.text.toString().trim()))
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        et_fast_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        rl_select_bank.setOnClickListener {
            // Before the request has filled bankList, null is passed instead;
            // when the list is empty, the picker returns without showing anything.
            showBankPicker(if (::bankList.isInitialized) bankList else null)
        }
        tv_fast_commit.setOnClickListener {
            recharge(money!!.toDouble())
        }
    }


    private fun showBankPicker(list: List<BankModel>?) {
        // Returns without showing anything for both null (the list is not loaded yet) and an empty
        // list.
        if (list.isNullOrEmpty()) {
            return
        }
        hideKeyboard()
        val listPopupWindow = ListPopupWindow(this)
        // ArrayAdapter with a layout resource shows each BankModel through its toString() in a
        // layout whose root must be a TextView.
        val adapter = ArrayAdapter(this, R.layout.item_bank, list)
        listPopupWindow.setAdapter(adapter)
        // A pick shows the bank name, stores the model in selectedBank, closes the popup and
        // re-checks submit.
        listPopupWindow.setOnItemClickListener { parent, view, position, id ->
            val m = list[position]
            tv_selected_bank.text = m.bankName
            selectedBank = m
            listPopupWindow.dismiss()
            updateCommitButton()
        }
        // The popup is anchored to the row that opened it, so it opens from that row.
        listPopupWindow.anchorView = rl_select_bank
        listPopupWindow.show()
    }

    private fun recharge(money: Double) {
        showLoading()
        // On success the screen finishes first. The toast follows in both cases, so the server
        // message still appears.
        RxNetworkUtils.doRecharge(money,1).subscribe(object :NetworkObserver<ApiResponse<Any>>(this){
            override fun onRxNext(t: ApiResponse<Any>) {
                if(t.isSuccess) {
                    finish()
                }
                showToast(t.msg)
            }

            override fun hideUi() {
                hideLoading()
            }

        })
    }
}
