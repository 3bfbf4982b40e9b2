/*
 * Shows, in a two-column grid, the store items the server returns for a model string and an item
 * type, and adds an item to the cart when it is tapped. initData takes both values from the
 * arguments and sends the first request. A refresh or a sticky "refresh_tools" event resets to
 * page 1, and the event also replaces the model string with its message. requestStores drops
 * replies from before the last reset, hands the list to showStores, and then picks an empty view
 * that depends on the item type.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.StoreContentAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseCartFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.EmptyView
import kotlinx.android.synthetic.main.fragment_tools.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToolsFragment : BaseCartFragment() {

    private var adapter: StoreContentAdapter? = null

    /**
     * Sent with the request and also chooses the empty view, where 0 gets the inflated layout. It
     * is set from the arguments in initData and again on each refresh_tools event.
     */
    private var itemType = 0
    /**
     * The model string sent with the request; while it is empty, requestStores sends nothing.
     */
    private var itemModel = ""
    /**
     * Each request captures this value; a refresh or event bumps it, so replies to earlier
     * requests are ignored.
     */
    private var requestGeneration = 0

    /**
     * Page 1 replaces, later pages append. The request does not send page and returns the whole
     * set, so load-more ends after every reply.
     */
    private fun showStores(data: List<StoreModel>) {
        adapter?.apply {
            loadMoreModule.loadMoreComplete()

            if (page == 1) {
                setNewInstance(data)
            } else {
                addData(data)
            }

            loadMoreModule.loadMoreEnd(true)

            page = page + 1
        }
    }

    private fun requestStores() {
        // Drops load-more triggers while a request is out; resets clear isLoading first.
        if (isLoading) return
        if (itemModel.isNotEmpty()) {
            isLoading = true
            // Example: a request goes out at generation 0, then a refresh_tools event bumps it to
            // 1 and sends again; the late reply from the first sees 0 != 1 and changes nothing.
            val generation = requestGeneration
            RxNetworkUtils.videoToIntroduce(itemModel, itemType)
                .subscribe(
                    object : NetworkObserver<ApiResponse<List<StoreModel>>>(this) {
                        override fun hideUi() {
                            // Only the current request may clear isLoading, so a stale reply
                            // cannot release the guard early.
                            if (generation != requestGeneration) return
                            isLoading = false
                        }

                        override fun onRxNext(t: ApiResponse<List<StoreModel>>) {
                            if (generation != requestGeneration) return
                            // No else branch: a failed reply leaves the grid unchanged and shows
                            // no message.
                            if (t.isSuccess) {
                                // showStores runs before the empty check, so an empty reply on
                                // page 1 first clears the grid and ends load-more, and only then
                                // is the empty view chosen.
                                showStores(t.data())

                                t.data().apply {
                                    when {
                                        this.isNullOrEmpty() -> {
                                            when (itemType) {
                                                0 -> {
                                                    // For type 0, the empty view is include_tools_see
                                                    // inflated without a parent, with its frame shown,
                                                    // its title set to the no_data string, and its
                                                    // drawable_02 and view_2 parts hidden.
                                                    val view =
                                                        LayoutInflater.from(requireContext()).inflate(
                                                            R.layout.include_tools_see,
                                                            null,
                                                            false
                                                        )
                                                    val fl = view.findViewById<FrameLayout>(R.id.fl)
                                                    fl.visibility = View.VISIBLE
                                                    val drawableTextTitle =
                                                        view.findViewById<TextView>(R.id.dtt_title)
                                                    drawableTextTitle.text = getString(R.string.no_data)
                                                    val drawableText02 =
                                                        view.findViewById<DrawableText02>(R.id.drawable_02)
                                                    drawableText02.visibility = View.GONE
                                                    val view2 = view.findViewById<View>(R.id.view_2)
                                                    view2.visibility = View.GONE
                                                    adapter?.setEmptyView(view)
                                                }
                                                else -> adapter?.setEmptyView(EmptyView(context))
                                            }
                                        }
                                        else -> adapter?.removeEmptyView()
                                    }
                                }
                            }
                        }
                    })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tools
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        sw_class_item.isEnableRefresh(false)
        sw_class_item.setGridLayoutManager(2)
        sw_class_item.addGridSpaceItemDecoration()

        adapter = StoreContentAdapter()

        sw_class_item.recycler.adapter = adapter

        adapter?.apply {
            setDefault(false)

            // requestStores sends no page, so a load-more request asks for the same set as the
            // first one.
            loadMoreModule.setOnLoadMoreListener {
                requestStores()
            }
        }

        sw_class_item.setOnRefreshListener {
            // Clearing isLoading and bumping the generation lets page 1 be requested at once, even
            // while an older request is still out.
            isLoading = false
            requestGeneration++
            page = 1
            requestStores()
        }

        adapter?.setOnStoreItemListener(object : StoreContentAdapter.OnStoreItemListener {

            override fun onItemClick(position: Int, mode: StoreModel) {
                // A tap calls addToCart with the item's uuid and the fixed values 1 and "7".
                addToCart(1, mode.uuid, "7")
            }

            override fun onCartClick(position: Int, mode: StoreModel) {

            }
        })
    }

    override fun initListener() {

    }

    override fun onDestroyView() {
        // The isRegistered check makes the repeat in onDestroy a no-op once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, the latest EventMessage posted as sticky is delivered here as soon as initView
     * registers. A refresh_tools posted before this fragment existed therefore still triggers a
     * request, and so does one for each ToolsFragment registering while the event stays posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessage(event: EventMessage) {
        when (event.tag) {
            "refresh_tools" -> {
                // Needs the arguments: without them the event is ignored. The type is re-read from
                // the arguments while the model comes from the message, so the fragment keeps its
                // type but switches model.
                arguments?.apply {
                    itemType = this.getInt("class_details_item_type")
                    isLoading = false
                    requestGeneration++
                    page = 1
                    itemModel = event.message
                    requestStores()
                }
            }
        }
    }

    override fun initData() {
        val args = arguments

        if (args != null) {
            itemType = args.getInt("class_details_item_type")
            // The as String cast fails if the key is absent; newInstance always stores it. An
            // empty model is stopped inside requestStores.
            itemModel = args.getString("class_details_item_model") as String
            requestStores()
        }
    }

    companion object {
        /**
         * uuid is stored under class_details_item_model and becomes the starting itemModel in
         * initData.
         */
        fun newInstance(type: Int, uuid: String): ToolsFragment {
            val fragment = ToolsFragment()
            val args = Bundle()
            args.putInt("class_details_item_type", type)
            args.putString("class_details_item_model", uuid)
            fragment.arguments = args
            return fragment
        }
    }
}
