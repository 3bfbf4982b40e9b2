/*
 * Placeholder fragment: create returns a new instance, and it only inflates
 * fragment_wallet_details, with no view setup, listeners or data loading.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.order

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment

class CaseDiagramFragment : BaseFragment() {

    companion object Factory {
        fun create(): CaseDiagramFragment = CaseDiagramFragment()
    }

    override fun initView() {

    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_details
    }
}
