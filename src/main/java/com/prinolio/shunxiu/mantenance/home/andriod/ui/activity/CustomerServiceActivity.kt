/*
 * Opens the customer-service chat screen. After the storage and phone-state permission check,
 * initChat registers an init listener, builds a KfStartHelper and starts the chat SDK with a
 * display name and an id. A signed-in user is sent with the stored user name and id. A visitor
 * gets a numbered tourist name and a fresh random UUID, so the visitor id changes each time
 * initChat runs.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.Manifest
import android.text.TextUtils

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.view.MySwipeRefresh
import com.m7.imkfsdk.KfStartHelper
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.moor.imkf.IMChatManager
import com.moor.imkf.listener.InitListener
import com.moor.imkf.requesturl.RequestUrl
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils

import java.util.UUID

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_customer_service.*

class CustomerServiceActivity : BaseUiActivity() {
    private lateinit var kfHelper: KfStartHelper

    // Set to true only by the SDK's init-success callback, never by this class directly.
    private var initSuccess = false

    override fun layoutId(): Int = R.layout.activity_customer_service

    override fun initData() {
    }

    override fun initView() {
        initToolbar()
        setToolbarTitle(R.string.customer_service)
        sw_customer.isEnableRefresh(false)
        sw_customer.setLinearLayoutManager()
        // initChat is passed as the callback for the permission check on WRITE_EXTERNAL_STORAGE
        // and READ_PHONE_STATE, so the SDK is not started from initView itself.
        PermissionXUtil.checkPermission(this, {
            initChat()
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    override fun initListener() {
    }

    private fun initChat() {
        // The listener is registered before initSdkChat, so the result of this initialisation
        // reaches it.
        IMChatManager.getInstance().setOnInitListener(object : InitListener {
            override fun onInitFailed(errorCode: Int) {
                LogUtils.e("初始化客服SDK失败："+errorCode)
            }

            override fun oninitSuccess() {
                initSuccess = true
            }
        })
        kfHelper = KfStartHelper(this)

        //游客编号，不足4位前面补0
        var random = Random.nextInt(1, 10000).toString()
        while (random.length < 4) {
            random = "0$random"
        }
        // The choice depends on whether userId is empty, not userName, so a signed-in user with an
        // empty name is sent an empty nickname.
        val nickName =
            if (TextUtils.isEmpty(AppPrefs.userId)) getString(R.string.tourist, random) else AppPrefs.userName
        var schoolId = AppPrefs.userId
        if (TextUtils.isEmpty(schoolId)) {
            schoolId = UUID.randomUUID().toString()
        }
        // The SDK's request base is set before initSdkChat runs.
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST)
        kfHelper.initSdkChat("YOUR_ACCESS_ID", nickName, schoolId)
    }
}
