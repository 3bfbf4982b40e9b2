/*
 * Shows a course detail screen with a video player and five tabbed pages, loading its data through
 * a fixed chain of network calls. initData reads the ContentModel extra and starts loadPlayAuth.
 * When that succeeds, it stores playback credentials in AliyunConfig and calls
 * requestClassDetails. That call fills the header, prices, purchase state and tabs through
 * bindDetails, then calls loadChapters. loadChapters posts a flattened catalogue on EventBus and
 * starts the first section's video. The ViewPager2 page index decides both the floating button's
 * icon and which EventBus message its click posts.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.ClassDetailsAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunConfig
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseVideoActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.CatalogueModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ClassDetailsModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseChapterModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.PlayVideoStsInfo
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.view.MemberPriceLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * The fixed overrides below configure BaseVideoActivity for a course page: player shown, cover
 * kept, page, course and business types set to constants.
 */
class ClassDetailsActivity : BaseVideoActivity() {

    /**
     * Set only by initData from the "class_detail" extra; while it is null, every request method
     * and onBuyNow return without doing anything.
     */
    private var contentModel: ContentModel? = null
    override fun getSubtitle(): String = ""
    override fun getPageType(): Int = 1
    override fun getCourseType(): Int = 1
    override fun getBusinessType(): String = "3"
    override fun shouldShowPlayer(): Boolean = true
    override fun isCoverHidden(): Boolean = false

    /**
     * Runs only inside loadPlayAuth's success branch, so credentials are already set. Chapters are
     * requested with courseVo.uuid from the response, not with the uuid of the passed-in model.
     */
    private fun requestClassDetails() {
        val model = contentModel ?: return
        RxNetworkUtils.classDetails(model.uuid)
            .subscribeWith(object : NetworkObserver<ApiResponse<ClassDetailsModel>>(this) {
                override fun onRxNext(t: ApiResponse<ClassDetailsModel>) {
                    if (t.isSuccess()) {
                        val title = t.data().courseVo.title
                        videoView.setCoverTitle(title)
                        bindDetails(t.data())
                        loadChapters(t.data().courseVo.uuid)
                    } else {
                        showToast(t.msg)
                    }
                }

                // Empty because this request never calls showLoading itself.
                override fun hideUi() {
                }
            })
    }

    companion object {

        /**
         * Page 2 posts "click_answer" and any other page posts "click_note". The button is visible
         * only on pages 2 and 4, so a click reaching the else branch comes from page 4.
         */
        private fun onQuestionClick(activity: ClassDetailsActivity, v: View) {
            val current = activity.findViewById<ViewPager2>(R.id.vp_class_detail).currentItem
            if (current == 2) {
                EventBus.getDefault().post(EventMessage("click_answer", ""))
            } else {
                EventBus.getDefault().post(EventMessage("click_note", ""))
            }
        }

        /**
         * Offsets the try-see icon from the start by one and a half tab widths plus half the
         * catalogue label width plus 2dp. For example, with 200 px tabs, a 56 px label and dp_2 =
         * 4 px, marginStart = 300 + 28 + 4 = 332. The tab must already be laid out, which is why
         * bindDetails calls this after a delay.
         */
        private fun positionTrySeeIcon(activity: ClassDetailsActivity,textSize:Float, list: MutableList<String>) {
            val getTabAt = activity.findViewById<MyTabLayout>(R.id.tl_class_detail).getTabAt(1)
            val width = getTabAt?.customView!!.getWidth()

            val paint = Paint()
            paint.textSize = textSize
            // Measured with the same text size used for the tab labels, so the offset follows the
            // rendered text.
            val measureText = paint.measureText(list[1]).toInt()

            val marginLayoutParams = activity.findViewById<ImageView>(R.id.iv_try_see)
                .layoutParams as ViewGroup.MarginLayoutParams
            val dp_2 = CommonUtils.getDimension2(activity, R.dimen.dp_2).toInt()
            marginLayoutParams.marginStart = width * 3 / 2 + measureText / 2 + dp_2

            activity.findViewById<ImageView>(R.id.iv_try_see).visibility = View.VISIBLE
        }
    }

    private var disposable: Disposable? = null
    /**
     * Empty string until initData has read the extra.
     */
    override fun getContentUuid(): String = contentModel?.uuid ?: ""
    /**
     * The isLoading check stops duplicate requests. The details request sits inside the success
     * branch because the Aliyun credentials must be set before loadChapters starts any video. On
     * failure only a toast is shown and the chain stops there; hideUi ends the loading state.
     */
    private fun loadPlayAuth() {
        if (isLoading()) return
        contentModel?.let {
            showLoading()
            RxNetworkUtils.getVidStsInfo()
                .subscribeWith(object : NetworkObserver<ApiResponse<PlayVideoStsInfo>>(this@ClassDetailsActivity) {
                    override fun onRxNext(t: ApiResponse<PlayVideoStsInfo>) {
                        if (t.isSuccess()) {
                            hideLoading()
                            val stsInfo = t.data()
                            AliyunConfig.accessKeyId = stsInfo.accessKeyId
                            AliyunConfig.accessKeySecret = stsInfo.accessKeySecret
                            AliyunConfig.region = stsInfo.region
                            AliyunConfig.securityToken = stsInfo.securityToken
                            requestClassDetails()
                        } else {
                            showToast(t.msg)
                        }

                    }

                    override fun hideUi() {
                        hideLoading()
                    }
                })
        }
    }

    /**
     * An empty chapter list returns before anything is posted. If only the first chapter has no
     * sections, the catalogue is still posted but no video starts.
     */
    private fun loadChapters(uuid: String) {
        contentModel?.let {
            RxNetworkUtils.chapter(uuid)
                .subscribeWith(object : NetworkObserver<ApiResponse<List<CourseChapterModel>>>(this) {
                    override fun onRxNext(t: ApiResponse<List<CourseChapterModel>>) {
                        if (t.isSuccess()) {
                            val chapters = t.data()
                            if (chapters.isNullOrEmpty()) return
                            buildCatalogue(chapters)
                            // 默认播放第一个课程
                            val courseItems = t.data()[0].courseSectionesDtoList
                            if (courseItems.isNullOrEmpty()) return
                            setCurrentCourseItem(courseItems.get(0))
                            loadChapterVideo(courseItems.get(0).uuid)
                        } else {
                            showToast(t.msg)
                        }
                    }

                    override fun hideUi() {
                    }
                })
        }
    }

    /**
     * Flattens chapters into one list: each chapter adds a header row carrying name, types and id,
     * followed by one row per section carrying that section plus its chapter's id and types. Two
     * chapters with 2 and 3 sections give 7 rows. Posting it sticky under "refresh_chat" lets a
     * subscriber that registers later still receive it.
     */
    private fun buildCatalogue(dataList: List<CourseChapterModel>) {
        val allList = ArrayList<CatalogueModel>()
        for (courseChapterModel in dataList) {
            val headerModel = CatalogueModel()
            headerModel.header = courseChapterModel.name
            headerModel.types = courseChapterModel.types
            headerModel.id = courseChapterModel.id
            allList.add(headerModel)
            for (courseItem in courseChapterModel.courseSectionesDtoList) {
                val chapterCourseItemModel = CatalogueModel()
                chapterCourseItemModel.content = courseItem
                chapterCourseItemModel.id = courseChapterModel.id
                chapterCourseItemModel.types = courseChapterModel.types
                allList.add(chapterCourseItemModel)
            }
        }
        EventBus.getDefault().postSticky(EventModel("refresh_chat", allList))
    }

    /**
     * Copies price, vipPrice and courseVo.coverUrl into the base class's cart model and sets the
     * cart type before any view is filled.
     */
    private fun bindDetails(item: ClassDetailsModel) {
        getCartModel().price = item.courseVo.price
        getCartModel().vipPrice = item.courseVo.vipPrice
        getCartModel().coverUrl = item.courseVo.coverUrl
        setCartType(item.courseVo.types)

        findViewById<TextView>(R.id.tv_title_desc).text = item.courseVo.title
        findViewById<MemberPriceLayout>(R.id.mrl_price).setPriceText(CommonUtils.formatDecimal(item.courseVo.price))
        findViewById<MemberPriceLayout>(R.id.mrl_price)
            .setMemberPriceText(CommonUtils.formatDecimal(item.courseVo.vipPrice))

        setPermissionState(item.isPermission)
        // When isPermission is 1, the buy image becomes INVISIBLE and keeps its space while
        // tv_already_bug shows. Any other value shows the buy image and removes tv_already_bug.
        if (item.isPermission == 1) {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_detail_buy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_already_bug).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_introduction).text = item.courseVo.title
        // The header image uses the response's top-level coverUrl, while the cart model took
        // courseVo.coverUrl.
        val coverUrl = item.coverUrl
        ImageLoader.loadCover(
            this,
            coverUrl,
            findViewById(R.id.iv_icon),
            ImageLoader.roundedCornerOptions(
                CommonUtils.getDimension2(
                    this, R.dimen.dp_8
                ).toInt()
            )
        )

        val favorites = item.courseVo.isFavorites
        // A null or empty isFavorites string passes true to updateFavoriteIcon; any other value
        // passes false.
        updateFavoriteIcon(favorites.isNullOrEmpty())
        // Labels in page order. Index 1 is the catalogue label that positions the try-see icon,
        // indices 2 and 4 match the pages handled in initView, and the last index is selected for
        // "class_notes".
        val list = mutableListOf(
            getString(R.string.brief_introduction),
            getString(R.string.catalogue),
            getString(R.string.questions),
            getString(R.string.tools),
            getString(R.string.mine_note)
        )

        findViewById<ViewPager2>(R.id.vp_class_detail).adapter = ClassDetailsAdapter(this, item)
        // True only when isPermission is 0 and isTryAndSee is 1; any other isPermission value
        // never gets the try-see marking.
        val trySeeAndLock = item.isPermission == 0 && item.isTryAndSee == 1
        findViewById<MyTabLayout>(R.id.tl_class_detail).attachViewPager2(
            findViewById(R.id.vp_class_detail),
            list,
            trySeeAndLock

        )
        findViewById<MyTabLayout>(R.id.tl_class_detail).setTabMode(TabLayout.MODE_FIXED)
        // The same size is passed for both states and is reused to measure the catalogue label in
        // positionTrySeeIcon.
        val textSize = resources.getDimension(R.dimen.sp_14)
        findViewById<MyTabLayout>(R.id.tl_class_detail).setTextChange(textSize, textSize)

        if (trySeeAndLock) {
            try {
                // The 2000 ms delay gives the tab strip time to lay out before its tab width is
                // read.
                findViewById<ImageView>(R.id.iv_try_see).postDelayed({
                    positionTrySeeIcon(this,textSize,list)
                }, 2000)
            } catch (e: Exception) {
                LogUtils2.logInfo("ClassDetailsActivity", "试看异常e=$e")
            }
        }
        findViewById<TextView>(R.id.tv_course_difficulty).text = item.courseVo.complexity
        findViewById<TextView>(R.id.tv_video_duration).text = item.courseVo.totalTime
        findViewById<TextView>(R.id.tv_number_of_students).text =
            getString(R.string.study_number, item.courseVo.learnCount.toString())
        findViewById<TextView>(R.id.tv_course_grading).text =
            getString(R.string.coure, item.courseVo.grade.toString())


        // getStringExtra yields null when the extra is missing, and the cast to String then
        // throws; the catch absorbs that. So only an explicit "class_notes" value, compared
        // ignoring case, opens the last tab; otherwise the first page stays selected.
        try {
            val classTypes = intent.getStringExtra("class_type") as String
            if ("class_notes".equals(classTypes, true)) {
                findViewById<ViewPager2>(R.id.vp_class_detail).setCurrentItem(list.size-1)
            }
        } catch (e: Exception) {
            LogUtils2.logInfo("classDetails", "子选项选择")
        }

    }

    override fun onCartUpdated() {
    }

    override fun initData() {
        // The extra must be a serialized ContentModel. When it is absent, contentModel stays null
        // and loadPlayAuth starts nothing.
        contentModel = intent.getSerializableExtra("class_detail") as ContentModel?
        loadPlayAuth()
    }

    /**
     * The order model carries the order type and this course's uuid. It is posted sticky under
     * "confirm_order_cart_now" before ConfirmOrderActivity launches, so the event is already
     * waiting when that screen subscribes.
     */
    override fun onBuyNow() {
        val model = contentModel ?: return
        val returnModel = StorePayNowModel(getOrderType().toString(), model.uuid, 1, "")
        returnModel.multiItemType = 1
        EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now", returnModel))
        val intent = Intent(this, ConfirmOrderActivity::class.java)
        intent.putExtra("class_type", 1)
        ActivityNavigator.launchFragmentIntent(this, intent)
    }

    override fun initView() {
        initPlayer(true)
        setOptionEnabled(false)
        // A limit of 5 keeps every one of the five tab pages created once they have been built,
        // rather than recreating them on swipe.
        findViewById<ViewPager2>(R.id.vp_class_detail).offscreenPageLimit = 5
        // The first child of ViewPager2 is its internal RecyclerView; turning off its overscroll
        // removes the edge glow when swiping past the first or last page.
        val recyclerView = findViewById<ViewPager2>(R.id.vp_class_detail).getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        findViewById<MyTabLayout>(R.id.tl_class_detail).setTabMode(TabLayout.MODE_FIXED)
        findViewById<MyTabLayout>(R.id.tl_class_detail).setTabGravity(TabLayout.GRAVITY_FILL)
        findViewById<ViewPager2>(R.id.vp_class_detail).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Page 2 gets the ask image, page 4 the note image, and all other pages hide the
                // button; onQuestionClick reads the same page index to choose its event.
                when (position) {
                    2 -> {
                        findViewById<ImageView>(R.id.iv_question).setImageDrawable(CommonUtils.getDrawableById(this@ClassDetailsActivity, R.mipmap.button_ask))
                        findViewById<ImageView>(R.id.iv_question).visibility = View.VISIBLE
                    }

                    4 -> {
                        findViewById<ImageView>(R.id.iv_question).setImageDrawable(CommonUtils.getDrawableById(this@ClassDetailsActivity, R.mipmap.button_note))
                        findViewById<ImageView>(R.id.iv_question).visibility = View.VISIBLE
                    }

                    else -> {
                        findViewById<ImageView>(R.id.iv_question).visibility = View.GONE
                    }

                }
            }
        })

        findViewById<ImageView>(R.id.iv_question).setOnClickListener {
            onQuestionClick(this@ClassDetailsActivity, it)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_class_details
    }

}
