/*
 * Fetches the lecturer and course introduction for a course uuid taken from the arguments and
 * shows it. initData sends a single request. On success updateViews fills in the avatar, the
 * lecturer's name and introduction, and the course text rendered as HTML; a failed response only
 * shows a toast.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.live

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.TeacherIntroductionModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader

class IntroduceFragment : BaseFragment() {

    // uuid: 课程id
    private var itemUuid: String? = null

    private fun updateViews(data: TeacherIntroductionModel) {
        // attachedActivity() may be null if the fragment is detached, in which case the avatar is
        // skipped.
        attachedActivity()?.let { act ->
            ImageLoader.loadImage(act, data.lecturerHeadimg, requireView().findViewById(R.id.iv_teacher))
        }
        requireView().findViewById<TextView>(R.id.tv_teacher_name).text = data.lecturerName
        requireView().findViewById<TextView>(R.id.tv_teacher_intro).text = data.lecturerIntroduce
        // 支持html文本
        if (!TextUtils.isEmpty(data.lessonIntroduce)) {
            // Line breaks are converted to <br> first, because HTML parsing treats plain newlines
            // as spaces.
            requireView().findViewById<TextView>(R.id.tv_course_intro).text =
                Html.fromHtml(CommonUtils.newlineToBr(data.lessonIntroduce))
        }
    }

    override fun initView() {

    }

    override fun initData() {
        itemUuid = arguments?.getString("class_details_item_model")
        // With no uuid, no request is made and every view keeps its layout defaults.
        itemUuid?.let {
            RxNetworkUtils.getTeacherIntroduction(it)
                .subscribe(object : NetworkObserver<ApiResponse<TeacherIntroductionModel>>(this) {
                    override fun onRxNext(t: ApiResponse<TeacherIntroductionModel>) {
                        if (t.isSuccess()) {
                            val data = t.data()
                            updateViews(data)
                        } else {
                            showToast(t.getMsg())
                        }
                    }

                    override fun hideUi() {

                    }
                })
        }
    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_introduce
    }


    companion object IntroduceArgsFactory {
        /**
         * As in InteractionFragment, arguments are set only for a non-null model string, which is
         * stored under the key initData reads; type is not read here.
         */
        fun newInstance(type: Int, model: String?): IntroduceFragment {
            val fragment = IntroduceFragment()
            if (model != null) {
                val bundle = Bundle()
                bundle.putInt("class_details_item_type", type)
                bundle.putSerializable("class_details_item_model", model)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
