/*
 * Hosts the main tabbed screen: a ViewPager2 with swiping turned off shows the pages from
 * HomeAdapter, and a bottom navigation bar chooses among them. The tab listener only moves the
 * pager, and the page-change callback marks the matching tab as checked, so the pager is the
 * single source of the selected state. The starting page can come from a "start_type" intent extra
 * or, while the activity is alive, from EventBus messages. At startup it also asks the server for
 * the latest version and may offer an update, and it asks for notification permission when
 * notifications are off.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui

import android.content.Intent
import android.net.Uri
import android.os.Process
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.HomeAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VersionModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppInfo
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.NotificationHelper
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.MessageDialog
import com.prinolio.shunxiu.mantenance.home.andriod.view.dialog.PermissionDialog

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.system.exitProcess

class HomeActivity : BaseUiActivity(){

    private var startType: String? = null
    private var updateDialog: MessageDialog? = null
    private var permissionDialog: PermissionDialog?= null


    /**
     * The dialog is created once. Its click listener keeps the VersionModel from the first call,
     * and later calls only refresh the subtitle text.
     */
    private fun showUpdateDialog(versionModel: VersionModel){
        if(updateDialog == null){
            updateDialog = MessageDialog(this).apply {
                setTitle(getString(R.string.version_update))
                setOnClickListener(UpdateClickListener(versionModel,this@HomeActivity))
            }
        }
        updateDialog?.setSubTitle(getString(R.string.upload_yes,versionModel.remark))
        updateDialog?.show()
    }

    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = PermissionDialog(this).apply {
                setDialogListener(object : PermissionDialog.DialogListener {
                    override fun open() {
                        NotificationHelper.openNotificationSettings(this@HomeActivity)
                    }
                })
            }
        }
        permissionDialog?.show()
    }

    private fun checkVersion(){
        RxNetworkUtils.getCheckVersion()
            .subscribe(object : NetworkObserver<ApiResponse<VersionModel>>(this){
                override fun onRxNext(t: ApiResponse<VersionModel>) {
                    if(t.isSuccess()){
                        // Guards against a successful response that carries no data before data()
                        // is read.
                        t.data?.let {
                            val localVersionCode = AppInfo.getVersionCode(this@HomeActivity)
                            val model = t.data()
                            LogUtils2.logDebug("检查更新","最新：${model.versionCode}, 本地=${localVersionCode}")
                            // An update is offered only when the server's code is strictly higher:
                            // with local 12 and remote 13 the dialog opens, and with 13 and 13 it
                            // does not.
                            if(localVersionCode < model.versionCode){
                                showUpdateDialog(model)
                            }
                        }
                   }
                }

                override fun hideUi() {

                }

            })
    }

    override fun layoutId(): Int {
        return R.layout.activity_home
    }

    override fun onPreLayout() {
    }

    override fun initData() {
        try {
            // A missing or unknown value matches no branch and leaves the pager on its default
            // page. The version check below runs in every case.
            startType = intent.getStringExtra("start_type")
            // Page indices follow HomeAdapter order: 0 home, 1 class, 2 live, 3 shop, 4 mine, as
            // does the tab menu.
            when (startType) {
                "start_class" -> if (vp_main.currentItem != 1)
                    vp_main.setCurrentItem(1, false)
                "start_shop" -> if (vp_main.currentItem != 3)
                    vp_main.setCurrentItem(3, false)
                "start_live" -> if (vp_main.currentItem != 2)
                    vp_main.setCurrentItem(2, false)
            }
        }catch (e:Exception){
        }
        checkVersion()
    }

    override fun isLoginRequired() : Boolean {
        return true
    }

    override fun initListener() {
        // The check keeps a repeated call from registering twice. onDestroy removes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if(!NotificationHelper.isNotificationEnabled(this)){
            showPermissionDialog()
        }

        bnv_bottom.inflateMenu(R.menu.tab_menu)
        // Pages within five positions of the current one are kept alive, so pages 0 to 4 stay
        // created once they have been built.
        vp_main.offscreenPageLimit = 5
        vp_main.isUserInputEnabled = false
        vp_main.adapter = HomeAdapter(this)
        // ViewPager2 shows its pages through an inner RecyclerView, and turning off its overscroll
        // removes the edge glow.
        val childAt = vp_main.getChildAt(0)
        if (childAt is RecyclerView) {
            childAt.overScrollMode = View.OVER_SCROLL_NEVER
        }
        vp_main.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bnv_bottom.menu.getItem(position).isChecked = true
            }
        })
        bnv_bottom.setOnNavigationItemSelectedListener {
            when(it.itemId){
                R.id.tab_home -> {
                    if (vp_main.currentItem != 0)
                        vp_main.setCurrentItem(0, false)
                }
                R.id.tab_class -> {
                    if (vp_main.currentItem != 1)
                        vp_main.setCurrentItem(1, false)
                }
                R.id.tab_store -> {
                    if (vp_main.currentItem != 3)
                        vp_main.setCurrentItem(3, false)
                }
                R.id.tab_live -> {
                    if (vp_main.currentItem != 2)
                        vp_main.setCurrentItem(2, false)
                }
                R.id.tab_mine -> {
                    if (vp_main.currentItem != 4)
                        vp_main.setCurrentItem(4, false)
                }
            }
            // Returning false leaves the tab's checked state to onPageSelected, which sets it
            // after the pager moves.
            return@setOnNavigationItemSelectedListener false
        }
    }

    override fun onBackPressed() {
        // Leaving from this screen closes the whole app after the user confirms: this activity and
        // all tracked activities are finished, then the process is ended.
        MessageDialog(this)
            .setOnConfirmClickListener {
                finish()
                ActivityNavigator.finishAll()
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
            .showMessage(getString(R.string.are_you_sure_cancel))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Dismisses any open dialogs so they do not outlive the activity.
        updateDialog?.cancel()
        permissionDialog?.cancel()
    }

    /**
     * Delivered on the main thread, because the pager may only be changed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(bean: EventMessage) {
        when (bean.tag) {
            "start_class", "set_start_class" -> if (vp_main.currentItem != 1)
                vp_main.setCurrentItem(1, false)

            "start_shop" -> if (vp_main.currentItem != 3)
                vp_main.setCurrentItem(3, false)

            "start_live" -> if (vp_main.currentItem != 2)
                vp_main.setCurrentItem(2, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventModel(bean: EventModel){
        if(bean.tag == "psh_mode"){
            // Any sender that uses the "psh_mode" tag must put a BannerVosModel in message,
            // otherwise this cast throws.
            val bannerModel = bean.message as BannerVosModel
            LogUtils2.logInfo("MyMessageReceiver","onEventModel=${bannerModel.linkTypes}, ${bannerModel.bussUuid}")
            ActivityNavigator.openBanner(this,bannerModel)
        }
    }

    /**
     * Holds a strong reference to the activity for as long as the dialog keeps this listener.
     */
    class UpdateClickListener(
        private val versionModel: VersionModel,
        private val activity: HomeActivity
    ): MessageDialog.OnClickListener {
        override fun onYes() {
            // Hands the APK URL to whatever app handles an ACTION_VIEW intent for that URI.
            val uri = Uri.parse(versionModel.apkUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }

        override fun onCancel() {

        }

    }
}
