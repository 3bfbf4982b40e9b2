/*
 * Shows a bottom sheet where the user picks a variant from a list and a quantity, then confirms.
 * setData loads the list and shows the first item. Picking a row in CartAdapter calls showItem
 * again, which replaces model and inventory and resets the quantity. The plus and minus buttons
 * move showInventory between 1 and the item's inventory. Confirming writes that count into the
 * selected model's buyInventory and passes the model to the listener.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.shop.CartAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePropertyModel
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh

class CartDialog : Dialog {
    private var listener: OnClickListener? = null
    private var model: StorePropertyModel? = null
    /**
     * Stock of the item shown, taken from item.inventory in showItem and used as the upper limit
     * for the plus button.
     */
    private var inventory: Int = 1
    /**
     * The quantity on screen. Minus never takes it below 1, and plus never takes it above
     * inventory.
     */
    private var showInventory: Int = 1
    private var adapter: CartAdapter? = null

    interface OnClickListener {
        fun onYes(model: StorePropertyModel)
    }

    constructor(context: Context) : this(context, 0)
    constructor(context: Context, themeResId: Int) : super(context, R.style.cart_dialog) {
        setContentView(R.layout.dialog_cart)
        window?.setGravity(Gravity.BOTTOM)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet is as wide as the screen and
        // sits at the bottom.
        window?.setLayout(-1, -2)


        findViewById<ImageView>(R.id.iv_cart_close).setOnClickListener {
            cancel()
        }

        // The list only offers choices, so pull-to-refresh is turned off.
        findViewById<MySwipeRefresh>(R.id.mr_cart).isEnableRefresh(false)
        findViewById<MySwipeRefresh>(R.id.mr_cart).setLinearLayoutManager()
        adapter = CartAdapter()
        findViewById<MySwipeRefresh>(R.id.mr_cart).recycler.adapter = adapter

        findViewById<ImageView>(R.id.iv_cart_del).setOnClickListener {
            if (showInventory > 1) {
                showInventory--
                findViewById<TextView>(R.id.et_cart_number).text = showInventory.toString()
            }
        }
        findViewById<ImageView>(R.id.iv_cart_add).setOnClickListener {
            // For example, with inventory 3, taps go 1 → 2 → 3, and further taps do nothing.
            if (showInventory < inventory) {
                showInventory++
                findViewById<TextView>(R.id.et_cart_number).text = showInventory.toString()
            }
        }
        findViewById<TextView>(R.id.tv_cart_yes).apply {
            this.setOnClickListener {
                cancel()
                model?.let {
                    // This changes the shared model object itself, so the list data passed to
                    // setData now holds this quantity too.
                    it.buyInventory = showInventory
                    listener?.onYes(it)
                }

            }
        }
    }

    /**
     * Every selection resets the quantity to 1 because each variant has its own stock limit.
     */
    private fun showItem(item: StorePropertyModel) {
        model = item
        inventory = item.inventory
        findViewById<TextView>(R.id.tv_cart_one).text = context.getString(R.string.limit, inventory.toString())
        findViewById<TextView>(R.id.tv_goods_desc).text = item.description
        ImageLoader.loadImage(context, item.coverPicture, findViewById<ImageView>(R.id.iv_cart_icon))
        // VIP members see vipPrice, and everyone else sees price.
        findViewById<TextView>(R.id.tv_goods_price).text = if (App.ContextHolder.isVip()) item.vipPrice.toString() else item.price.toString()

        showInventory = 1
        if (inventory > 0) {
            findViewById<TextView>(R.id.et_cart_number).setText("1")
        } else {
            findViewById<TextView>(R.id.et_cart_number).setText("0")
        }

        // With no stock the confirm button is disabled, so onYes cannot fire for that item.
        findViewById<TextView>(R.id.tv_cart_yes).apply { isEnabled = inventory > 0 }
    }

    fun setData(data: MutableList<StorePropertyModel>) {
        // The first item is shown before the list is bound, so the detail area is never blank
        // while data exists.
        if (!data.isEmpty()) {
            showItem(data[0])
            adapter?.setNewInstance(data)
            adapter?.setListener(object : CartAdapter.OnPropertySelectListener {
                override fun onPropertySelected(position: Int, item: StorePropertyModel) {
                    showItem(item)
                }

            })
        } else {
            // With an empty list, the adapter is removed and the detail views keep whatever they
            // showed before.
            findViewById<MySwipeRefresh>(R.id.mr_cart).recycler.adapter = null
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

}
