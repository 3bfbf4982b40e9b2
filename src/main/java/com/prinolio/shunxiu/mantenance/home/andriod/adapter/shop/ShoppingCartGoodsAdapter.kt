/*
 * Shows cart rows of two kinds, course rows and goods rows, and keeps each row's checked state in
 * a SparseBooleanArray keyed by the row's position in data, which setNewInstance rebuilds and
 * addData extends. A tap on a row's check icon updates that map, reports all-selected,
 * any-selected and the selected total through CartListener, then rebinds every row. Quantity
 * buttons and bulk delete go to the network through RxNetworkUtils. The inherited emptyViewEnabled
 * flag is set before each request and cleared in the observer's hideUi, so only one request runs
 * at a time. setCartListener has to be called to hand out the select-all, confirm and delete click
 * handlers.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.base.BaseMultiItemAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreCartListModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.MoneyCalculator
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberLayout
import com.luck.picture.lib.tools.ToastUtils
import org.greenrobot.eventbus.EventBus

class ShoppingCartGoodsAdapter : BaseMultiItemAdapter<StoreCartListModel, BaseViewHolder>() {

    /**
     * Holds the type of the row that convert bound last, and deleteSelectedCarts sends it with the
     * ids; it stays 2, the goods type, until a row is bound.
     */
    private var cartType: Int = 2
    /**
     * Rows added later by setNewInstance or addData start with this value, so after select-all new
     * rows arrive already checked.
     */
    private var allSelected: Boolean = false
    /**
     * The key is a row's index in data and the value says whether it is checked; the price, id and
     * model lookups index data with these keys, so keys must stay in step with data.
     */
    private val selectedMap = SparseBooleanArray()
    private var listener: CartListener? = null

    init {
        // 课程
        addItemType(1, R.layout.item_shopping_class_cart)
        // 物品
        addItemType(2, R.layout.item_shopping_goods_cart)
    }

    /**
     * Returns true as soon as one checked row is found; an empty map gives false.
     */
    fun hasSelectedItem(): Boolean {
        for (checked in selectedMap.valueIterator()) {
            if (checked) {
                return true
            }
        }
        return false
    }

    /**
     * The three handlers are passed in a fixed order (select-all, confirm order, delete), so the
     * receiver must pick them by index in that order.
     */
    fun setCartListener(listener: CartListener) {
        this.listener = listener

        val actions = listOf(
            View.OnClickListener { onSelectAllClick(it) },
            View.OnClickListener { onConfirmOrderClick(it) },
            View.OnClickListener { onDeleteClick(it) }
        )
        listener.onActionsReady(actions)
    }

    /**
     * 全选/取消所有
     */
    fun selectAllItems(all: Boolean) {
        // Stored first so rows added after this call get the same state.
        allSelected = all
        // Only keys already in the map change; the map holds one key per row loaded through
        // setNewInstance or addData.
        for (positionIndex in selectedMap.keyIterator()) {
            selectedMap.put(positionIndex, all)
        }

        // A full rebind is needed because the check icon of every row may change.
        notifyDataSetChanged()
    }

    override fun setNewInstance(list: MutableList<StoreCartListModel>?) {
        // A null list leaves the old map in place.
        if (list != null) {
            resetSelection(list)
        }
        super.setNewInstance(list)
    }

    override fun addData(newData: Collection<StoreCartListModel>) {
        // New rows are keyed after the existing positions so current rows keep their state.
        val start = data.size
        // For example, with 3 rows already shown and 2 new ones, keys 3 and 4 are written before
        // super.addData grows data.
        newData.forEachIndexed { indexed, _ ->
            selectedMap.put(start + indexed, allSelected)
        }
        super.addData(newData)
    }

    override fun convert(holder: BaseViewHolder, item: StoreCartListModel) {
        val itemType = holder.itemViewType
        // Type 1 rows use the course binder and type 2 rows the goods binder, matching the
        // addItemType calls in init; any other type is left unbound.
        when (itemType) {
            1 -> {
                cartType = 1
                bindClassItem(holder, item)
            }
            2 -> {
                cartType = 2
                bindGoodsItem(holder, item)
            }
        }

    }

    private fun onQuantityTextClick(view: View) {

    }

    private fun bindClassItem(holder: BaseViewHolder, model: StoreCartListModel) {
        val position = holder.absoluteAdapterPosition
        val imageView = holder.getView<ImageView>(R.id.iv_item_cart_image)
        ImageLoader.loadCover(context, model.coverUrl, imageView, rounded)
        // VIP users see vipPrice and others see price; calculateSelectedPrice makes the same
        // choice.
        val price =
            if (App.ContextHolder.isVip()) {
                model.vipPrice
            } else {
                model.price
            }
        val formatPrice = CommonUtils.formatDecimal(price)
        holder.setText(R.id.iv_item_cart_title, model.title)
            .setText(R.id.iv_item_cart_price, context.getString(R.string.store_content_price, formatPrice))
            ?.setText(R.id.tv_item_details, model.simpleIntroduce)

        // On course rows the member box always shows the VIP price, whatever the user's status.
        val memberLayout = holder.getView<MemberLayout>(R.id.ml_item_details)
        val vipPrice = CommonUtils.formatDecimal(model.vipPrice)
        memberLayout.setText(vipPrice)
        memberLayout.visibility = View.VISIBLE

        val selector = holder.getView<ImageView>(R.id.iv_item_cart_select)
        val index = holder.bindingAdapterPosition
        // SparseBooleanArray.get returns false for a missing key, so a row without an entry shows
        // as unchecked.
        val hasSelected = selectedMap.get(index)
        val drawable =
            if (hasSelected) {
                ContextCompat.getDrawable(context, R.mipmap.radio_s)
            } else {
                ContextCompat.getDrawable(context, R.mipmap.radio_n)
            }
        selector.setImageDrawable(drawable)
        selector.setOnClickListener {
            // hasSelected is the state read at bind time; flipping it stays correct because the
            // notifyDataSetChanged below rebinds the row and reads the new state.
            selectedMap.put(holder.bindingAdapterPosition, !hasSelected)
            // The listener gets all-selected and any-selected first, then the new total.
            listener?.onSelectChanged(isAllSelected(), hasSelectedItem())
            listener?.onPriceChanged(calculateSelectedPrice())
            notifyDataSetChanged()
        }
    }

    private fun bindGoodsItem(holder: BaseViewHolder, model: StoreCartListModel) {
        val position = holder.absoluteAdapterPosition
        val imageView = holder.getView<ImageView>(R.id.iv_item_cart_image)
        ImageLoader.loadCover(context, model.coverUrl, imageView, rounded)
        holder.getView<TextView>(R.id.et_shop_number).apply {
            text = model.quantity.toString()
            setOnClickListener(::onQuantityTextClick)
        }
        val price = if (App.ContextHolder.isVip()) model.vipPrice else model.price
        val formatPrice = CommonUtils.formatDecimal(price)
        holder.setText(R.id.iv_item_cart_title, model.title)
            .setText(R.id.iv_item_cart_price, context.getString(R.string.store_content_price, formatPrice))
        // Minus and plus both call updateQuantity with the position read at bind time; the shown
        // quantity changes only after the server answers.
        holder.getView<ImageView>(R.id.iv_shop_del).setOnClickListener {
            updateQuantity(model.cartUUID, false, model, position)
        }
        holder.getView<ImageView>(R.id.iv_shop_add).setOnClickListener {
            updateQuantity(model.cartUUID, true, model, position)
        }
        val selector = holder.getView<ImageView>(R.id.iv_item_cart_select)
        val index = holder.bindingAdapterPosition
        val hasSelected = selectedMap.get(index)
        val drawable =
            if (hasSelected) {
                ContextCompat.getDrawable(context, R.mipmap.radio_s)
            } else {
                ContextCompat.getDrawable(context, R.mipmap.radio_n)
            }
        selector.setImageDrawable(drawable)
        selector.setOnClickListener {
            selectedMap.put(holder.bindingAdapterPosition, !hasSelected)
            listener?.onSelectChanged(isAllSelected(), hasSelectedItem())
            listener?.onPriceChanged(calculateSelectedPrice())
            notifyDataSetChanged()
        }
    }

    /**
     * Sums unit price times quantity over checked rows, using vipPrice for VIP users. For example,
     * checked rows at 10.5 x 2 and 3.0 x 1 give 21.0 + 3.0 = 24.0; with no checked rows the result
     * is 0.0.
     */
    private fun calculateSelectedPrice(): Double {
        var result = 0.0
        for (key in selectedMap.keyIterator()) {
            if (!selectedMap.get(key)) {
                continue
            }
            val model = data[key]
            val price =
                if (App.ContextHolder.isVip()) {
                    MoneyCalculator.multiply(
                        model.vipPrice, model.quantity
                    )
                } else {
                    MoneyCalculator.multiply(
                        model.price, model.quantity
                    )
                }
            result += price
        }

        return result
    }

    /**
     * An empty map returns true, so with no rows onSelectAllClick treats the list as fully
     * selected.
     */
    private fun isAllSelected(): Boolean {
        for (checked in selectedMap.valueIterator()) {
            if (!checked) {
                return false
            }
        }
        return true
    }

    /**
     * Collects the cartUUID of each checked row in key order; deleteSelectedCarts sends this list.
     */
    private fun getSelectedCartUuids(): List<String> {
        val ids = mutableListOf<String>()
        for (key in selectedMap.keyIterator()) {
            if (!selectedMap.get(key)) {
                continue
            }
            ids.add(data[key].cartUUID)
        }
        return ids
    }

    /**
     * Returns the checked models in key order; onConfirmOrderClick sends them with the
     * confirm-order event.
     */
    private fun getSelectedModels(): List<StoreCartListModel> {
        val models = mutableListOf<StoreCartListModel>()
        for (key in selectedMap.keyIterator()) {
            if (!selectedMap.get(key)) {
                continue
            }
            models.add(data[key])
        }
        return models
    }

    /**
     * Old keys are cleared first so entries from a previous list don't remain, then each new index
     * gets the current allSelected value.
     */
    private fun resetSelection(list: MutableList<StoreCartListModel>) {
        selectedMap.clear()
        list.forEachIndexed { indexed, _ ->
            selectedMap.put(indexed, allSelected)
        }
    }

    /**
     * Ignored while a request is already in progress (emptyViewEnabled), so repeated taps send one change at a
     * time.
     */
    private fun updateQuantity(cartUuid: String, subOrAdd: Boolean, model: StoreCartListModel, position: Int) {
        // Because the flag is set before subscribing, a second tap that comes before the reply
        // returns here.
        if (emptyViewEnabled) {
            return
        }
        emptyViewEnabled = true
        RxNetworkUtils.subOrAdd(cartUuid, subOrAdd).subscribe(
            QuantityUpdateObserver(
                model, subOrAdd, this, position
            )
        )
    }

    private fun deleteSelectedCarts() {
        val ids = getSelectedCartUuids()
        // Nothing is sent when no row is checked or another request is still open.
        if (emptyViewEnabled || ids.isEmpty()) {
            return
        }
        emptyViewEnabled = true
        // The request carries cartType, the type of the row bound last, together with the selected
        // ids.
        RxNetworkUtils.delCart(cartType, ids).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
                emptyViewEnabled = false
            }

            // On success only onDelete is called; this code changes neither data nor the selection
            // map, so the rows stay until the list is replaced, for example through
            // setNewInstance, which also resets the map.
            override fun onRxNext(t: ApiResponse<Any>) {
                if (t.isSuccess()) {
                    listener?.onDelete()
                } else {
                    ToastUtils.s(context, t.msg)
                }
            }
        })
    }

    /**
     * Observer for one plus or minus request; it keeps the row model and its bound position so
     * that a success refreshes only that row.
     */
    private class QuantityUpdateObserver(
        private val model: StoreCartListModel,
        private val add: Boolean,
        private val adapter: ShoppingCartGoodsAdapter,
        private val position: Int
    ) : NetworkObserver<ApiResponse<Any>>(adapter) {
        override fun hideUi() {
            adapter.emptyViewEnabled = false
        }

        override fun onRxNext(t: ApiResponse<Any>) {
            if (t.isSuccess()) {
                // The local count changes by one only after the server confirms, so 3 becomes 4 on
                // add or 2 on minus, and the new total is then pushed to the listener.
                model.quantity =
                    model.quantity + if (add) {
                        1
                    } else {
                        -1
                    }
                adapter.notifyItemChanged(position)
                adapter.listener?.onPriceChanged(adapter.calculateSelectedPrice())
            } else {
                // On failure the server message is shown and the quantity stays as it was.
                ToastUtils.s(adapter.context, t.msg)
            }
        }

    }

    private fun onSelectAllClick(view: View?) {
        // Computed before the map changes: if every row was checked, all rows get unchecked and
        // the listener gets (false, false); otherwise all rows get checked and it gets (true,
        // true).
        val oldAllSelected = isAllSelected()
        selectAllItems(!oldAllSelected)
        listener?.onSelectChanged(!oldAllSelected, !oldAllSelected)
        listener?.onPriceChanged(calculateSelectedPrice())
    }

    private fun onConfirmOrderClick(view: View?) {
        // The sticky post comes before the launch so that the order screen can still read the
        // selected models when it registers, although it starts after the event was sent.
        EventBus.getDefault().postSticky(EventModel("confirm_order", getSelectedModels()))
        ActivityNavigator.launchFragmentClass(context, ConfirmOrderActivity::class.java)
    }

    private fun onDeleteClick(view: View?) {
        deleteSelectedCarts()
    }

    /**
     * Callbacks to the screen that hosts the cart; onSelectChanged gets all-selected first and
     * any-selected second, the second passed as enableBt.
     */
    interface CartListener {
        fun onItemClick(position: Int, mode: CourseModel)
        fun onSelectChanged(select: Boolean, enableBt: Boolean)
        fun onPriceChanged(allPrice: Double)
        fun onActionsReady(click: List<View.OnClickListener>)
        fun onDelete()
    }
}
