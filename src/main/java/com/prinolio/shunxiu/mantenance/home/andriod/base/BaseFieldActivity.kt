package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.content.Intent
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.OfflineModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.view.FieldStudyDialog
import org.greenrobot.eventbus.EventBus

/**
 * Base of the offline course screens: booking a course pays its deposit first (isPay 0), then
 * signs up with name, phone and remark in the FieldStudyDialog (appointment 0).
 */
abstract class BaseFieldActivity : BaseUiActivity() {
    /**
     * The offline course the sign-up goes to.
     */
    private var uuid: String = ""
    private var dialog: FieldStudyDialog? = null

    /**
     * Reloads the course data after a sign-up went through.
     */
    abstract fun refreshData()

    /**
     * Call this before a sign-up can be sent, because signUp posts whatever uuid holds at that
     * moment.
     */
    fun saveUuid(uuid: String) {
        this.uuid = uuid
    }

    fun openDetail(model: OfflineModel) {
        // isPay 0 always takes the deposit path. Otherwise the dialog opens only when appointment
        // is 0, and any other combination does nothing.
        if (model.isPay == 0) {
            // The deposit is bought like any single item; the order screen reads it from the
            // sticky event and lists it under the field study orders (class_type 4).
            val payNow = StorePayNowModel(model.types.toString(), model.uuid, 1, "")
            payNow.multiItemType = 1
            // The event is posted sticky before the order screen is launched, so it is already
            // waiting when that screen reads it.
            EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", payNow))
            val intent = Intent(this, ConfirmOrderActivity::class.java)
            intent.putExtra("class_type", 4)
            ActivityNavigator.launchFragmentIntent(this, intent)
        } else if (model.appointment == 0) {
            // There is one dialog per activity. Later taps reuse it, clear the old text and
            // replace the listener, so only the latest onYes runs.
            val signUp = dialog ?: FieldStudyDialog(this).also { dialog = it }
            signUp.clearText()
            signUp.setOnClickListener(object : FieldStudyDialog.OnClickListener {
                override fun onYes(name: String, phone: String, remark: String) {
                    signUp(name, phone, remark)
                }
            })
            signUp.show()
        }
    }

    private fun signUp(title: String, phone: String, remark: String) {
        // The observer's hideUi ends this loading state.
        showLoading()
        RxNetworkUtils.addOffline(uuid, title, phone, remark).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
                hideLoading()
            }

            // The server message is shown whether or not the sign-up succeeded. The course data is
            // reloaded only on success.
            override fun onRxNext(t: ApiResponse<Any>) {
                showToast(t.msg)
                if (t.isSuccess()) {
                    refreshData()
                }
            }
        })
    }
}
