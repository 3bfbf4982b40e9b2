/*
 * Shows the outcome of a payment from intent extras and sends the user on to the next screen.
 * pay_result picks the success or failure text, icon and button label. A pay_type_price above zero
 * reveals the amount row. pay_type chooses between the mall screens ("pay_goods_cart") and the
 * generic home and order screens, and class_type is forwarded to OrderActivity. Both buttons
 * finish this activity after launching the next screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.LiveText

class PaymentResultsActivity : BaseUiActivity() {
    /**
     * When the extra is absent this stays null, and keep-shopping then opens StoreDetailsActivity.
     */
    private var payType: String? = null
    private var payResult: Boolean = false
    /**
     * The value -1.0 marks "no price" and keeps the amount row hidden, because only values above
     * zero show it.
     */
    private var payTypePrice: Double = -1.0
    /**
     * The default of 1 matches the getIntExtra default and is what OrderActivity receives when no
     * class_type is supplied.
     */
    private var classType: Int = 1

    override fun layoutId(): Int {
        return R.layout.activity_payment_results
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.payment_results)
        // If reading an extra throws, the remaining fields keep their defaults; for example,
        // payResult stays false and the failure UI is shown.
        try {
            payType = intent.getStringExtra("pay_type")
            classType = intent.getIntExtra("class_type", 1);
            payResult = intent.getBooleanExtra("pay_result",false)
            payTypePrice = intent.getDoubleExtra("pay_type_price",-1.0)
            // For example, 12.5 shows "12.5", while 0.0 or an absent extra leaves the row hidden.
            if(payTypePrice > 0){
                findViewById<LinearLayout>(R.id.ll_pay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_money).text = payTypePrice.toString()
            }
        } catch (e: Exception) {

        }
        // Only the label of tv_live_see depends on payResult; its click target depends only on
        // payType.
        if(payResult){
            findViewById<TextView>(R.id.tv_pay_result).text = getString(R.string.payment_successful)
            findViewById<ImageView>(R.id.iv_pay_result).setImageResource( R.mipmap.pic_pay)
            findViewById<TextView>(R.id.tv_live_see).text = getString(R.string.view_order)
        }else{
            findViewById<TextView>(R.id.tv_pay_result).text = getString(R.string.payment_failed)
            findViewById<ImageView>(R.id.iv_pay_result).setImageResource(R.mipmap.ic_pay_failed)
            findViewById<TextView>(R.id.tv_live_see).text = getString(R.string.order_list)
        }

        findViewById<LiveText>(R.id.tv_keep_shopping).setOnClickListener {
            // The elvis branch runs when payType is null and opens StoreDetailsActivity instead of
            // the home screen.
            payType?.run {
                // A cart payment opens home with "start_shop"; any other non-null type opens home
                // with no extra argument.
                if(this == "pay_goods_cart"){
                    ActivityNavigator.openHome(this@PaymentResultsActivity,"start_shop");
                }else{
                    ActivityNavigator.openHome(this@PaymentResultsActivity)
                }
            }?:let {
                ActivityNavigator.launchFragmentClass(this@PaymentResultsActivity, StoreDetailsActivity::class.java)
            }
            finish()
        }

        //查看订单
        findViewById<TextView>(R.id.tv_live_see).setOnClickListener {
            val intent2 = Intent()
            // Cart payments go to MallOrderActivity without class_type; every other type goes to
            // OrderActivity with class_type.
            if(payType == "pay_goods_cart"){
                intent2.setClass(this@PaymentResultsActivity, MallOrderActivity::class.java)
            }else{
                intent2.setClass(this@PaymentResultsActivity, OrderActivity::class.java)
                intent2.putExtra("class_type",classType)
            }
            // 打开
            ActivityNavigator.launchFragmentIntent(this@PaymentResultsActivity,intent2)
            finish()
        }
    }

    override fun initData() {

    }

    override fun loadData() {

    }
}
