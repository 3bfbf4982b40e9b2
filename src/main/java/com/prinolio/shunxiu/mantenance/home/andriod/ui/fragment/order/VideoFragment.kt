/*
 * Shows the fragment_wallet_details layout with no views, data or listeners set up; create returns
 * a new instance without arguments.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment

class VideoFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_wallet_details

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {

    }

    companion object {
        fun create(): VideoFragment {
            return VideoFragment()
        }
    }
}
