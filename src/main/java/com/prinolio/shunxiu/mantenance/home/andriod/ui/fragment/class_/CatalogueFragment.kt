/*
 * Course catalogue list filled only by a sticky "refresh_chat" EventBus event, not by initData.
 * Registering in initView also delivers the most recent sticky EventModel posted earlier, which is
 * handled only if its tag is refresh_chat. Each such event builds a fresh ClassChatAdapter, gives
 * it the buy and trial values from the arguments and sets the event's list as its data.
 * Unregistering in onDestroyView stops events while the view is gone; the next initView registers
 * again and receives the sticky event again.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.os.Bundle
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassChatAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.CatalogueModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CatalogueFragment : BaseFragment() {
    /**
     * Read from the arguments on each refresh event and passed to setBuyState; a missing argument
     * reads as 0.
     */
    private var isBuy: Int = 0
    private var isTrySee: Int = 0
    private var adapter: ClassChatAdapter? = null
    companion object Factory {
        fun create(type: Int, model: String, isBuy: Int, isTrySee: Int): CatalogueFragment {
            val fragment = CatalogueFragment()
            val bundle = Bundle().apply {
                putInt("class_details_item_type", type)
                putString("class_drawing", model)
                putInt("class_drawing_buy", isBuy)
                putInt("class_try_see", isTrySee)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_catalogue
    }

    override fun initData() {

    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<MySwipeRefresh>(R.id.msr_layout).isEnableRefresh(false)
        requireView().findViewById<MySwipeRefresh>(R.id.msr_layout).setLinearLayoutManager()
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the removal for a registration still present at destroy time; the isRegistered
        // test makes a second call harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public fun onMessage(event: EventModel){
        when (event.tag) {
            "refresh_chat" -> {
                val args = arguments
                // Without arguments the event is ignored and the list keeps its current adapter.
                args?.let{
                    isBuy = args.getInt("class_drawing_buy")
                    isTrySee = args.getInt("class_try_see")
                    // Unchecked cast: the message must be a MutableList<CatalogueModel>, otherwise
                    // the error appears later when the adapter reads an element.
                    val models = event.message as MutableList<CatalogueModel>
                    // A new adapter replaces the old one on every event, so nothing from an
                    // earlier event is kept.
                    adapter = ClassChatAdapter().apply {
                        setDefault()
                    }
                    requireView().findViewById<MySwipeRefresh>(R.id.msr_layout).recycler.adapter = adapter
                    adapter?.setBuyState(isBuy, isTrySee)
                    adapter?.setNewInstance(models)
                }

            }
        }
    }

    override fun initListener() {}

}
