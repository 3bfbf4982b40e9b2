/*
 * Lets the user add a bank card: loadData fetches the selectable banks and the user's real-name
 * record, the user types a card number and phone and picks a bank from a popup, and submitBankCard
 * sends everything in one request. Every text edit and every bank choice runs refreshSubmitState,
 * which enables the submit view only when the shared state is complete. The fields bankList,
 * selectedBank and realnameInfo link these steps. Network callbacks fill bankList and
 * realnameInfo, and the popup sets selectedBank. A successful submit posts an event and closes the
 * page.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.ListPopupWindow

import com.allen.library.SuperTextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.UserRealnameInfo
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

import org.greenrobot.eventbus.EventBus

class BankCardAddActivity : BaseUiActivity() {

    /**
     * Filled only by a successful bank-list response and stays null until then, in which case
     * showBankList does nothing.
     */
    private var bankList: List<BankModel>? = null
    /**
     * Set only when the user picks an entry in the popup; submitBankCard returns without sending
     * while it is null.
     */
    private var selectedBank: BankModel? = null
    /**
     * Supplies the name and ID number that are shown read-only and sent with the card; both the
     * validity check and submitBankCard read it.
     */
    private var realnameInfo: UserRealnameInfo? = null

    override fun layoutId(): Int = R.layout.activity_bank_card_add

    override fun onPageReady() = Unit

    override fun hasTitleBar(): Boolean = false

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.add_bank_card)
        bindListeners()
    }

    override fun loadData() {
        // One loading indicator covers both requests below, but only the bank-list observer's
        // hideUi clears it; the real-name observer leaves it alone.
        showLoading()
        RxNetworkUtils.getBankList().subscribe(object : NetworkObserver<ApiResponse<List<BankModel>>>(this) {
            override fun onRxNext(response: ApiResponse<List<BankModel>>) {
                if (response.isSuccess) {
                    bankList = response.data()
                } else {
                    showToast(response.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })

        // Runs alongside the bank-list request; on success it fills the ID number and name views
        // from the returned record.
        RxNetworkUtils.getUserRealNameInfo().subscribe(object : NetworkObserver<ApiResponse<UserRealnameInfo>>(this) {
            override fun onRxNext(response: ApiResponse<UserRealnameInfo>) {
                if (response.isSuccess) {
                    realnameInfo = response.data()
                    findViewById<SuperTextView>(R.id.stv_idcard_number).setCenterString(realnameInfo?.idCardNo)
                    findViewById<TextView>(R.id.tv_name).text = realnameInfo?.realname
                } else {
                    showToast(response.msg)
                }
            }

            override fun hideUi() = Unit
        })
    }

    private fun bindListeners() {
        val inputWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // Both input fields share this watcher, so an edit to either one re-runs the full
            // validity check.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshSubmitState()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        }
        findViewById<AppCompatEditText>(R.id.et_card_number).addTextChangedListener(inputWatcher)
        findViewById<AppCompatEditText>(R.id.et_card_phone).addTextChangedListener(inputWatcher)
        // bankList is read when the view is clicked, so a tap before the list has loaded opens no
        // popup.
        findViewById<RelativeLayout>(R.id.rl_account_bank).setOnClickListener { showBankList(bankList) }
        findViewById<TextView>(R.id.tv_card).setOnClickListener { submitBankCard() }
    }

    private fun submitBankCard() {
        val bank = selectedBank ?: return
        val bankCardNo = findViewById<AppCompatEditText>(R.id.et_card_number).text.toString().trim()
        val mobile = findViewById<AppCompatEditText>(R.id.et_card_phone).text.toString().trim()
        // The default switch is sent as 1 when checked and 0 otherwise.
        val defaultCard = if (findViewById<SuperTextView>(R.id.stv_default).switchIsChecked) 1 else 0
        showLoading()
        RxNetworkUtils.addBankCard(
            realnameInfo!!.realname,
            bankCardNo,
            mobile,
            realnameInfo!!.idCardNo,
            bank.bankId,
            bank.bankCode,
            bank.bankName,
            defaultCard
        ).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            // The server message is shown whether or not the request succeeds; only on success is
            // the add_bankcard event posted and the page closed.
            override fun onRxNext(response: ApiResponse<Any>) {
                showToast(response.msg)
                if (response.isSuccess) {
                    EventBus.getDefault().post(EventMessage("add_bankcard", ""))
                    finish()
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    // The submit button is enabled only when all inputs are valid and a bank is chosen
    private fun refreshSubmitState() {
        val bankCardNo = findViewById<AppCompatEditText>(R.id.et_card_number).text.toString().trim()
        val mobile = findViewById<AppCompatEditText>(R.id.et_card_phone).text.toString().trim()
        // For example, a card number and a valid phone with no bank picked leave valid false until
        // a popup choice sets selectedBank.
        val valid = realnameInfo != null &&
            bankCardNo.isNotEmpty() &&
            mobile.isNotEmpty() &&
            CommonUtils.isPhoneNumber(mobile) &&
            CommonUtils.isIdCardNumber(bankCardNo) &&
            selectedBank != null
        findViewById<TextView>(R.id.tv_card).isEnabled = valid
    }

    private fun showBankList(bankList: List<BankModel>?) {
        // A null or empty list returns before the keyboard is hidden, so nothing changes on
        // screen.
        if (bankList.isNullOrEmpty()) return
        hideKeyboard()
        val listPopupWindow = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, R.layout.item_bank, bankList)
        // The popup spans the full screen width and wraps its height to the list.
        listPopupWindow.setWidth(ScreenUtils2.getScreenWidth(this))
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT)
        listPopupWindow.setAdapter(adapter)
        // position indexes the same list given to the adapter, so it maps directly to the chosen
        // BankModel.
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            val bank = bankList[position]
            findViewById<TextView>(R.id.tv_account_bank).text = bank.bankName
            selectedBank = bank
            listPopupWindow.dismiss()
            // Choosing a bank changes one of the conditions, so the submit state is re-checked
            // here just as it is on text edits.
            refreshSubmitState()
        }
        listPopupWindow.setAnchorView(findViewById<TextView>(R.id.tv_account_bank))
        listPopupWindow.show()
    }
}
