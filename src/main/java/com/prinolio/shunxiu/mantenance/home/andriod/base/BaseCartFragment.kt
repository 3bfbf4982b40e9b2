package com.prinolio.shunxiu.mantenance.home.andriod.base

import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver

/**
 * Base of the pages whose items can be put in the cart straight from the list.
 */
abstract class BaseCartFragment : BaseFragment() {

    /**
     * Puts quantity pieces of the goods in the cart; the server's answer is shown as a toast.
     */
    fun addToCart(quantity: Int, goodsUuid: String, types: String) {
        // There is no loading spinner and no cart count refresh. The server's message is shown
        // whether the add worked or not.
        RxNetworkUtils.addCart(goodsUuid, types, quantity).subscribe(object : NetworkObserver<ApiResponse<Any>>(this) {
            override fun hideUi() {
            }

            override fun onRxNext(t: ApiResponse<Any>) {
                showToast(t.msg)
            }
        })
    }
}
