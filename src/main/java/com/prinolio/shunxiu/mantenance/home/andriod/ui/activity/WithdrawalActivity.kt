/*
 * Runs the withdrawal screen. On load it fetches the balance and the default bank card. It then
 * shows either an add-card entry or a card panel with name, tail number, fee, and a background and
 * logo loaded through Glide. Tapping the panel or the add-card entry opens BankCardActivity for a
 * result with request code 300, and the returned card replaces the one shown and is sent to the
 * server as the default. The commit button checks three things in order: that a card id is set,
 * that the amount does not exceed the balance, and whether the user is identified. It then opens
 * either the pay-password dialog, which leads to the withdraw request, or the real-name dialog.
 * bankCardId and balance are shared state written by loadData and onActivityResult and read by
 * checkAndWithdraw.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.DefaultBankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.InputPayPasswordDialog
import com.pelrinex.thirdpart.blankj.utilcode.util.ConvertUtils

/**
 * 提现
 */
class WithdrawalActivity : BaseUiActivity() {

    /**
     * -1 means no card is known yet, and checkAndWithdraw refuses to go on while it holds this
     * value; it is set from the default card in loadData or from the card returned to
     * onActivityResult.
     */
    private var bankCardId: Int = -1

    /**
     * Fee of the default card as received in loadData.
     */
    private var fee = 0.0

    /**
     * 额度
     */
    private var balance: Double = 0.0

    /**
     * Shows the loader, then fills the balance and card panel from the default-card reply; the
     * observer's hideUi hides the loader again.
     */
    override fun loadData() {
        showLoading()
        RxNetworkUtils.getDefaultBankCard()
            .subscribe(object : NetworkObserver<ApiResponse<DefaultBankCardModel>>(this) {
                override fun onRxNext(response: ApiResponse<DefaultBankCardModel>) {
                    if (response.isSuccess()) {
                        val data = response.data()
                        // Stored before the card check, so the balance limit in checkAndWithdraw
                        // applies whether or not a card is bound.
                        balance = data.balance
                        // The withdraw-all button copies this formatted text into the amount
                        // field, so the formatted value is what gets submitted in that case.
                        findViewById<TextView>(R.id.tv_withdrawal_money).setText(CommonUtils.formatDecimal(data.balance))
                        //若未绑定银行卡 显示绑定银行卡
                        if (data.bankCard == null) {
                            // With no card the panel is hidden and bankCardId stays -1, so commit
                            // shows the select-card toast.
                            findViewById<SuperTextView>(R.id.stv_add_bankcard).setVisibility(View.VISIBLE)
                            findViewById<RelativeLayout>(R.id.rl_withdrawal).setVisibility(View.GONE)
                        } else {
                            val bankCard = data.bankCard!!
                            findViewById<SuperTextView>(R.id.stv_add_bankcard).setVisibility(View.GONE)
                            findViewById<RelativeLayout>(R.id.rl_withdrawal).setVisibility(View.VISIBLE)
                            bankCardId = bankCard.bankCardId
                            fee = bankCard.fee
                            //银行卡名称
                            if (!TextUtils.isEmpty(bankCard.bankName)) {
                                findViewById<DrawableText02>(R.id.dt_bank_card_label).setText(bankCard.bankName)
                            }
                            //手续费
                            if (bankCard.fee > 0) {
                                findViewById<SuperTextView>(R.id.stv_fee).setCenterString(CommonUtils.formatDecimal(bankCard.fee))

                            } else {
                                findViewById<SuperTextView>(R.id.stv_fee).setCenterString("-")
                            }
                            //尾号
                            if (!TextUtils.isEmpty(bankCard.tailNumber)) {
                                findViewById<TextView>(R.id.tv_bank_card_tail).setText(getString(R.string.bank_tail, bankCard.tailNumber))
                            }
                            // The target asks for a bitmap of screen width minus 30 dp by 70 dp;
                            // e.g. on a 1080 px wide screen at density 3 that is about 990 x 210
                            // px.
                            Glide.with(this@WithdrawalActivity)
                                .asBitmap()
                                .load(data.bankCard!!.backgroundUrl)
                                .into<SimpleTarget<Bitmap>>(
                                    object : SimpleTarget<Bitmap>(
                                        ScreenUtils2.getScreenWidth(this@WithdrawalActivity) - ConvertUtils.dp2px(
                                            15f + 15f
                                        ), ConvertUtils.dp2px(70f)
                                    ) {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                                        ) {
                                            // The loaded bitmap becomes the panel background; if
                                            // loading fails the layout's own background stays.
                                            findViewById<RelativeLayout>(R.id.rl_withdrawal).setBackground(BitmapDrawable(resource))
                                        }
                                    })
                            //设置logo
                            Glide.with(this@WithdrawalActivity)
                                .asBitmap()
                                .load(data.bankCard!!.logoUrl)
                                .into<SimpleTarget<Bitmap>>(
                                    object : SimpleTarget<Bitmap>(
                                        ConvertUtils.dp2px(36f),
                                        ConvertUtils.dp2px(36f)
                                    ) {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                                        ) {
                                            findViewById<DrawableText02>(R.id.dt_bank_card_label).setIcon(
                                                BitmapDrawable(
                                                    resource
                                                )
                                            )
                                        }
                                    })

                        }
                    } else {
                        // On a failed reply only the server message is shown and the views keep
                        // their layout defaults.
                        showToast(response.msg)
                    }
                }

                // Hides the loader shown at the start of loadData.
                override fun hideUi() {
                    hideLoading()
                }
            })

    }

    override fun layoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {
        bindEditTextChangeListener()
        initToolbar()
        setToolbarTitle(R.string.withdrawal)
        // The toolbar's share icon slot is reused as the entry to the withdrawal record screen.
        findViewById<ImageView>(R.id.iv_share).setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_nav_record_recharge))
        findViewById<ImageView>(R.id.iv_share).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            //提现记录
            ActivityNavigator.launchFragmentClass(this, WithdrawalRecordActivity::class.java)
        }
        //选择银行卡
        findViewById<RelativeLayout>(R.id.rl_withdrawal).setOnClickListener {
            // Request code 300 is the only one onActivityResult acts on; the extra asks
            // BankCardActivity to hand the picked card back.
            val intent = Intent(this@WithdrawalActivity, BankCardActivity::class.java)
            intent.putExtra("WITH_RESULT_ACTION", true)
            ActivityNavigator.startIntentForResult(
                this@WithdrawalActivity,
                intent,
                300
            )
        }
        findViewById<TextView>(R.id.tv_withdrawal_all).setOnClickListener {
            // Copies the displayed balance text; setting it fires the text watcher, which enables
            // commit if the value is above zero.
            val withdrawMoney = findViewById<TextView>(R.id.tv_withdrawal_money).getText().toString().trim()
            findViewById<AppCompatEditText>(R.id.et_withdrawal_money).setText(withdrawMoney)
        }
        findViewById<TextView>(R.id.tv_withdrawal_commit).setOnClickListener { checkAndWithdraw() }
        //添加银行卡
        findViewById<SuperTextView>(R.id.stv_add_bankcard).setOnClickListener {
            val intent = Intent(this@WithdrawalActivity, BankCardActivity::class.java)
            intent.putExtra("WITH_RESULT_ACTION", true)
            ActivityNavigator.startIntentForResult(
                this@WithdrawalActivity,
                intent,
                300
            )
        }
    }

    override fun releaseResources() {
    }

    private fun bindEditTextChangeListener() {
        // Enables commit only when the trimmed input parses as a number above zero; e.g. "" or
        // "abc" become 0.0 and disable it, while "12.5" enables it.
        findViewById<AppCompatEditText>(R.id.et_withdrawal_money).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                val input = findViewById<AppCompatEditText>(R.id.et_withdrawal_money).getText().toString().trim()
                findViewById<TextView>(R.id.tv_withdrawal_commit).setEnabled(!input.isEmpty() && (input.toDoubleOrNull() ?: 0.0) > 0)
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    /**
     * Checks run in a fixed order: card chosen, then amount within balance, then identification
     * decides which dialog opens.
     */
    private fun checkAndWithdraw() {
        if (bankCardId == -1) {
            showToast(getString(R.string.select_bank_card))
            return
        }
        val input = findViewById<AppCompatEditText>(R.id.et_withdrawal_money).getText().toString().trim()
        // Equality passes; e.g. with balance 100.0, "100" goes on and "150" stops with the
        // not-enough-money toast.
        if (input.toDouble() > balance) {
            showToast(getString(R.string.no_enough_money))
            return
        }
        //若认证通过, 显示输入支付密码弹窗
        if (AppPrefs.isIdentification()) {
            // The amount is read from the field again and handed to the dialog, which shows it as
            // the price.
            showPayPasswordDialog(findViewById<AppCompatEditText>(R.id.et_withdrawal_money).getText().toString().toDouble())
            return
        }
        //实名验证弹窗
        showRealNameDialog()

    }

    private fun showPayPasswordDialog(withdrawMoney: Double) {
        val dialog = InputPayPasswordDialog(this)
        dialog!!.setPrice(withdrawMoney)
        dialog.showForgetPassword()
        // The callback captures this amount, so editing the field after the dialog opens does not
        // change what is withdrawn.
        dialog.setOnPayClickListener { s -> doWithdraw(withdrawMoney, s) }
        dialog.show()
    }

    /**
     * 提现接口
     */
    private fun doWithdraw(withdrawMoney: Double, payPassword: String) {
        // Sends amount, the current bankCardId and the entered pay password; the loader is hidden
        // in hideUi.
        showLoading()
        RxNetworkUtils.doWithdraw(withdrawMoney, bankCardId, payPassword)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {

                override fun hideUi() {
                    hideLoading()
                    hideLoading()
                }

                override fun onRxNext(response: ApiResponse<Any>) {
                    if (response.isSuccess()) {
                        // On success the screen closes; the server message is shown on success and
                        // failure alike.
                        finish()
                    }
                    showToast(response.msg)
                }

            })

    }

    /**
     * 实名验证弹窗
     */
    private fun showRealNameDialog() {
        // Built inline with the dialog style; the close icon only dismisses it, while the auth
        // button dismisses it and then opens NameAuthenticationActivity.
        val dialog = Dialog(this, R.style.dialog)
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_real_name_verify, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvAuth = contentView.findViewById<TextView>(R.id.tv_auth)
        tvAuth.setOnClickListener {
            dialog.dismiss()
            //去提现,进行实名验证
            ActivityNavigator.launchFragmentClass(this@WithdrawalActivity, NameAuthenticationActivity::class.java)
        }
        ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(contentView)
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 300 with RESULT_OK and non-null data is handled; any
        // other result leaves the current card in place.
        if (requestCode == 300 &&
            resultCode == RESULT_OK && data != null
        ) {
            // The extra under "bank_card_id" holds the whole BankCardModel as a Serializable, not
            // just an id.
            val bankCardModel =
                data.getSerializableExtra("bank_card_id") as BankCardModel
            // Later commits use this card; balance is not reloaded here.
            bankCardId = bankCardModel.bankCardId
            showBankCard(bankCardModel)
            // The server is told to make this card the default, keyed by its UUID instead of the
            // numeric id.
            setDefaultBank(bankCardModel.bankCardUUID)
        }
    }

    /**
     * Shows the card panel for a returned card the same way loadData does for the default card,
     * except that the fee line is not touched.
     */
    private fun showBankCard(bankCardModel: BankCardModel) {
        findViewById<SuperTextView>(R.id.stv_add_bankcard).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.rl_withdrawal).setVisibility(View.VISIBLE)
        //银行卡名称
        if (!TextUtils.isEmpty(bankCardModel.bankName)) {
            findViewById<DrawableText02>(R.id.dt_bank_card_label).setText(bankCardModel.bankName)
        }
        //尾号
        if (!TextUtils.isEmpty(bankCardModel.tailNumber)) {
            findViewById<TextView>(R.id.tv_bank_card_tail).setText(getString(R.string.bank_tail, bankCardModel.tailNumber))
        }
        //设置背景
        Glide.with(this)
            .asBitmap()
            .load(bankCardModel.backgroundUrl)
            .into<SimpleTarget<Bitmap>>(
                object : SimpleTarget<Bitmap>(
                    ScreenUtils2.getScreenWidth(this@WithdrawalActivity) - ConvertUtils.dp2px(
                        15f + 15f
                    ), ConvertUtils.dp2px(70f)
                ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        findViewById<RelativeLayout>(R.id.rl_withdrawal).setBackground(BitmapDrawable(resource))
                    }
                })
        //设置logo
        Glide.with(this)
            .asBitmap()
            .load(bankCardModel.logoUrl)
            .into<SimpleTarget<Bitmap>>(
                object : SimpleTarget<Bitmap>(ConvertUtils.dp2px(36f), ConvertUtils.dp2px(36f)) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        findViewById<DrawableText02>(R.id.dt_bank_card_label).setIcon(BitmapDrawable(resource))
                    }
                })
    }

    /**
     * Runs without the loader, so hideUi has nothing to hide; the server message is shown whatever
     * the outcome.
     */
    private fun setDefaultBank(bankCardUUID: String) {
        RxNetworkUtils.setDefaultBank(bankCardUUID)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {

                override fun hideUi() {

                }

                override fun onRxNext(response: ApiResponse<Any>) {
                    showToast(response.msg)
                }

            })
    }
}
