/*
 * Shows a course's diagram images in a vertical list behind a mask that stays up unless the course
 * is bought. newInstance packs the type, the drawing string and the buy and try-see flags.
 * initData shows the mask when buyState is 0 and otherwise fetches diagrams for the drawing
 * string. After a response, the adapter is filled first and then the mask is decided from the
 * adapter's item count.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.class_

import android.os.Bundle
import android.view.View
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.CaseImageAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseDiagramModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import kotlinx.android.synthetic.main.fragment_drawing.*

class DrawingFragment : BaseFragment() {

    companion object DrawingFactory {
        fun newInstance(
            type: Int,
            drawing: String,
            isBuy: Int,
            isTrySee: Int,
        ): DrawingFragment {
            val fragment = DrawingFragment()
            val bundle = Bundle()
            bundle.putInt("class_details_item_type", type)
            bundle.putString("class_drawing", drawing)
            bundle.putInt("class_drawing_buy", isBuy)
            bundle.putInt("class_try_see", isTrySee)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter: CaseImageAdapter? = null
    // A value of 0 means not bought. It keeps the mask shown and stops any request.
    private var buyState = 0
    private var trySeeState = 0
    private var extraFlag = 0

    private fun loadDiagrams(drawing: String) {
        // An empty drawing string sends no request, so the mask stays as it was.
        if (drawing.isEmpty()) return
        RxNetworkUtils.videoToDiagram(drawing)
            .subscribe(object : NetworkObserver<ApiResponse<List<CourseDiagramModel>>>(this) {
                override fun onRxNext(t: ApiResponse<List<CourseDiagramModel>>) {
                    if (t.isSuccess) {
                        refreshDiagrams(t.data())
                    } else {
                        // A failed reply shows the server message, but the mask logic below still
                        // runs.
                        showToast(t.msg)
                    }
                    // This runs after refreshDiagrams, so the count includes the rows just added.
                    if (buyState == 0) {
                        fl_mask.visibility = View.VISIBLE
                    } else {
                        // If the course is bought and has 3 diagrams, the mask is hidden. If it is
                        // bought but has 0, the mask stays and shows no_data, and the list and buy
                        // views are hidden.
                        if ((adapter?.data?.size ?: 0) > 0) {
                            fl_mask.visibility = View.GONE
                        } else {
                            fl_mask.visibility = View.VISIBLE
                            tv_buy_see.text = getString(R.string.no_data)
                            v_video_detail_list.visibility = View.GONE
                            v_buy.visibility = View.GONE
                        }
                    }

                }

                // No loading UI is shown for this request, so there is nothing to hide.
                override fun hideUi() {}
            })
    }

    private fun refreshDiagrams(data: List<CourseDiagramModel>) {
        // New data is appended when rows already exist, and otherwise it replaces the list.
        if ((adapter?.data?.size ?: 0) > 0) {
            adapter?.addData(data)
        } else {
            adapter?.setNewInstance(data)
        }
    }

    override fun initView() {
        msr_case.isEnableRefresh(false)
        msr_case.setLinearLayoutManager()
        adapter = CaseImageAdapter()
        adapter?.setDefault(false)
        msr_case.recycler.adapter = adapter
    }

    override fun initData() {
        arguments?.let { bundle ->
            buyState = bundle.getInt("class_drawing_buy")
            trySeeState = bundle.getInt("class_try_see")
            // If the course is not bought, the mask is shown and no diagrams are requested.
            if(buyState == 0) {
                fl_mask.visibility = View.VISIBLE
            }else {
                val drawing = bundle.getString("class_drawing") as String
                if (drawing.isNotEmpty()) {
                    loadDiagrams(drawing)
                }
            }
        }
    }

    override fun releaseResources() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_drawing
    }
}
