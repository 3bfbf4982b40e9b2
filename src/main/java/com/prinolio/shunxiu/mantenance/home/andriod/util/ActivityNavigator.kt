package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoModel
import com.prinolio.shunxiu.mantenance.home.andriod.ui.HomeActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.LoginActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CaseDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ClassDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CustomerServiceActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveBookingDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.SearchActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ShoppingCartGoodsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoDetailsActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoPackageDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.WebActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment.store.StoreDetailsActivity

/**
 * Every screen change of the app goes through here. A context that is not an Activity (an
 * adapter's, the application's) starts the screen in a new task.
 */
object ActivityNavigator {

    /**
     * The activities alive in this process, kept through the callbacks App registers.
     */
    private val activities = mutableListOf<Activity>()

    /**
     * The list fills only once these callbacks are registered with the Application; until then
     * finishAll finishes nothing.
     */
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Kept in creation order and removed on destroy, so the list holds only activities not
            // yet destroyed.
            activities.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun launchFragmentClass(context: Context?, cls: Class<*>) {
        launchFragmentIntent(context, Intent(context, cls))
    }

    fun launchFragmentIntent(context: Context?, intent: Intent) {
        // A null context is not an Activity either, but the ?. below then starts nothing.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
    }

    /**
     * The result arrives in activity's onActivityResult under requestCode, 0 unless given.
     */
    fun startIntentForResult(activity: Activity, intent: Intent, requestCode: Int = 0) {
        activity.startActivityForResult(intent, requestCode)
    }

    fun finishAll() {
        // Iterates a copy, so removals by onActivityDestroyed cannot change the list while it is
        // walked.
        activities.toList().forEach { it.finish() }
    }

    /**
     * The login screen on a fresh task: nothing of the old session stays under it.
     */
    fun openLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // CLEAR_TASK takes effect only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * startType picks the home tab: "start_class", "start_live" or "start_shop"; empty keeps the
     * first one.
     */
    fun openHome(context: Context, startType: String = "") {
        val intent = Intent(context, HomeActivity::class.java)
        // The extra is always put, even when empty; HomeActivity reads it under "start_type".
        intent.putExtra("start_type", startType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * type: 1 home, 2 courses, 3 store.
     */
    fun openSearch(context: Context, type: Int) {
        launchFragmentIntent(context, Intent(context, SearchActivity::class.java).putExtra("type_search", type))
    }

    /**
     * type: 1 course cart, 2 goods cart.
     */
    fun openShoppingCart(context: Context, type: Int) {
        launchFragmentIntent(context, Intent(context, ShoppingCartGoodsActivity::class.java).putExtra("type_cart", type))
    }

    fun openStoreDetails(context: Context, model: StoreModel) {
        launchFragmentIntent(context, Intent(context, StoreDetailsActivity::class.java).putExtra("store_item_details", model))
    }

    /**
     * Opens content by its types: 1 video, 2 case, 3 course; other types open nothing.
     */
    fun openByType(context: Context, model: ContentModel) {
        // Courses take the model under "class_detail", videos and cases under
        // "class_details_type"; each screen reads its own key.
        val intent = when (model.types) {
            1 -> Intent(context, VideoDetailsActivity::class.java).putExtra("class_details_type", model)
            2 -> Intent(context, CaseDetailsActivity::class.java).putExtra("class_details_type", model)
            3 -> Intent(context, ClassDetailsActivity::class.java).putExtra("class_detail", model)
            else -> return
        }
        launchFragmentIntent(context, intent)
    }

    fun openContentByFields(
        context: Context, uuid: String, title: String, price: Double, vipPrice: Double,
        coverUrl: String, count: Int, simpleIntroduce: String, types: Int
    ) {
        // The eighth ContentModel field is left empty here.
        openByType(context, ContentModel(uuid, title, price, vipPrice, coverUrl, count, simpleIntroduce, "", types))
    }

    /**
     * classType tells the course screen where it was opened from; "class_notes" opens its notes tab.
     */
    fun openClassDetails(context: Context, model: ContentModel, classType: String) {
        val intent = Intent(context, ClassDetailsActivity::class.java)
        intent.putExtra("class_detail", model)
        intent.putExtra("class_type", classType)
        launchFragmentIntent(context, intent)
    }

    fun openCourseReview(context: Context, uuid: String) {
        launchFragmentIntent(context, Intent(context, CourseReviewActivity::class.java).putExtra("EXTRA_VIDEO_REVIEW_UUID", uuid))
    }

    /**
     * A banner or push message leads, by linkTypes, to content of the same types as the favourites
     * (1 video, 2 case, 3 course, 4 live series, 5 goods, 6 video package) named by bussUuid;
     * any other banner with an Android link opens that page.
     */
    fun openBanner(context: Context?, banner: BannerVosModel?) {
        // A null context or banner opens nothing.
        if (context == null || banner == null) return
        when (banner.linkTypes) {
            // A banner carries no price or count, so those are 0 and the cover comes from
            // bannerUrl.
            1, 2, 3 -> openByType(context, ContentModel(banner.bussUuid, banner.title, 0.0, 0.0,
                banner.bannerUrl, 0, "", "", banner.linkTypes))
            4 -> launchFragmentIntent(context, Intent(context, LiveBookingDetailsActivity::class.java)
                .putExtra("EXTRA_VIDEO_REVIEW_UUID", banner.bussUuid))
            5 -> openStoreDetails(context, StoreModel(banner.bussUuid, banner.bannerUrl, 0.0, banner.title, 0.0, 7))
            6 -> launchFragmentIntent(context, Intent(context, VideoPackageDetailActivity::class.java)
                .putExtra("video_detail", VideoModel(banner.bannerUrl, 0.0, 0.0, banner.title, banner.bussUuid)))
            else -> {
                val url = banner.linkUrlAndroid
                // Any other type without an Android link opens nothing.
                if (!url.isNullOrEmpty()) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("web_url", url)
                    intent.putExtra("web_title", banner.title)
                    launchFragmentIntent(context, intent)
                }
            }
        }
    }

    /**
     * Customer service: the chat screen asks for the storage and phone permissions it needs itself.
     */
    fun loginWithPermissions(activity: FragmentActivity) {
        // Only opens CustomerServiceActivity; no permission is requested here.
        launchFragmentClass(activity, CustomerServiceActivity::class.java)
    }
}
