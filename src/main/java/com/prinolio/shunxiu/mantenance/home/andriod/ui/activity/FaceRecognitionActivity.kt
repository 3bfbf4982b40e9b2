/*
 * Face-recognition screen that sets the toolbar title and lets the user tick an agreement box.
 * Each tap on the box flips agreementChecked and swaps its icon between the selected and
 * unselected images.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils

import kotlinx.android.synthetic.main.activity_face_recognition.*

class FaceRecognitionActivity : BaseUiActivity() {
    // Starts as false, so the first tap shows icon_select and the second shows icon_unselect
    // again.
    private var agreementChecked = false

    override fun layoutId(): Int = R.layout.activity_face_recognition

    override fun initData() {
        intent.getStringArrayExtra("real_name")
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.face)
        iv_agreement.setOnClickListener {
            agreementChecked = !agreementChecked
            iv_agreement.setImageDrawable(if(agreementChecked) CommonUtils.getDrawableById(this,R.mipmap.icon_select) else CommonUtils.getDrawableById(this,R.mipmap.icon_unselect))
        }
    }

    override fun initListener() {

    }
}
