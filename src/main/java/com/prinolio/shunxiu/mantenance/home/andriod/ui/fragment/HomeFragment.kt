/*
 * Drives the home screen: a pull-to-refresh course list whose header holds banners, a notice
 * ticker, shortcut buttons, a live lesson card and a two-page course pager. initView wires
 * listeners and builds the header, and initData and each pull-to-refresh fire independent requests
 * through RxNetworkUtils. Each response is rendered in its observer or by a show method. Boolean
 * flags keep the search and content requests from overlapping, and the page counter decides
 * whether a content response replaces or extends the list. EventBus links the screen to others: it
 * selects a tab on class_to_home and posts refresh_class, start_live, set_start_class and a sticky
 * order event.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.MineBannerAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.banner.TopLineAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.ClassTabAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.home.HomeContentMultipleAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.AppPrefs
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.DateUtils
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseFragment
import com.prinolio.shunxiu.mantenance.home.andriod.model.AllBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.BannerVosModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ContentModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeBannerModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeHistoryModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeLiveLessonModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.HomeTabModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.NoticesModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.ProviderMultiEntity
import com.prinolio.shunxiu.mantenance.home.andriod.model.StorePayNowModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.AnnouncementListActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.ConfirmOrderActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.FreeCourseActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.CourseReviewActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.LiveDetailActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MessageCenterActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.NewCourseActivity
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.VideoPackageActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.DrawableText02
import com.prinolio.shunxiu.mantenance.home.andriod.view.LiveText
import com.prinolio.shunxiu.mantenance.home.andriod.view.MyTabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.SearchLayout
import com.prinolio.shunxiu.mantenance.home.andriod.view.banner.BannerCreator
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on EventBus from initView until onDestroy. Most view fields below are looked up
 * inside the list header, so they stay null if no context was attached when the header was built.
 */
class HomeFragment : BaseFragment() {

    /**
     * Holds the course feed. Its header is the inflated header view, and its load-more module
     * drives paging.
     */
    private var contentAdapter: HomeContentMultipleAdapter?=null

    /**
     * Top banner in the header, built from the adBanners of the home banner response.
     */
    private var homeBanner: Banner<BannerModel, MineBannerAdapter<BannerModel>>?=null
    /**
     * Filled from getAdBanner only when that response carries banners.
     */
    private var adBanner: Banner<BannerVosModel, BannerImageAdapter<BannerVosModel>>?=null
    /**
     * Scrolling notice line fed from the notices of the home banner response.
     */
    private var noticeBanner: Banner<NoticesModel, TopLineAdapter<NoticesModel>>?=null

    /**
     * Views of the live lesson card. They are set in initHeader and filled by showLive from the
     * first lesson returned.
     */
    private var liveCover: ImageView?=null
    private var liveTitle: TextView?=null
    private var liveLecturer: TextView?=null
    private var liveNumber: TextView?=null
    private var liveTimeText: DrawableText02?=null
    private var liveNowText: DrawableText02?=null
    private var liveWatchButton: LiveText?=null
    private var liveLayout: RelativeLayout? = null
    private var liveView: View? = null

    /**
     * Tabs last shown by showTabs. The list index matches the tab position, which onTabClick and
     * the class_to_home handler rely on.
     */
    private var tabModels: MutableList<HomeTabModel>?=null

    /**
     * Set while a content request is in flight and cleared only in that request's hideUi, so
     * loadContent calls made meanwhile are dropped.
     */
    private var contentLoading: Boolean=false
    /**
     * Set while a search history request is in flight and cleared only in its hideUi, so
     * overlapping calls from onResume, initData and refresh become one request.
     */
    private var searchLoading: Boolean=false
    /**
     * True from a pull-to-refresh until the new tabs are shown. While it is true, tab selections
     * post nothing.
     */
    private var tabsRefreshing: Boolean=false
    /**
     * The lesson shown on the live card. onContentClick needs it, with a uuid, before it opens the
     * detail screen.
     */
    private var liveLesson: HomeLiveLessonModel?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        // EventBus rejects a second registration of the same subscriber, so the registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        iv_home_msg.setOnClickListener { onMessage(it)}
        sl_home_search.setOnSearchClickListener(object :SearchLayout.OnSearchClickListener{
            override fun onClick() {
                onSearch(sl_home_search)
            }
        })
        iv_home_cart.setOnClickListener {
            onCart(it)
        }
        rv_home_content.setLinearLayoutManager()
        contentAdapter=HomeContentMultipleAdapter()
        rv_home_content.recycler.adapter=contentAdapter

        // Inflated with no parent because the adapter hosts it as a header. initHeader then looks
        // up the header's views inside it.
        val headerView=LayoutInflater.from(context).inflate(R.layout.item_home_content_header,null)
        contentAdapter?.let {
            it.addHeaderView(headerView)
        }
        initHeader(headerView)
        // Load-more does not fire automatically at the list end. It stays enabled when a page does
        // not fill the screen, and the end footer does not react to taps.
        contentAdapter?.loadMoreModule?.isAutoLoadMore = false
        contentAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true
        contentAdapter?.loadMoreModule?.enableLoadMoreEndClick = false
        // Each load-more asks for the current page, which showContent advanced after the previous
        // success.
        contentAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadContent()
        }
        // Resetting page to 1 makes the next content response replace the list instead of
        // appending to it. tabsRefreshing blocks tab-click events until the new tabs are shown.
        rv_home_content.setOnRefreshListener {
            setLoading(false)
            tabsRefreshing=true
            page=1
            // Tells other subscribers to reload their class data along with the home screen.
            EventBus.getDefault().post(EventMessage("refresh_class", ""))
            loadSearchHistory()
            loadGuideTabs()
            loadBanners()
            loadAdBanners()
            loadLiveLesson()
            // If a content request is still running, contentLoading makes this call do nothing.
            loadContent()
        }
        // Tab selections go through onTabClick, which turns the position into a class id.
        tl_home.setSelectListener { position ->
            onTabClick(position)
        }
    }

    /**
     * Caches the header's views into fields and wires its buttons. The whole body runs only while
     * the fragment has a context; without one every field stays null and later updates skip
     * through the null checks.
     */
    private fun initHeader(headerView: View){
        context?.let { headerContext ->
            liveCover= headerView.findViewById(R.id.iv_home_live)
            liveTitle= headerView.findViewById(R.id.tv_home_live_title)
            liveTimeText = headerView.findViewById(R.id.dt_home_live_time)
            liveNowText = headerView.findViewById(R.id.dt_home_trouble)
            liveLecturer = headerView.findViewById(R.id.tv_home_live_name)
            liveNumber = headerView.findViewById(R.id.tv_home_number)
            homeBanner= headerView.findViewById(R.id.banner_home)
            liveLayout= headerView.findViewById(R.id.rl_live_layout)
            liveView= headerView.findViewById(R.id.v_live)
            noticeBanner = headerView.findViewById(R.id.banner_home_content_header)
            liveWatchButton = headerView.findViewById(R.id.tv_home_live_broadcast_see)
            val homeContentHeaderRight: ImageView = headerView.findViewById(R.id.iv_home_content_header_right)
            homeContentHeaderRight.setOnClickListener {
                onAnnouncementList(headerContext)
            }
            val homeFirstCourse = headerView.findViewById<DrawableText02>(R.id.dt_elementary_course)
            homeFirstCourse.setOnClickListener {
                onCourse(headerContext)
            }
            val homeFree = headerView.findViewById<DrawableText02>(R.id.dt_home_free)
            homeFree.setOnClickListener {
                onFree(headerContext)
            }
            val homeVideoPackage=headerView.findViewById<DrawableText02>(R.id.dt_video_package)
            homeVideoPackage.setOnClickListener {
                onVideoPackage(headerContext)
            }
            val homeLiveAll = headerView.findViewById<DrawableText02>(R.id.dt_home_live_all)
            homeLiveAll.setOnClickListener {
                onLiveAll(it)
            }
            val homeLive = headerView.findViewById<DrawableText02>(R.id.dt_home_live)
            homeLive.setOnClickListener { onLive(it) }

            val homeContentLive = headerView.findViewById<RelativeLayout>(R.id.rl_home_content_live)
            homeContentLive.setOnClickListener {
                onContentClick(it)
            }

            adBanner= headerView.findViewById(R.id.banner_home_ad)

            val lineOne: View= headerView.findViewById(R.id.v_line_01)
            val lineTwo: View= headerView.findViewById(R.id.v_line_02)
            val headerTab: MyTabLayout = headerView.findViewById(R.id.tl_special)
            val headerViewPager: ViewPager2 =headerView.findViewById(R.id.vp_special)
            // The header pager shows two pages, titled special courses and course ranking in that
            // order.
            headerViewPager.adapter=ClassTabAdapter(this)
            headerTab.attachViewPager2(headerViewPager, listOf(getString(R.string.special_courses),getString(R.string.course_ranking)))
            headerTab.setTabMode(0)
            headerTab.setTextChange(resources.getDimension(R.dimen.sp_18), resources.getDimension(R.dimen.sp_14))
            // Widths for the two indicator lines under the pager tabs: the wide one marks the
            // selected page, the narrow one the other page.
            val widthOne=
                CommonUtils.getDimension2(requireContext(), R.dimen.dp_19)
                    .toInt()
            val widthTwo=
                CommonUtils.getDimension2(requireContext(), R.dimen.dp_6)
                    .toInt()
            headerViewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Page 0 makes lineOne wide (dp_19) and lineTwo narrow (dp_6); any other page
                    // swaps them.
                    if (position==0){
                        lineOne.layoutParams.width=widthOne
                        lineTwo.layoutParams.width=widthTwo
                    }else {
                        lineOne.layoutParams.width=widthTwo
                        lineTwo.layoutParams.width=widthOne
                    }
                }
            })

        }
    }

    override fun initListener() {

    }

    /**
     * Unregisters on destroy, matching the registration in initView, so no events reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because it selects a tab in tl_home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(bean: EventMessage){
        when(bean.tag){
            "class_to_home" ->{
                tabModels?.let {
                    for ((index,item) in it.withIndex()){
                        // Ids are compared as strings against the message. The loop does not stop
                        // at a match, so with duplicate ids every matching tab is selected in turn
                        // and the last one wins.
                        if (item.id.toString() == bean.message){
                            tl_home.getTabAt(index)?.select()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the hint and the message dot each time the fragment resumes. searchLoading drops
        // the call if the request from initData is still running.
        loadSearchHistory()
    }

    override fun getTitleView(): View? {
        return cl_home_layout
    }

    /**
     * The first load runs the same six requests as pull-to-refresh. They run independently and
     * render in whatever order they return.
     */
    override fun initData() {
        loadSearchHistory()
        loadGuideTabs()
        loadBanners()
        loadAdBanners()
        loadLiveLesson()
        loadContent()
    }

    //搜索
    private fun onSearch(view: View){
        // Needs an attached context; otherwise the tap does nothing.
        context?.let {
            ActivityNavigator.openSearch(it,1)
        }
    }

    //购物车
    private fun onCart(view: View){
        context?.let {
            ActivityNavigator.openShoppingCart(it,1)
        }
    }

    //消息中心
    private fun onMessage(view: View){
        context?.let {
            ActivityNavigator.launchFragmentClass(it, MessageCenterActivity::class.java)
        }
    }

    //初级课程
    private fun onCourse(context: Context){
        ActivityNavigator.launchFragmentClass(context, NewCourseActivity::class.java)
    }

    //免费课程
    private fun onFree(context: Context){
        ActivityNavigator.launchFragmentClass(context, FreeCourseActivity::class.java)
    }

    //视频包课程
    private fun onVideoPackage(context: Context){
        ActivityNavigator.launchFragmentClass(context, VideoPackageActivity::class.java)
    }

    private fun onAnnouncementList(context: Context){
        ActivityNavigator.launchFragmentClass(context, AnnouncementListActivity::class.java)
    }

    //直播课程
    private fun onLive(view: View){
        // Both live buttons post the same start_live event and leave the navigation to its
        // subscriber.
        EventBus.getDefault().post(EventMessage("start_live", ""))
    }

    private fun onLiveAll(view: View){
        EventBus.getDefault().post(EventMessage("start_live", ""))
    }

    private fun onContentClick(view: View){
        // Opens the detail screen only once showLive has stored a lesson that has a uuid. The uuid
        // travels as extra_booking_uuid.
        if (liveLesson!=null&&liveLesson!!.uuid!=null){
            val intent = Intent(requireContext(), LiveDetailActivity::class.java)
            intent.putExtra("extra_booking_uuid", liveLesson!!.uuid)
            ActivityNavigator.startIntentForResult(requireActivity(), intent)
        }
    }

    private fun loadSearchHistory(){
        if (!searchLoading){
            searchLoading=true
            RxNetworkUtils.homeSearchHistory()
                .subscribe(object :NetworkObserver<ApiResponse<HomeHistoryModel>>(this){
                    override fun hideUi() {
                        searchLoading=false
                    }

                    override fun onRxNext(t: ApiResponse<HomeHistoryModel>) {
                        if (t.isSuccess()){
                            val model=t.data()
                            // The hint comes from the history field. A noticeFlag of 0 hides the
                            // message dot, and any other value shows it.
                            sl_home_search.setHint(model.history)
                            iv_message_point.visibility=if (model.noticeFlag==0) View.GONE else View.VISIBLE
                        }
                    }
                })
        }
    }

    private fun loadLiveLesson(){
        // Only a successful response reaches showLive, which uses just the first lesson.
        RxNetworkUtils.homeLiveLesson(1,1)
            .subscribe(object :NetworkObserver<ApiResponse<List<HomeLiveLessonModel>>>(this){
                override fun hideUi() {

                }

                override fun onRxNext(t: ApiResponse<List<HomeLiveLessonModel>>) {
                    if (t.isSuccess()){
                        val list=t.data()
                        showLive(list)
                    }
                }
            })
    }


    //tab选项卡
    private fun loadGuideTabs(){
        // The old tab list is emptied before the request, so until the response arrives tab clicks
        // find an empty list and post nothing.
        tabModels?.clear()
        RxNetworkUtils.homeGuideBar()
            .subscribe(object :NetworkObserver<ApiResponse<List<HomeTabModel>>>(this){
                override fun hideUi() {

                }

                override fun onRxNext(t: ApiResponse<List<HomeTabModel>>) {
                    if (t.isSuccess()){
                        // Converted to a mutable list because showTabs stores it as tabModels.
                        showTabs(t.data().toMutableList())

                    }
                }
            })
    }

    //首页banner
    private fun loadBanners(){
        RxNetworkUtils.homeBanner()
            .subscribe(object :NetworkObserver<ApiResponse<HomeBannerModel>>(this){
                override fun hideUi() {

                }

                override fun onRxNext(t: ApiResponse<HomeBannerModel>) {
                    if (t.isSuccess()){
                        val model=t.data()
                        // Each ad banner becomes a BannerModel with a null first field, its image
                        // URL and its title, one to one and in order. This lets a clicked position
                        // index straight back into model.adBanners.
                        homeBanner?.let {
                            val homeHotBanners= mutableListOf<BannerModel>()
                            for (item in model.adBanners){
                                homeHotBanners.add(BannerModel(
                                    null,
                                    item.bannerUrl,
                                    item.title
                                ))
                            }
                            BannerCreator.setHome(requireContext(), homeHotBanners, it,object :MineBannerAdapter.OnBannerClickListener{
                                override fun onClick(position: Int) {
                                    val bannerModel=model.adBanners[position]
                                    ActivityNavigator.openBanner(requireContext(),bannerModel)
                                }
                            })
                        }
                        noticeBanner?.let {
                            // Notices go to the ticker as returned, in the same response as the
                            // top banner.
                            BannerCreator.setHomeLine(this@HomeFragment.context!!,model.notices.toMutableList(),it)
                        }
                    }
                }
            })
    }

    private fun loadAdBanners(){
        RxNetworkUtils.getAdBanner(6)
            .subscribe(object :NetworkObserver<ApiResponse<AllBannerModel>>(this){
                override fun hideUi() {

                }

                override fun onRxNext(t: ApiResponse<AllBannerModel>) {
                    if (t.isSuccess()){
                        val listBanners=t.data().banners
                        // Only a non-empty banner list is applied, so an empty response leaves the
                        // ad banner as it was.
                        if (listBanners.isNotEmpty()){
                            adBanner?.let {
                                BannerCreator.setBanner(requireContext(), it, listBanners,object :MineBannerAdapter.OnBannerClickListener{
                                    override fun onClick(position: Int) {
                                        // The click position indexes the same list handed to the
                                        // banner.
                                        val bannerModel = listBanners[position]
                                        ActivityNavigator.openBanner(requireContext(),bannerModel)
                                    }
                                })

                            }

                        }
                    }
                }
            })
    }


    /**
     * Stores the list and rebuilds tl_home's tabs from the names CommonUtils derives from it.
     * Clearing tabsRefreshing here lets tab clicks post again after a refresh.
     */
    private fun showTabs(mallGoodsCategories: MutableList<HomeTabModel>){
        this.tabModels=mallGoodsCategories
        val names=CommonUtils.getTabNames(mallGoodsCategories)
        tl_home.attachTab(names)
        tl_home.setTabMode(0)
        tl_home.setTabGravity(1)
        tl_home.setTextChange(resources.getDimension(R.dimen.sp_18), resources.getDimension(R.dimen.sp_16))
        tabsRefreshing=false

    }

    /**
     * Fills the live card from the first lesson only. An empty list changes nothing, so the card
     * keeps its previous visibility and content. Any exception while filling is logged and stops
     * the remaining steps, leaving the card partly updated.
     */
    private fun showLive(item: List<HomeLiveLessonModel>){
        try {
            if (item.isNotEmpty()){
                liveLayout?.visibility=View.VISIBLE
                liveView?.visibility=View.VISIBLE
                val model = item[0]
                liveLesson=model
                liveNowText?.setText(getString(R.string.home_live_now, DateUtils.formatToHourMinute(model.liveStreamTime)))
                liveTitle?.text=model.title
                liveLecturer?.text = model.lecturerName
                liveNumber?.text = getString(R.string.already_number, model.favoriteNumber.toString())
                liveCover?.let {
                    ImageLoader.loadImage(requireContext(),model.coverUrl,it)
                }
                // An isBuy of 3 selects the replay label and, on tap, the review screen. Any other
                // value selects the live label and the order flow.
                liveWatchButton?.text=if (model.isBuy==3){
                    getString(R.string.live_see)
                }else{
                    getString(R.string.live_broadcast)
                }
                liveWatchButton?.setOnClickListener {
                    if (model.isBuy == 3 ){
                        val intent = Intent(requireActivity(), CourseReviewActivity::class.java)
                        intent.putExtra("EXTRA_VIDEO_REVIEW_UUID", model.uuid)
                        ActivityNavigator.startIntentForResult(requireActivity(), intent)
                    }else{
                        // The order item is posted as a sticky event before ConfirmOrderActivity
                        // starts. That screen can still read it even though it subscribes after
                        // the post.
                        val model2= StorePayNowModel("4", model.uuid, 1, "")
                        model2.multiItemType = 1
                        EventBus.getDefault().postSticky(EventModel("confirm_order_cart_now",model2))
                        val intent = Intent(requireActivity(), ConfirmOrderActivity::class.java)
                        intent.putExtra("class_type", 3)
                        ActivityNavigator.startIntentForResult(requireActivity(), intent)
                    }
                }
                // A language code starting with zh picks the Chinese short date-time pattern;
                // every other language uses the plain one.
                if (AppPrefs.getLanguage().startsWith("zh")){
                    liveTimeText?.setText(DateUtils.convertFormat(model.liveStreamTime, DateUtils.chineseShortDateTimeFormat))
                }else{
                    liveTimeText?.setText(DateUtils.convertFormat(model.liveStreamTime, DateUtils.shortDateTimeFormat))
                }
            }
        }catch (e: Exception){
            LogUtils.e("HomeFragment", "直播异常e=$e")
        }
    }

    /**
     * Ignored while tabs are refreshing or the list is empty. Otherwise it posts a sticky
     * set_start_class with the tab's id, so a subscriber that registers later still receives the
     * latest choice.
     */
    private fun onTabClick(position: Int){
        if (!tabsRefreshing){
            tabModels?.let {
                if (it.isNotEmpty()){
                    EventBus.getDefault().postSticky(EventMessage("set_start_class",tabModels!![position].id.toString()))
                }
            }
        }
    }

    //课程
    private fun loadContent(){
        // Both the first load and each load-more come through here, and page alone tells them
        // apart.
        if (!contentLoading){
            contentLoading=true
            RxNetworkUtils.homeCourseVideo(page,pageSize,2)
                .subscribe(object :NetworkObserver<ApiResponse<List<ContentModel>>>(this){
                    override fun hideUi() {
                        contentLoading=false
                        rv_home_content.setRefreshing()
                        // Only a load-more asks for a page past 1; a failed one can be tapped again.
                        if (page > 1) contentAdapter?.loadMoreModule?.loadMoreComplete()
                    }

                    override fun onRxNext(t: ApiResponse<List<ContentModel>>) {
                        if (t.isSuccess()){
                            // The whole page becomes one entity of type 5 that carries all its
                            // courses, so the adapter gets one item per page rather than one per
                            // course.
                            val list= mutableListOf<ProviderMultiEntity>()
                            var entity= ProviderMultiEntity()
                            entity.type = 5
                            entity.course=t.data()
                            list.add(entity)
                            this@HomeFragment.showContent(list)
                        }
                    }
                })
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. Then page is advanced, so the
     * next load-more asks for the following page. Example: with a pageSize of 10, a page of 10
     * courses leaves load-more open and moves page from 1 to 2, while a page of 7 courses ends it.
     */
    private fun showContent(data: MutableList<ProviderMultiEntity>){
        val dataTemp=data
        contentAdapter?.let {
            val adapter = it
            val loadMoreModule=adapter.loadMoreModule
            loadMoreModule.loadMoreComplete()
            if (page==1){
                adapter.setNewInstance(dataTemp)
            }else{
                adapter.addData(dataTemp)
            }
            // Counts the courses held by the wrapper entity, not the wrapper entities themselves.
            if ((data.firstOrNull()?.course?.size ?: 0)<pageSize){
                // Passing true also hides the end footer.
                loadMoreModule.loadMoreEnd(true)
            }
            page += 1
        }
    }

    companion object{
        /**
         * Returns a plain instance; no arguments are put in a bundle.
         */
        fun newInstance() : HomeFragment{
            return HomeFragment()
        }
    }

}
