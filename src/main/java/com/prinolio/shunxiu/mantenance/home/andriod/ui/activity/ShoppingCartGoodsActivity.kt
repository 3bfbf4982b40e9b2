/*
 * Shows the shopping cart in a swipe-refresh list, with a "guess you like" section below it and a
 * bottom bar that switches between pay and delete in edit mode. resetCart increments cartRequest,
 * sets page back to 1 and calls loadCartList. Each network callback keeps the counter value from
 * when its request started and drops its result if a newer reset has happened since. Cart data is
 * wrapped into ProviderShopEntity sections (type 0 valid, 1 invalid, 2 recommendations) and passed
 * to showItems, which replaces or appends them depending on page. The adapter's CartListener
 * updates the total, the select-all icon and the bottom buttons, while cartType decides which
 * optional sections and labels appear.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.ShopGoodsMultipleAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.ShoppingCartGoodsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderShopEntity
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreLoveModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class ShoppingCartGoodsActivity : BaseUiActivity() {

    /**
     * 编辑模式
     */
    private var editMode = false

    private var adapter: ShopGoodsMultipleAdapter? = null

    /**
     * Read from the "type_cart" extra in initView. A value of 2 enables the invalid-item section,
     * the recommendations and the excluding-freight label; 1 shows an EmptyView when the first
     * page has no valid items.
     */
    private var cartType: Int = 2

    /**
     * Generation counter that only resetCart increments. Callbacks compare their captured copy
     * with it, so responses from before a reset are ignored, and so is their hideUi.
     */
    private var cartRequest = 0


    override fun layoutId(): Int = R.layout.activity_shopping_cart

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.shopping_cart)
        setRightText(R.string.edit_string)
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            toggleEditMode()
        }
        findViewById<MySwipeRefresh>(R.id.sw_cart).cancelAnimations()
        findViewById<MySwipeRefresh>(R.id.sw_cart).setLinearLayoutManager()
        // Must be read before setFreightVisible(true) below, because that call checks cartType;
        // with cartType 1 from the intent, the freight label stays hidden.
        cartType = intent.getIntExtra("type_cart", 2)
        setFreightVisible(true)
        val cartListener = object : ShoppingCartGoodsAdapter.CartListener {

            override fun onDelete() {
                resetCart()
            }

            // enableBt alone decides whether pay is clickable; select only changes the select-all
            // icon.
            override fun onSelectChanged(select: Boolean, enableBt: Boolean) {
                findViewById<TextView>(R.id.tv_cart_pay).isEnabled = enableBt
                updateSelectAll(select)
            }

            override fun onItemClick(position: Int, mode: CourseModel) {
            }

            // A total of exactly 0.0 clears the label instead of showing a zero price.
            override fun onPriceChanged(allPrice: Double) {
                findViewById<TextView>(R.id.tv_cart_all_price).text =
                    if (allPrice == 0.0) "" else getString(R.string.store_content_price, CommonUtils.formatDecimal(allPrice))
            }

            // Expects at least three listeners in this order: select-all row, pay, delete. A
            // shorter list throws IndexOutOfBoundsException.
            override fun onActionsReady(click: List<View.OnClickListener>) {
                findViewById<LinearLayout>(R.id.ll_cart).setOnClickListener(click[0])
                findViewById<TextView>(R.id.tv_cart_pay).setOnClickListener(click[1])
                findViewById<TextView>(R.id.tv_cart_del).setOnClickListener(click[2])
            }
        }
        val onStoreItemListener = object : StoreContentAdapter.OnStoreItemListener {
            override fun onItemClick(position: Int, mode: StoreModel) {
                // Tapping a recommended item adds one unit of it to the cart.
                addToCart(1, mode.uuid, mode.types)
            }

            override fun onCartClick(position: Int, mode: StoreModel) {

            }

        }
        adapter = ShopGoodsMultipleAdapter(cartListener, onStoreItemListener)
        adapter?.setDefault(false)
        val rv = findViewById<MySwipeRefresh>(R.id.sw_cart).recycler
        rv.adapter = adapter
        // Load-more reuses loadCartList, which sends the current page state through showItems.
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadCartList() }
        findViewById<MySwipeRefresh>(R.id.sw_cart).setOnRefreshListener { resetCart() }
    }

    /**
     * Shares the loading flag with the list loads and returns silently while one is running. The
     * server message is always toasted, and the cart reloads only on success.
     */
    private fun addToCart(number: Int, uuid: String, type: Int) {
        if (isLoading()) return
        setLoading(true)
        RxNetworkUtils.addCart(uuid, type.toString(), number).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun onRxNext(t: ApiResponse<Any>) {
                showToast(t.msg)
                if (t.isSuccess) {
                    resetCart()
                }
            }

            override fun hideUi() {
                setLoading(false)
            }
        })
    }

    /**
     * 切换编辑模式
     */
    private fun toggleEditMode() {
        // Entering edit mode hides the total, freight note and pay button and shows delete; the
        // title's right text becomes the finish string, or the edit string when leaving.
        editMode = editMode.not()
        (findViewById<TextView>(R.id.tv_title_right)).text = if (editMode) {
            findViewById<TextView>(R.id.tv_cart_all).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cart_all_price).visibility = View.GONE
            setFreightVisible(false)
            findViewById<TextView>(R.id.tv_cart_pay).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cart_del).visibility = View.VISIBLE
            //完成
            getString(R.string.login_finish)

        } else {
            findViewById<TextView>(R.id.tv_cart_all).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cart_all_price).visibility = View.VISIBLE
            setFreightVisible(true)
            findViewById<TextView>(R.id.tv_cart_pay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cart_del).visibility = View.GONE
            //编辑
            getString(R.string.edit_string)
        }
    }

    override fun initData() {
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. A batch smaller than pageSize
     * ends load-more, and page advances after every batch, so a cart batch followed by
     * recommendations advances it twice.
     */
    private fun showItems(data: MutableList<ProviderShopEntity>) {
        val ada = adapter ?: return

        ada.loadMoreModule.loadMoreComplete()
        if (page == 1) {
            ada.setNewInstance(data)
        } else {
            ada.addData(data)
        }
        if (data.size < pageSize) ada.loadMoreModule.loadMoreEnd(true)
        page++
    }


    /**
     * Reloads on every return to the screen; initData is empty, so the first load also starts
     * here.
     */
    override fun onResume() {
        super.onResume()
        resetCart()
    }

    /**
     * 获取购物车内商品
     */
    private fun loadCartList() {
        if (isLoading()) return
        showLoading()
        setLoading(true)
        // Captured so the callbacks below can tell whether a newer resetCart has superseded this
        // request.
        val request = cartRequest
        RxNetworkUtils.cartList(cartType).subscribe(object : NetworkObserver<ApiResponse<StoreCartModel>>(this) {
            override fun onRxNext(t: ApiResponse<StoreCartModel>) {
                if (request != cartRequest) return
                if (t.isSuccess) {
                    val cart = t.data()
                    val list: MutableList<ProviderShopEntity> = mutableListOf()
                    list.add(
                        ProviderShopEntity().apply {
                            // The valid section is always added. Each valid item is tagged with
                            // cartType as its multiItemType.
                            this.type = 0
                            this.validList = cart.validList?.onEach {
                                it.multiItemType = cartType
                            }
                        }
                    )
                    if (cartType == 2) {
                        // The invalid section is added only for cartType 2, and only when that
                        // list is non-empty.
                        if (cart.invalidList.isEmpty().not()) {
                            list.add(
                                ProviderShopEntity().apply {
                                    this.type = 1
                                    this.invalidList = cart.invalidList
                                }
                            )
                        }
                    }
                    if (cartType == 1) {
                        // 首页没有商品时显示空布局
                        if (cart.validList.isEmpty() && page == 1) {
                            adapter?.data?.clear()
                            adapter?.notifyDataSetChanged()
                            adapter?.setEmptyView(EmptyView(this@ShoppingCartGoodsActivity))
                        } else {
                            showItems(list)
                        }
                    } else {
                        showItems(list)
                    }
                }

                // For cartType 2, recommendations are requested here whether or not the cart
                // response succeeded.
                if (cartType == 2) {
                    loadRecommend()
                }

            }

            override fun hideUi() {
                // A stale request returns here so it cannot clear the loading state or refresh
                // indicator of a newer request.
                if (request != cartRequest) return
                hideLoading()
                setLoading(false)
                findViewById<MySwipeRefresh>(R.id.sw_cart).setRefreshing()
            }
        })
    }

    /**
     * 猜你喜欢
     */
    private fun loadRecommend() {
        if (isLoading()) return
        showLoading()
        setLoading(true)
        val request = cartRequest
        RxNetworkUtils.guessYouLike(cartType).subscribe(object : NetworkObserver<ApiResponse<List<StoreLoveModel>>>(this) {
            override fun onRxNext(t: ApiResponse<List<StoreLoveModel>>) {
                if (request != cartRequest) return
                if (t.isSuccess) {
                    val data = t.data()
                    val dataToShow: MutableList<ProviderShopEntity> = mutableListOf()
                    dataToShow.add(
                        ProviderShopEntity().apply {
                            // All recommendations go into one type 2 section, which is appended or
                            // set through showItems like cart pages.
                            this.type = 2
                            this.loveModel = data
                        }
                    )
                    showItems(dataToShow)
                }
            }

            override fun hideUi() {
                if (request != cartRequest) return
                hideLoading()
                setLoading(false)
                findViewById<MySwipeRefresh>(R.id.sw_cart).setRefreshing()
            }
        })
    }

    private fun updateSelectAll(select: Boolean) {
        (findViewById<ImageView>(R.id.iv_cart_select_all)).setImageDrawable(
            if (select) {
                ContextCompat.getDrawable(this, R.mipmap.radio_s)
            } else {
                ContextCompat.getDrawable(this, R.mipmap.radio_n)
            }
        )
    }

    /**
     * 重新获取购物车
     */
    private fun resetCart() {
        // The loading flag is cleared first so the new loadCartList is not blocked by a request
        // still in flight; that older request's result is then dropped by the cartRequest
        // increment.
        setLoading(false)
        page = 1
        (findViewById<TextView>(R.id.tv_cart_all_price)).text = ""
        (findViewById<TextView>(R.id.tv_cart_pay)).isEnabled = false
        updateSelectAll(false)
        cartRequest++
        loadCartList()
    }


    override fun initListener() {
    }

    /**
     * 合计不含邮费
     */
    private fun setFreightVisible(visible: Boolean) {
        // The freight label can show only for cartType 2; for any other type it stays hidden,
        // whatever visible is.
        if (cartType == 2) {
            findViewById<TextView>(R.id.tv_excluding_freight).visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            findViewById<TextView>(R.id.tv_excluding_freight).visibility = View.GONE
        }
    }

}
