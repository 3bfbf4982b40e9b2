/*
 * Collects return-shipping details for a refund. It shows the merchant address from the intent,
 * loads express companies for a popup picker, and enables submit only when a company is picked and
 * a tracking number is typed. Submitting sends the refund uuid, the company id and the number
 * through commitExpressInfo. On success it posts an EventMessage named finish_refund_detail on the
 * default EventBus and closes. The picker and the text watcher both call updateCommitState, so the
 * enabled state is rechecked whichever input changes.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.ExpressCompanyModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.activity_fill_in_logistics.*
import org.greenrobot.eventbus.EventBus

class FillInLogisticsActivity : BaseUiActivity() {

    /**
     * Null until initData's request succeeds; while null, the picker does nothing.
     */
    private var expressCompanies: List<ExpressCompanyModel>? = null
    /**
     * Set only by the picker, and required to be non-null before submit can be enabled.
     */
    private var selectedCompany: ExpressCompanyModel? = null
    private var merchantAddress: String? = null
    private var refundUuid: String? = null

    override fun layoutId(): Int = R.layout.activity_fill_in_logistics

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.fill_in_logistics)
        merchantAddress = intent.getStringExtra("merchantAddress")
        refundUuid = intent.getStringExtra("refundUUID")
        if (!TextUtils.isEmpty(merchantAddress)) {
            // Treated as a comma-joined string: part 0 goes to the left label, part 1 to the
            // centre label and part 2 to the address line. With "A,B,C,D" the address shows C and
            // D is dropped. With "A", only the left label is set.
            val split = merchantAddress!!.split(",")
            if (split.size > 2) {
                tv_merchant_address.text = split[2]
            }
            if (split.size > 1) {
                stv_merchant_name.setCenterString(split[1])
            }
            stv_merchant_name.setLeftString(split[0])
        }
        ll_select_company.setOnClickListener { showCompanyPicker() }
        et_logistics_order_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitState()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        tv_commit.setOnClickListener { submitLogistics() }
    }

    override fun initListener() {
    }

    override fun initData() {
        showLoading()
        RxNetworkUtils.getExpressCompany().subscribe(object : NetworkObserver<ApiResponse<List<ExpressCompanyModel>>>(this) {
            override fun onRxNext(t: ApiResponse<List<ExpressCompanyModel>>) {
                if (t.isSuccess()) {
                    expressCompanies = t.data()
                } else {
                    showToast(t.msg)
                }
            }

            override fun hideUi() {
                hideLoading()
            }
        })
    }

    private fun showCompanyPicker() {
        expressCompanies?.run {
            val listPopupWindow = ListPopupWindow(this@FillInLogisticsActivity)
            // ArrayAdapter shows each company using its toString in the item_bank layout.
            val adapter = ArrayAdapter<ExpressCompanyModel>(this@FillInLogisticsActivity, R.layout.item_bank, this)
            listPopupWindow.setAdapter(adapter)
            listPopupWindow.setOnItemClickListener { parent, view, position, id ->
                val selectItem = this[position]
                // position indexes the same list the adapter was built from, so it maps directly
                // to a company.
                tv_logistics_company.text = selectItem.name
                selectedCompany = selectItem
                listPopupWindow.dismiss()
                updateCommitState()
            }
            // Anchored to the company label so the list opens against it.
            listPopupWindow.anchorView = tv_logistics_company
            listPopupWindow.show()
        }
    }

    private fun updateCommitState() {
        val text = et_logistics_order_number.text.toString().trim()
        // Both conditions must hold, so a number typed before any pick leaves submit disabled
        // until a company is chosen.
        tv_commit.isEnabled = text.isNotEmpty() && selectedCompany != null
    }

    private fun submitLogistics() {
        val number = et_logistics_order_number.text.toString().trim()
        // Nothing is sent without a refund uuid from the intent. selectedCompany!! relies on the
        // enable rule having required a pick.
        refundUuid?.run {
            showLoading()
            RxNetworkUtils.commitExpressInfo(this, selectedCompany!!.id, number).subscribe(object : NetworkObserver<ApiResponse<Any>>(this@FillInLogisticsActivity) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess()) {
                        // Posted before finish so that any subscriber to this message name can
                        // react while this screen closes.
                        EventBus.getDefault().post(EventMessage("finish_refund_detail", ""))
                        finish()
                    }
                    // The server message is toasted for both success and failure.
                    showToast(t.msg)
                }

                override fun hideUi() {
                    hideLoading()
                }
            })
        }
    }
}
