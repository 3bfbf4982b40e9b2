/*
 * Form screen for creating or editing an address, backed by two models. PlatformAddressModel holds
 * the name, phone, detail and switch state, and AddressDetailsModel holds the province, city and
 * area. initData chooses the mode from the "address_edit" intent extra; in edit mode it fills the
 * fields and fetches the area details from the server. Each keystroke, region pick and detail load
 * reruns updateSaveState, which enables saving only for a complete form. Saving copies the fields
 * into the platform model, sends both models with isDefault, and on success posts an event and
 * closes the screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.AddressDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlatformAddressModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.kyleduo.switchbutton.SwitchButton
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import org.greenrobot.eventbus.EventBus

class AddAddressActivity : BaseUiActivity() {
    private var cityPicker: JDCityPicker? = null
    /**
     * This stays null in edit mode until loadAddressDetails succeeds, and submitAddress does
     * nothing while it is null.
     */
    private var addressDetails: AddressDetailsModel? = null
    private var platformAddress: PlatformAddressModel? = null
    /**
     * Set in initData to true in edit mode and false for a new address, then passed as the last
     * argument to addOrUpdate.
     */
    private var isDefault = true

    private fun initCityPicker() {
        val cityConfig: JDCityConfig = JDCityConfig.Builder().build()
        // PRO_CITY_DIS makes the picker ask for province, city and district in turn.
        cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS
        cityPicker = JDCityPicker().apply {
            init(this@AddAddressActivity)
            setConfig(cityConfig)
            setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(province: ProvinceBean, city: CityBean, district: DistrictBean) {
                    // The pick is stored only in addressDetails. The label shows the three names
                    // joined with no separator, so province A, city B and district C give "ABC",
                    // and that label text is what updateSaveState checks.
                    addressDetails?.province = province.name
                    addressDetails?.city = city.name
                    addressDetails?.area = district.name
                    "${addressDetails?.province}${addressDetails?.city}${addressDetails?.area}".apply {
                        findViewById<TextView>(R.id.tv_add_location_detail).text = this
                    }
                    updateSaveState()
                }

                override fun onCancel() {

                }
            })
        }
    }

    private fun addInputWatchers() {
        // All three fields recheck the save button on every change, reading name, phone and detail
        // fresh from the views each time.
        findViewById<AppCompatEditText>(R.id.et_add_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<AppCompatEditText>(R.id.et_add_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveState()

            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<AppCompatEditText>(R.id.et_add_address_detail).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun loadAddressDetails(mode: PlatformAddressModel) {
        // The shared isLoading flag blocks a second request while one is running; hideUi clears it
        // through setLoading(false).
        if (isLoading) {
            return
        }
        setLoading(true)
        RxNetworkUtils
            .detailsOne(mode.id)
            .subscribe(object : NetworkObserver<ApiResponse<AddressDetailsModel>>(this) {
                override fun onRxNext(t: ApiResponse<AddressDetailsModel>) {
                    if (t.isSuccess) {
                        // The server model replaces addressDetails as a whole. The detail text set
                        // from it overrides what initData copied from the intent.
                        addressDetails = t.data()
                        "${addressDetails?.province}${addressDetails?.city}${addressDetails?.area}".apply {
                            findViewById<TextView>(R.id.tv_add_location_detail).text = this
                        }
                        findViewById<AppCompatEditText>(R.id.et_add_address_detail).setText(addressDetails?.detailsAddress)
                        updateSaveState()
                    } else
                        showToast(t.msg)
                }

                override fun hideUi() {
                    setLoading(false)
                }
            })
    }

    private fun submitAddress(mode: PlatformAddressModel) {
        // Both guards return silently, so no toast is shown while a request runs or before the
        // details have loaded.
        if (isLoading || addressDetails == null) {
            return
        }
        setLoading(true)
        RxNetworkUtils
            .addOrUpdate(addressDetails!!, mode, isDefault)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    if (t.isSuccess) {
                        showToast(t.msg)
                        // The "address_edit"/"success" message is posted on the default EventBus
                        // before this screen closes.
                        EventBus.getDefault().post(EventMessage("address_edit", "success"))
                        finish()
                    } else
                        showToast(t.msg)
                }

                override fun hideUi() {
                    setLoading(false)
                }
            })
    }

    private fun updateSaveState() {
        val name = findViewById<AppCompatEditText>(R.id.et_add_name).text.toString().trim()
        val phone = findViewById<AppCompatEditText>(R.id.et_add_phone).text.toString().trim()
        val detail = findViewById<AppCompatEditText>(R.id.et_add_address_detail).text.toString().trim()
        // Location is read from the label, not from addressDetails, so the check matches what the
        // user sees.
        val location = findViewById<TextView>(R.id.tv_add_location_detail).text.toString().trim()
        val tel = CommonUtils.isPhoneNumber(phone)
        // Save is enabled only when name, detail and location are non-empty and the phone passes
        // CommonUtils.isPhoneNumber.
        findViewById<TextView>(R.id.tv_address_save).isEnabled = name.isNotEmpty() && tel && detail.isNotEmpty() && location.isNotEmpty()
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.add_address)
        addInputWatchers()
        initCityPicker()
        findViewById<TextView>(R.id.tv_address_save).setOnClickListener {
            // platformAddress is set in both branches of initData; while it is null the click does
            // nothing. state maps the switch to 1 when checked and 0 otherwise.
            platformAddress?.apply {
                detailsAddress = findViewById<AppCompatEditText>(R.id.et_add_address_detail).text.toString().trim()
                addressName = findViewById<AppCompatEditText>(R.id.et_add_name).text.toString().trim()
                phone = findViewById<AppCompatEditText>(R.id.et_add_phone).text.toString().trim()
                state = if (findViewById<SwitchButton>(R.id.sb_trouble).isChecked) 1 else 0
            }?.let { submitAddress(it) }
        }
        findViewById<TextView>(R.id.tv_add_location_detail).setOnClickListener {
            checkLogin()
            cityPicker?.showCityPicker()
        }
    }

    override fun initData() {
        // When the extra is present the screen is in edit mode: fields are prefilled and details
        // are fetched. When it is absent, empty models are created, so addressDetails is non-null
        // at once and saving only waits on the form.
        val serializableExtra: PlatformAddressModel? = intent.getSerializableExtra("address_edit") as PlatformAddressModel?
        if (serializableExtra != null) {
            isDefault = true
            platformAddress = serializableExtra
            setToolbarTitle(R.string.edit_address)
            findViewById<AppCompatEditText>(R.id.et_add_name).setText(platformAddress!!.addressName)
            findViewById<AppCompatEditText>(R.id.et_add_phone).setText(platformAddress!!.phone)
            findViewById<AppCompatEditText>(R.id.et_add_address_detail).setText(platformAddress!!.detailsAddress)
            // The switch shows on only when state is exactly 1; any other value shows it off.
            findViewById<SwitchButton>(R.id.sb_trouble).isChecked = platformAddress!!.state == 1
            loadAddressDetails(platformAddress!!)
        } else {
            isDefault = false
            addressDetails = AddressDetailsModel()
            platformAddress = PlatformAddressModel()
        }

    }

    override fun initListener() {

    }
}
