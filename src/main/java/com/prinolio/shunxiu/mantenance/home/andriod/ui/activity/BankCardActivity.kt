/*
 * Lists the user's bank cards and lets the user set the default card, delete a card, add one, or
 * pick one as a result. Each list request fetches the whole list, and updateCards replaces the
 * adapter data. The activity registers with EventBus in initView and unregisters in onDestroy. An
 * "add_bankcard" event reloads the list. The add icon opens the add screen only when AppPrefs
 * reports identification; otherwise a real-name dialog opens. When the intent has
 * WITH_RESULT_ACTION set, tapping a card returns it with RESULT_OK and closes the activity.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.BankCardAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.mine.BankCardModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.RealNameDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BankCardActivity : BaseUiActivity() {

    override fun layoutId() = R.layout.activity_bank_card

    /**
     * Assigned in initView. The click listeners and network callbacks below all use it, so they
     * depend on initView having run.
     */
    private lateinit var adapter: BankCardAdapter

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.bank)
        // EventBus throws if a subscriber registers twice, so this check keeps a repeated initView
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)  // 注册EventBus
        }
        // Read once here and captured by onItemClick.
        val withResult = intent.getBooleanExtra("WITH_RESULT_ACTION", false)
        findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
        val drawable = ContextCompat.getDrawable(this, R.mipmap.add_pic)
        // When the drawable cannot be loaded, the icon keeps its default look, but the click
        // listener below is still attached.
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.c_000000))
            val iconSize = resources.getDimension(R.dimen.dp_22).toInt()  // 图标大小
            val padding = resources.getDimension(R.dimen.dp_4).toInt()
            val containerSize = resources.getDimension(R.dimen.dp_24).toInt()  // 容器大小
            drawable.setBounds(0, 0, iconSize, iconSize)
            findViewById<ImageView>(R.id.iv_share).setPadding(padding, padding, padding, padding)
            findViewById<ImageView>(R.id.iv_share).layoutParams.width = containerSize
            findViewById<ImageView>(R.id.iv_share).layoutParams.height = containerSize
            findViewById<ImageView>(R.id.iv_share).setImageDrawable(drawable)
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener{
            // Only identified users reach the add screen. Everyone else is sent to the real-name
            // dialog.
            if(AppPrefs.isIdentification()) {
                ActivityNavigator.launchFragmentClass(this,BankCardAddActivity::class.java)
            }else{
                showRealNameDialog()
            }
        }
        findViewById<MySwipeRefresh>(R.id.sw_bank_card).setLinearLayoutManager()
        adapter = BankCardAdapter()
        adapter.setEmptyView(EmptyView(this))
        val recyclerView = findViewById<MySwipeRefresh>(R.id.sw_bank_card).recycler
        recyclerView.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = true

        adapter.loadMoreModule?.setOnLoadMoreListener {
            requestBankCards()
        }

        // 设置下拉刷新
        findViewById<MySwipeRefresh>(R.id.sw_bank_card).setOnRefreshListener {
            // The flag is cleared so the refresh is not skipped while another list request is in
            // flight. There is no generation check here, so both responses may arrive, and each
            // one replaces the whole list.
            setLoading(false)
            setPage(1)
            requestBankCards()
        }

        // Only registered child views send events to setOnItemChildClickListener. Without this
        // line, checkbox taps would be ignored.
        adapter.addChildClickViewIds(R.id.checkBox)

        // 设置默认银行卡点击监听
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.data[position]
            if (view.id == R.id.checkBox) {
                // Only a card that is not already the default (isDefault == 0) sends a request.
                // Tapping the current default does nothing.
                if(model.isDefault == 0){
                    setDefaultCard(model, position)
                }
            }
        }
        // 设置条目点击
        adapter.setCardListener(object : BankCardAdapter.OnCardClickListener {

            override fun onItemClick(position: Int, mode: BankCardModel) {
               // Without the flag, tapping a card does nothing. With it, the whole card model is
               // put under "bank_card_id", returned with RESULT_OK, and the activity finishes.
               if(withResult){
                   val intent = Intent(this@BankCardActivity, WithdrawalActivity::class.java)
                   intent.putExtra("bank_card_id", mode)
                   setResult(Activity.RESULT_OK, intent)
                   finish()
               }
            }

            override fun onDeleteClick(position: Int, mode: BankCardModel) {
                removeCard(mode) // 执行删除操作
            }
        })

    }

    override fun initListener() {
    }

    override fun initData() {
        // showLoading is paired with hideLoading in the list request's hideUi.
        showLoading()
        requestBankCards()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 处理EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        // Other tags are ignored. The page and the loading flag are reset so the reload is not
        // skipped by a request already in flight.
        if (event.tag == "add_bankcard") {
            setPage(1)
            setLoading(false)
            requestBankCards()
        }
    }


    /**
     * 请求银行卡列表
     */
    private fun requestBankCards() {
        if (!isLoading()) {
            setLoading(true)
            // The request takes no page arguments, so each request returns the whole list;
            // updateCards always replaces the list and ends load-more.
            RxNetworkUtils.getBankCard()
                .subscribe(object : NetworkObserver<ApiResponse<List<BankCardModel>>>(this) {
                    override fun onRxNext(t: ApiResponse<List<BankCardModel>>) {
                        if (t.isSuccess) {
                            updateCards(t.data())
                        } else {
                            this@BankCardActivity.showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                        // Stops the refresh spinner, hides the loading indicator and clears the
                        // flag, so requestBankCards can run again.
                        findViewById<MySwipeRefresh>(R.id.sw_bank_card).setRefreshing()
                        this@BankCardActivity.hideLoading()
                        this@BankCardActivity.setLoading(false)
                    }

                })
        }
    }

    /**
     * 更新数据到适配器
     */
    private fun updateCards(data: List<BankCardModel>) {
        adapter.loadMoreModule?.apply {
            // 关闭加载状态
            loadMoreComplete()

            // 设置数据
            adapter.setList(data)   // 接口不分页，返回完整列表，直接替换

            // 接口返回完整列表，没有更多数据
            // The whole list is already loaded, so load-more ends; passing true hides the
            // end-of-list footer.
            loadMoreEnd(true)
            setPage(getPage() + 1)
        }
    }

    /**
     * 设置默认银行卡
     */
    private fun setDefaultCard(model: BankCardModel, position: Int) {
        // This request ignores the loading flag, and its hideUi does nothing, so it runs alongside
        // list requests.
        RxNetworkUtils.setDefaultBank(model.bankCardUUID)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                  if(t.isSuccess){
                      // Only the tapped position becomes 1, and every other card becomes 0. The
                      // change is made locally, without fetching the list again. Example: A(1),
                      // B(0), C(0), tap B at position 1, giving A(0), B(1), C(0).
                      adapter.data.forEachIndexed { index, bankCardModel ->
                          if(index == position){
                              bankCardModel.isDefault = 1
                          }else{
                              bankCardModel.isDefault = 0
                          }
                      }
                      adapter.notifyDataSetChanged()
                  }
                    // The server message is shown on success and on failure alike.
                    this@BankCardActivity.showToast(t.msg)
                }

                override fun hideUi() {

                }

            })
    }

    /**
     * 删除银行卡
     */
    private fun removeCard(model: BankCardModel) {
        // The loading indicator stays up until hideUi, which also clears the flag that guards
        // requestBankCards.
        showLoading()
        RxNetworkUtils.deleteBankCard(model.bankCardUUID)
            .subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
                override fun onRxNext(t: ApiResponse<Any>) {
                    this@BankCardActivity.showToast(t.msg)
                    if(t.isSuccess){
                        // The row is removed by its model object, not by its position, so rows
                        // that moved since the tap do not change which card is removed.
                        adapter.remove(model)
                    }
                }

                override fun hideUi() {
                    this@BankCardActivity.hideLoading()
                    this@BankCardActivity.setLoading(false)
                }

            })
    }

    private fun showRealNameDialog() {
        val realNameDialog = RealNameDialog(this)
        // Not cancelable, so back and outside taps do not dismiss the dialog. Only its own
        // listener actions are left.
        realNameDialog.setCancelable(false)
        realNameDialog.setDialogListener(object : RealNameDialog.DialogListener {
            override fun yes() {
                // Confirming opens name authentication. close does nothing further.
                ActivityNavigator.launchFragmentClass(this@BankCardActivity, NameAuthenticationActivity::class.java)
            }
            override fun close() {

            }
        })
        realNameDialog.show()
    }
}
