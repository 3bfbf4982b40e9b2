/*
 * Screen for reporting a phone fault: the user enters a model and a description, picks a fault
 * category and a switch, and the report is sent with a chosen return address. initData starts two
 * loads, the platform's receiving address and the user's address list. Each of these can trigger
 * updateSubmitButton: either load finishing, any typing or radio change, or an address delivered
 * over EventBus. updateSubmitButton enables the submit view only once every field and both address
 * blocks are filled. addressId is shared state: fillMyAddress sets it and submitTroubleshooting
 * reads it, refusing to run while it is still -1.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.kyleduo.switchbutton.SwitchButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TroubleshootingActivity : BaseUiActivity() {

    /**
     * Id of the user's return address, set only in fillMyAddress; -1 means none chosen yet and
     * blocks submission.
     */
    private var addressId = -1
    /**
     * Guards loadAddressList against a second overlapping request; that request's hideUi callback
     * clears it again.
     */
    private var submitting = false

    override fun layoutId(): Int = R.layout.activity_troubleshooting

    override fun hasTitleBar(): Boolean = true

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initView() {
        // The check matters because EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initToolbar()
        findViewById<TextView>(R.id.tv_title).setTextColor(
            ContextCompat.getColor(this, R.color.white)
        )
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.troubleshooting)
        setupListeners()
        // Opens the address list with address_type address_phone; onMessage handles events tagged
        // address_phone and fills the return address from them.
        findViewById<RelativeLayout>(R.id.rl_my_address).setOnClickListener {
            val intent = Intent(this@TroubleshootingActivity, MyShippingAddressActivity::class.java)
            intent.putExtra("address_type", "address_phone")
            ActivityNavigator.launchFragmentIntent(this, intent)
        }
        findViewById<TextView>(R.id.tv_troubleshooting).setOnClickListener {
            submitTroubleshooting()
        }
    }

    override fun initData() {
        loadPlatformAddress()
        loadAddressList()
    }

    override fun onRefreshData() = Unit

    private fun setupListeners() {
        // Each keystroke in either field and each radio change re-runs the submit check, so the
        // button tracks the form live.
        findViewById<AppCompatEditText>(R.id.et_trouble_phone_model).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSubmitButton()
                }

                override fun afterTextChanged(s: Editable?) = Unit
            }
        )
        findViewById<AppCompatEditText>(R.id.et_trouble_phone_detail).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSubmitButton()
                }

                override fun afterTextChanged(s: Editable?) = Unit
            }
        )
        findViewById<RadioGroup>(R.id.rg_trouble_phone).setOnCheckedChangeListener { _, _ ->
            updateSubmitButton()
        }
    }
    private fun loadPlatformAddress() {
        // Shares the activity-wide loading flag with submitTroubleshooting, so this returns early
        // if a submit is in flight; hideUi releases the flag.
        if (isLoading()) return
        setLoading(true)
        RxNetworkUtils.platformAddress().subscribe(
            object : NetworkObserver<ApiResponse<PlatformAddressModel>>(this) {
                override fun onRxNext(t: ApiResponse<PlatformAddressModel>) {
                    if (t.isSuccess()) {
                        val bean = t.data()
                        findViewById<TextView>(R.id.tv_business_address_phone).text = bean.phone
                        findViewById<TextView>(R.id.tv_trouble_name).text = bean.addressName
                        findViewById<TextView>(R.id.tv_business_address).text = bean.detailsAddress
                        // These three texts feed the platform-address part of the submit check, so
                        // the check is re-run right after they are filled.
                        updateSubmitButton()
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    setLoading(false)
                }
            }
        )
    }

    private fun loadAddressList() {
        if (submitting) return
        submitting = true
        RxNetworkUtils.address(1, 100).subscribe(
            object : NetworkObserver<ApiResponse<List<PlatformAddressModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<PlatformAddressModel>>) {
                    if (t.isSuccess()) {
                        val list = t.data()
                        if (list.isNotEmpty()) {
                            // Prefer addresses with state 1, otherwise fall back to the first one
                            var found = false
                            // Every entry with state 1 is passed to fillMyAddress in turn, so when
                            // several match, the id and texts of the last one remain.
                            list.forEach { bean ->
                                if (bean.state == 1) {
                                    fillMyAddress(bean)
                                    found = true
                                }
                            }
                            if (!found) {
                                fillMyAddress(list[0])
                            }
                        }
                    } else {
                        showToast(t.msg)
                    }
                }

                override fun hideUi() {
                    submitting = false
                }
            }
        )
    }

    private fun submitTroubleshooting() {
        // Nothing is sent without an address id; for example, if the list came back empty and the
        // user picked none, addressId stays -1 and taps are ignored.
        if (isLoading() || addressId == -1) return
        setLoading(true)
        showLoading(getString(R.string.isSubmit))
        RxNetworkUtils.faultStatistics(
            phoneType = getInputText(findViewById(R.id.et_trouble_phone_model)),
            faultType = getFaultType(),
            faultContent = getInputText(findViewById(R.id.et_trouble_phone_detail)),
            sendServe = getSwitchStatus(),
            memberAddressId = addressId
        ).subscribe(
            object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    // The server message is shown whether or not the call succeeded.
                    CommonUtils.showToast(this@TroubleshootingActivity, t.msg)
                    if (t.isSuccess()) {
                        // On success the button is disabled so the report cannot be sent twice,
                        // and the screen closes 3000 ms later.
                        findViewById<TextView>(R.id.tv_troubleshooting).isEnabled = false
                        findViewById<TextView>(R.id.tv_troubleshooting).postDelayed({
                            finish()
                        }, 3000)
                    }
                }

                override fun hideUi() {
                    // Releases both the dialog opened by showLoading and the loading flag set at
                    // the start of this method.
                    hideLoading()
                    setLoading(false)
                }
            }
        )
    }

    private fun getFaultType(): Int {
        // Maps the checked radio to the fault code: screen 1, board 2, voice 3; any other id,
        // including -1 when none is checked, gives 4.
        return when (findViewById<RadioGroup>(R.id.rg_trouble_phone).checkedRadioButtonId) {
            R.id.rb_screen -> 1
            R.id.rb_board -> 2
            R.id.rb_voice -> 3
            else -> 4
        }
    }

    private fun getSwitchStatus(): Int {
        val isChecked = findViewById<SwitchButton>(R.id.sb_trouble).isChecked
        // Switch on sends sendServe 1, off sends 2.
        return if (isChecked.not()) 2 else 1
    }

    private fun updateSubmitButton() {
        val sb_trouble = findViewById<AppCompatEditText>(R.id.et_trouble_phone_model).text.toString().trim()
        val tv_declare_product_name = findViewById<AppCompatEditText>(R.id.et_trouble_phone_detail).text.toString().trim()
        val rg_product = findViewById<RadioGroup>(R.id.rg_trouble_phone).checkedRadioButtonId
        val isAddress1 = findViewById<TextView>(R.id.tv_business_address_phone).text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_trouble_name).text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_business_address).text.isNotEmpty()
        val isAddress = findViewById<TextView>(R.id.tv_trouble_my_name).text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_trouble_my_phone).text.isNotEmpty() &&
                findViewById<TextView>(R.id.tv_trouble_my_address).text.isNotEmpty()
        // True means something is missing. For example, a filled model with an empty detail gives
        // true and the button is disabled. The button is enabled only when both trimmed inputs are
        // non-empty, a radio is checked, and all six address texts have content.
        val isEnable = sb_trouble.isEmpty() || tv_declare_product_name.isEmpty() || rg_product == -1 || isAddress1.not() || isAddress.not()
        findViewById<TextView>(R.id.tv_troubleshooting).isEnabled = isEnable.not()
    }

    private fun fillMyAddress(bean: PlatformAddressModel) {
        // Overwrites addressId, so a later pick through onMessage replaces the address chosen by
        // loadAddressList.
        addressId = bean.id
        findViewById<TextView>(R.id.tv_trouble_my_name).text = bean.addressName
        findViewById<TextView>(R.id.tv_trouble_my_phone).text = bean.phone
        findViewById<TextView>(R.id.tv_trouble_my_address).text = bean.detailsAddress
        updateSubmitButton()
    }

    /**
     * MAIN thread mode lets the views be updated directly; the cast assumes every event with this
     * tag carries a PlatformAddressModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(bean: EventModel) {
        if (bean.tag == "address_phone") {
            fillMyAddress(bean.message as PlatformAddressModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
