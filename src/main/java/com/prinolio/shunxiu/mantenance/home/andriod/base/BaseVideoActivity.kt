/*
 * Runs an abstract video page that hosts an Aliyun VOD player inside a collapsing app bar and
 * connects it to dialogs, network requests and navigation. A subclass calls initPlayer, which
 * creates the player, attaches it to fl_video, registers every player callback and ends by
 * applying player and cache settings. loadChapterVideo fetches a chapter's detail and passes it to
 * setVideoDetail, which writes the global AliyunConfig and gives the player a VidAuth source, with
 * a preview limit when the user may only try the video. The app bar offset listener and
 * updateLayoutForOrientation share videoMode, isSmallVideo, isBigVideo and isFullScreen. Between
 * them they move the player between the full-width and floating containers and resize it for
 * portrait, landscape and small mode.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.Definition
import com.aliyun.player.source.VidAuth
import com.aliyun.player.source.VidSts
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunVodPlayerView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ControlView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.DanmakuSettingView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.GoodsView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ShowMoreView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.SoftInputDialogFragment
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.TrackInfoView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.TrailersView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunConfig
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.SpeedRate
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.PlayerTheme
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.brightness.BrightnessUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ShowMoreState
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.PlayerDialog
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenMode
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ClickUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.CacheDirUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.tipsview.TipsView
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator
import com.prinolio.shunxiu.mantenance.home.andriod.util.LogUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.model.CatalogueModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.CourseChapterItemModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventMessage
import com.prinolio.shunxiu.mantenance.home.andriod.model.EventModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.GoodsDto
import com.prinolio.shunxiu.mantenance.home.andriod.model.StoreModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoBarrageModel
import com.prinolio.shunxiu.mantenance.home.andriod.model.VideoDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.prinolio.shunxiu.mantenance.home.andriod.ui.activity.MemberCenterActivity
import com.prinolio.shunxiu.mantenance.home.andriod.view.StatusBarView
import com.pelrinex.thirdpart.blankj.utilcode.util.KeyboardUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频页面基类，封装播放器初始化、弹幕、倍速、横竖屏等通用逻辑
 */
abstract class BaseVideoActivity : BaseCartActivity() {

    /**
     * Created only in initPlayer, so a subclass must call initPlayer before onResume, onStop,
     * onDestroy, onKeyDown or any layout update reads this.
     */
    protected lateinit var videoView: AliyunVodPlayerView

    /**
     * Set by setVideoDetail from the detail response and mirrored into AliyunConfig.videoId, which
     * the VidAuth built there reads.
     */
    protected var videoId: String? = null
    protected var startPosition: Long = 0
    protected var seekPosition: Long = 0
    protected var barrageLimit: Int = 20
    // 0 正常播放，1 小窗播放
    protected var videoMode: Int = 0

    /**
     * Holds the system brightness setting read in onCreate, or 0 if that read failed. initPlayer
     * passes it to the player after the activity brightness, so this later value is the one that
     * remains.
     */
    private var originalBrightness: Int = 0
    /**
     * True in landscape or when the player reports landscape. While true, the back icon forces
     * portrait instead of finishing, and the trailer callback does not show the VIP window.
     */
    private var isFullScreen = false
    /**
     * Holds the dialog shared by the track dialogs and the "more" dialog. Each track dialog
     * replaces it with a new instance, while showMoreDialog reuses the current one. It is
     * dismissed on playback completion and on every track change result.
     */
    private var popupDialog: PlayerDialog? = null
    /**
     * Replaced by a new dialog every time showDanmakuSettingDialog runs.
     */
    private var danmakuDialog: PlayerDialog? = null
    /**
     * Starts at -1 and only showVipWindow(true) raises it. The trailer callback shows the window
     * only while the value is below 0, so it appears at most once per activity instance.
     */
    private var vipWindow = -1
    private var isRefreshing: Boolean = false
    private var isLandscape = false          // 当前是否横屏
    /**
     * Set either by setCurrentCourseItem or from realVideoVo in setVideoDetail. While it is null,
     * sendBarrage sends nothing.
     */
    private var currentUuid: String? = null  // 当前播放视频/课程uuid
    /**
     * Initialised from getCourseType in onCreate and overwritten by setCurrentCourseItem. It is
     * sent with the barrage list and barrage send requests.
     */
    private var courseTypes: Int = 1
    /**
     * Set just before a favorites request and cleared only in FavoritesObserver.hideUi. While it
     * is set, further collect clicks return early.
     */
    private var isBuying: Boolean = false    // 防重复收藏请求标志
    private var scrollRatio: Float = 0f
    /**
     * Always the inverse of isBigVideo. Each pair of flags lets the offset listener run each small
     * or big transition only once per crossing.
     */
    private var isSmallVideo: Boolean = false
    private var isBigVideo: Boolean = true
    /**
     * Set by the player's prepared listener. onResume turns autoplay back on only after this is
     * true.
     */
    private var isPrepared: Boolean = false
    /**
     * Reassigned every time the danmaku settings dialog opens.
     */
    private lateinit var danmakuSettingView: DanmakuSettingView
    /**
     * Created in onCreate before super.onCreate. Its send listener reads videoView only when it
     * fires, not when it is created.
     */
    private lateinit var softInputDialog: SoftInputDialogFragment
    /**
     * Written only when a dialog is dismissed in Small mode.
     */
    private var currentScreenMode: ScreenMode = ScreenMode.Small
    /**
     * These three hold the danmaku slider values across dialog openings. Each new settings dialog
     * starts from them, so speed starts at 30 until the user moves that slider.
     */
    private var danmakuAlpha: Int = 0
    private var danmakuRegion: Int = 0
    private var danmakuSpeed: Int = 30
    /**
     * Whether the player's "more" button opens the settings dialog.
     */
    private var optionEnabled: Boolean = true

    /**
     * setTheme runs before super.onCreate so the theme is in place before any view is inflated.
     * Special devices keep their default theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!CommonUtils.isSpecialDevice()) {
            setTheme(R.style.NoActionTheme)
        }

        // The brightness is read after auto mode is turned off. It is later passed to the player
        // in initPlayer.
        disableAutoBrightness()
        // getScreenBrightnessSetting returns 255 when the setting is absent and 0 when reading
        // throws.
        originalBrightness = getScreenBrightnessSetting()

        // The dialog is built before the player exists. Only its listener touches videoView.
        initSoftInputDialog()

        // Resets the auth mode to play-auth each time a page is created, since AliyunConfig is
        // global and a previous page may have changed it.
        AliyunConfig.authType = AliyunConfig.AuthType.AUTH
        super.onCreate(savedInstanceState)

        // EventBus rejects registering the same subscriber twice, so this check prevents that
        // error. onDestroy performs the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 初始点击关闭/打开会员入口
        findViewById<ImageView>(R.id.iv_vip_close).setOnClickListener {
            // This hides the layout but does not change vipWindow, so a closed window is not
            // reopened by the trailer callback.
            showVipWindow(false)
        }
        findViewById<ImageView>(R.id.iv_vip).setOnClickListener {
            ActivityNavigator.launchFragmentClass(this, MemberCenterActivity::class.java)
        }

        // The subclass supplies the starting course type before any barrage request is made.
        courseTypes = getCourseType()
        initToolBar()
        // Starts with the dark icon variant, which also makes the back and cart icons visible and
        // installs the back handler.
        initToolBarStyle(false)

        // Closing the floating player hides its container, empties it and stops playback.
        // isSmallVideo stays true, but the offset listener re-shows rl_video only when
        // fl_small_video still has a child, so the closed player stays hidden.
        findViewById<ImageView>(R.id.iv_close_play).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_small_video).removeAllViews()
            videoView.closePlay()
        }
    }

    /**
     * Left empty so subclasses may override it only if they react to cart changes.
     */
    override fun onCartUpdated() {
        // 默认空实现
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every rotation re-sizes the player and app bar for the new orientation.
        updateLayoutForOrientation()
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown. This reads the lateinit
        // videoView, so initPlayer must have run before the activity is destroyed.
        videoView.onDestroy()
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The player sees each key first. If it returns false, the activity reports the key as
     * unhandled and super never runs; only true lets default handling continue.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!videoView.onKeyDown(keyCode, event)) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handles "refresh_play" events on the main thread. The message must be a CatalogueModel, or
     * the cast throws. The order of calls matters: the current item's uuid and type are set before
     * its video is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: EventModel) {
        if (event.tag == "refresh_play") {
            isRefreshing = true
            val obj = event.message as CatalogueModel
            setCurrentCourseItem(obj.content)
            loadChapterVideo(obj.content.uuid)
        }
    }

    /**
     * Layout is re-applied first, because orientation may have changed while the activity was in
     * the background.
     */
    override fun onResume() {
        super.onResume()
        updateLayoutForOrientation()
        LogUtils2.logInfo("播放", "onResume-${!AliyunConfig.PlayerSettings.backgroundPlay}")
        // Resumes the player only when background play is off. When it is on, onStop never paused
        // the player.
        if (!AliyunConfig.PlayerSettings.backgroundPlay && videoView != null) {
            videoView.onResume()
        }
        // Turns autoplay back on only after a source has been prepared, undoing the
        // setAutoPlay(false) made in onStop.
        if (isPrepared && videoView != null) {
            videoView.setAutoPlay(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // When background play is off, autoplay is turned off and the player is stopped. With
        // background play on, playback continues after the page is hidden.
        if (!AliyunConfig.PlayerSettings.backgroundPlay && videoView != null) {
            videoView.setAutoPlay(false)
            videoView.onStop()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes, for example after a dialog or system bar closes, also trigger a fresh
        // layout pass.
        updateLayoutForOrientation()
    }

    /**
     * Supplies the course type used for barrage requests until a course item replaces it.
     */
    abstract fun getCourseType(): Int

    fun setAuthType(refresh: Boolean) {
        val authType = AliyunConfig.authType
        val stsType = AliyunConfig.AuthType.STS
    }

    /**
     * Fetches one chapter's video detail. A success goes to setVideoDetail with isVideo false, so
     * the cover title is left as it is; a failure shows the server message. hideUi hides the
     * loading indicator.
     */
    fun loadChapterVideo(uuid: String) {
        RxNetworkUtils.chapterVideo(uuid)
            .subscribe(object : NetworkObserver<ApiResponse<VideoDetailModel>>(this) {
                override fun hideUi() {
                    this@BaseVideoActivity.hideLoading()
                }

                override fun onRxNext(t: ApiResponse<VideoDetailModel>) {
                    if (t.isSuccess()) {
                        val model = t.data()
                        setVideoDetail(model, false)
                    } else {
                        this@BaseVideoActivity.showToast(t.msg)
                    }
                }
            })
    }

    /**
     * Stores the ids, fills the cart model and chooses a playback source from the permission
     * fields. isPermission 1 gives a full VidAuth with preview -1. Otherwise, isTryAndSee 1 with
     * tryAndSeeSeconds 300 gives a VidAuth whose config limits playback to 300 seconds. Any other
     * case sets no source and shows a no-permission toast.
     */
    fun setVideoDetail(data: VideoDetailModel, isVideo: Boolean) {
        videoId = data.videoId
        AliyunConfig.videoId = videoId
        AliyunConfig.playAuth = data.playAuth
        AliyunConfig.isTrial = false
        videoView.setCoverUri(data.coverUrl)
        // The cart model and currentUuid change only when realVideoVo is present with a non-empty
        // uuid. Otherwise they keep the values from the previous item.
        if (data.realVideoVo != null && !TextUtils.isEmpty(data.realVideoVo.uuid)) {
            currentUuid = data.realVideoVo.uuid
            getCartModel().uuid = data.realVideoVo.uuid
            getCartModel().types = data.realVideoVo.types
            // Prices are converted to Double because the cart model stores them as Double.
            getCartModel().price = data.realVideoVo.price.toDouble()
            getCartModel().vipPrice = data.realVideoVo.vipPrice.toDouble()
            getCartModel().coverUrl = data.realVideoVo.coverUrl
        }
        if (isVideo) {
            val title = data.realVideoVo.title
            videoView.setCoverTitle(title)
        }
        // With no play auth, only the cover and ids are updated and the player keeps its previous
        // source.
        if (data.playAuth.isNullOrEmpty()) {
            return
        }
        // Danmaku is turned off before each new source is set.
        videoView.setDanmuEnable(false)
        if (data.isPermission == 1) {
            val vidAuth = VidAuth()
            vidAuth.setPlayAuth(AliyunConfig.playAuth)
            vidAuth.setVid(AliyunConfig.videoId)
            AliyunConfig.isTrial = false
            AliyunConfig.previewTime = -1
            videoView.setTrailerTime(-1)
            AliyunConfig.authType = AliyunConfig.AuthType.AUTH
            videoView.setAuthInfo(vidAuth)
        } else {
            // The trial flag is set from isTryAndSee before the branch, and the branches below set
            // it again explicitly.
            AliyunConfig.isTrial = data.isTryAndSee == 1
            if (data.isTryAndSee == 1) {
                AliyunConfig.previewTime = data.tryAndSeeSeconds
                AliyunConfig.isTrial = true
                // The preview time is written to the player class's shared field first, because
                // the config below reads it from there.
                AliyunVodPlayerView.previewTime = data.tryAndSeeSeconds
                val generate = VidPlayerConfigGen()
                generate.addPlayerConfig("PlayDomain", AliyunVodPlayerView.playDomain)
                // The player's trailer view gets the same number of seconds as the source's
                // preview config, so both stop at the same point.
                videoView.setTrailerTime(data.tryAndSeeSeconds)
                generate.setPreviewTime(AliyunVodPlayerView.previewTime)
                val vidAuth = VidAuth()
                vidAuth.setPlayAuth(AliyunConfig.playAuth)
                vidAuth.setVid(AliyunConfig.videoId)
                vidAuth.setPlayConfig(generate)
                AliyunConfig.authType = AliyunConfig.AuthType.AUTH
                videoView.setAuthInfo(vidAuth)
            } else {
                AliyunConfig.isTrial = false
                AliyunConfig.previewTime = -1
                videoView.setPlayDomain("")
                showToast(R.string.no_enough_permission)
            }
        }
    }

    /**
     * Copies the item's uuid and type into currentUuid, the cart model and courseTypes. It then
     * posts "refresh_tools" with the uuid so other subscribers can follow the item change.
     */
    fun setCurrentCourseItem(item: CourseChapterItemModel) {
        currentUuid = item.uuid
        getCartModel().uuid = item.uuid
        getCartModel().types = item.types
        courseTypes = item.types
        EventBus.getDefault().post(EventMessage("refresh_tools", item.uuid))
    }

    /**
     * true applies the light icon set. false applies the dark icons and also makes back and cart
     * visible. Each call replaces the back click listener with the one set below.
     */
    fun initToolBarStyle(white: Boolean) {
        if (white) {
            findViewById<ImageView>(R.id.iv_back)
                ?.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.nav_icon_back_whrite))
            findViewById<ImageView>(R.id.iv_share)
                ?.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_nav_catalogue_share))
            findViewById<ImageView>(R.id.iv_cart)
                ?.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_nav_catalogue_shop))
        } else {
            findViewById<ImageView>(R.id.iv_back)?.let {
                it.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.nav_icon_back))
                it.visibility = View.VISIBLE
            }
            // The share icon is set by updateShareButton rather than here.
            updateShareButton()
            findViewById<ImageView>(R.id.iv_cart)?.let {
                it.visibility = View.VISIBLE
                it.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.nav_ic_cart))
            }
        }
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            // In normal mode, back finishes the page only when in portrait and not forced to
            // landscape; otherwise it forces portrait. In small mode, back always finishes.
            if (videoMode == 0) {
                if (!isFullScreen && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    LogUtils2.logInfo("播放器", "返回-finish-iv_back")
                    finish()
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Turns off automatic brightness by writing the system brightness mode. Writing system
     * settings throws without the write-settings permission; the exception is only printed, so
     * onCreate continues.
     */
    fun disableAutoBrightness() {
        try {
            Settings.System.putInt(contentResolver, "screen_brightness_mode", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the global brightness setting. It returns 255 when no value is stored and 0 when the
     * read throws.
     */
    private fun getScreenBrightnessSetting(): Int {
        val resolver = contentResolver
        return try {
            Settings.System.getInt(resolver, "screen_brightness", 255)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Maps a 0–100 progress value to the window's 0.0–1.0 brightness; for example, 50 becomes 0.5.
     * Only this window is changed, not the system setting.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val attributes = window.attributes
        attributes.screenBrightness = brightness / 100.0f
        window.attributes = attributes
    }

    private fun setToolbarScrollEnabled(isScroll: Boolean) {
        // The flags go on the app bar's first child, the collapsing layout. Setting 0 pins it so
        // it cannot collapse, which landscape needs.
        val child = findViewById<AppBarLayout>(R.id.ab_mine_layout).getChildAt(0)
        val params = child.layoutParams as AppBarLayout.LayoutParams
        if (isScroll) {
            params.scrollFlags = 19
            child.layoutParams = params
        } else {
            params.scrollFlags = 0
            child.layoutParams = params
        }
    }

    /**
     * The toolbar height is the status bar height plus 48dp. rl_video uses the same value as its
     * top margin, so the floating player sits just below the toolbar.
     */
    private fun initToolBar() {
        val toolbarHeight = StatusBarView.getStatusBarHeight(this) + CommonUtils.getDimension2(this, R.dimen.dp_48).toInt()
        findViewById<Toolbar>(R.id.tl_mine_toolbar).layoutParams.height = toolbarHeight
        (findViewById<RelativeLayout>(R.id.rl_video).layoutParams as ViewGroup.MarginLayoutParams).topMargin = toolbarHeight
        // ratio is the collapsed fraction. For example, offset -300 with a range of 400 gives
        // 0.75: the toolbar gets white at 75% alpha and stays visible. Player moves need ratio
        // above 0.8 or below 0.2, so the 0.2–0.8 band prevents flapping while scrolling.
        findViewById<AppBarLayout>(R.id.ab_mine_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, offset ->
                val ratio = Math.abs(offset * 1.0f) / layout.totalScrollRange
                findViewById<Toolbar>(R.id.tl_mine_toolbar).visibility = View.VISIBLE
                findViewById<Toolbar>(R.id.tl_mine_toolbar)
                    .setBackgroundColor(CommonUtils.withAlpha(ContextCompat.getColor(this, R.color.white), ratio))
                // At ratio 0.6 or less, the toolbar and floating container are hidden. A zero
                // scroll range gives NaN, which fails every comparison, so this branch hides both
                // and no move happens.
                if (!(ratio > 0.6f)) {
                    findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                    findViewById<Toolbar>(R.id.tl_mine_toolbar).visibility = View.GONE
                }
                val ratioValue = ratio.toDouble()
                // 已是小窗且再次上滑时重新显示小窗
                if (ratioValue > 0.8 && isSmallVideo && findViewById<FrameLayout>(R.id.fl_small_video).childCount > 0) {
                    findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
                }
                // 向上滑动后切换到小窗播放
                if (ratioValue > 0.8 && !isSmallVideo) {
                    LogUtils2.logInfo("视频", "视频小")
                    findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
                    isSmallVideo = true
                    isBigVideo = false
                    // A view can have only one parent, so both containers are emptied before the
                    // player is added. addView would throw if the player were still attached
                    // elsewhere.
                    findViewById<FrameLayout>(R.id.fl_video).removeAllViews()
                    findViewById<FrameLayout>(R.id.fl_small_video).removeAllViews()
                    findViewById<FrameLayout>(R.id.fl_small_video).addView(videoView)
                    // videoMode must be 1 before updateLayoutForOrientation runs, so the player
                    // gets the 160x90dp small size.
                    videoMode = 1
                    videoView.setSmallVideo(true)
                    videoView.updateSmallScreen(true)
                    updateLayoutForOrientation()
                }
                // 回到顶部后恢复正常播放
                if (ratioValue < 0.2 && !isBigVideo) {
                    LogUtils2.logInfo("视频", "视频大")
                    isSmallVideo = false
                    isBigVideo = true
                    // This mirrors the small transition. Setting videoMode back to 0 lets the next
                    // layout pass size the player for the current orientation.
                    findViewById<FrameLayout>(R.id.fl_video).removeAllViews()
                    findViewById<FrameLayout>(R.id.fl_small_video).removeAllViews()
                    findViewById<FrameLayout>(R.id.fl_video).addView(videoView)
                    videoMode = 0
                    videoView.setSmallVideo(false)
                    videoView.updateSmallScreen(false)
                    updateLayoutForOrientation()
                }
            })
    }

    /**
     * Showing the window raises vipWindow, which is how the trailer callback knows it was already
     * shown. Hiding leaves the counter unchanged.
     */
    private fun showVipWindow(show: Boolean) {
        val layout = findViewById<LinearLayout>(R.id.ll_vip_layout)
        val visibility: Int
        if (show) {
            vipWindow++
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        layout.visibility = visibility
    }

    private fun updateLayoutForOrientation() {
        // Orientation matters only in normal mode. Small mode always uses a fixed 160x90dp player,
        // and an orientation that is neither portrait nor landscape changes nothing.
        if (videoMode == 0) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                isFullScreen = false
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<AppBarLayout>(R.id.ab_mine_layout).systemUiVisibility = 0
                // The cast holds because the player is only ever added to fl_video or
                // fl_small_video, and both are FrameLayouts.
                val params = videoView.layoutParams as FrameLayout.LayoutParams
                // In portrait, the player, its container and the app bar get a 211dp height.
                // Toolbar scrolling is enabled and the pay bar is shown.
                val height = CommonUtils.getDimension2(this, R.dimen.dp_211).toInt()
                params.height = height
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                val videoParams = findViewById<FrameLayout>(R.id.fl_video).layoutParams as CollapsingToolbarLayout.LayoutParams
                videoParams.height = height
                videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                val appBarParams = findViewById<AppBarLayout>(R.id.ab_mine_layout).layoutParams as CoordinatorLayout.LayoutParams
                appBarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                appBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                setToolbarScrollEnabled(true)
                findViewById<LinearLayout>(R.id.ll_pay_layout)?.visibility = View.VISIBLE
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, the VIP window is hidden, everything fills the screen, collapsing
                // is disabled so the app bar cannot scroll away, and the pay bar is hidden.
                showVipWindow(false)
                isFullScreen = true
                // Special devices keep the status bar in landscape and only resize the player.
                if (!CommonUtils.isSpecialDevice()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    findViewById<AppBarLayout>(R.id.ab_mine_layout).systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                val params = videoView.layoutParams as FrameLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                val videoParams = findViewById<FrameLayout>(R.id.fl_video).layoutParams as CollapsingToolbarLayout.LayoutParams
                videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                val appBarParams = findViewById<AppBarLayout>(R.id.ab_mine_layout).layoutParams as CoordinatorLayout.LayoutParams
                appBarParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                appBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                setToolbarScrollEnabled(false)
                findViewById<LinearLayout>(R.id.ll_pay_layout)?.visibility = View.GONE
            }
        } else {
            val params = videoView.layoutParams as FrameLayout.LayoutParams
            val width = CommonUtils.getDimension2(this, R.dimen.dp_160).toInt()
            params.height = CommonUtils.getDimension2(this, R.dimen.dp_90).toInt()
            params.width = width
        }
    }

    /**
     * Builds an STS source from the credentials in AliyunConfig. A preview config is added only
     * when previewTime is positive, so -1 from the full-permission path adds none. Auto definition
     * adds a single-entry definition list.
     */
    private fun buildVidSts(vid: String): VidSts {
        val vidSTS = VidSts()
        vidSTS.setVid(vid)
        vidSTS.setRegion(AliyunConfig.region)
        vidSTS.setAccessKeyId(AliyunConfig.accessKeyId)
        vidSTS.setSecurityToken(AliyunConfig.securityToken)
        vidSTS.setAccessKeySecret(AliyunConfig.accessKeySecret)
        if (AliyunConfig.previewTime > 0) {
            val generate = VidPlayerConfigGen()
            generate.setPreviewTime(AliyunConfig.previewTime)
            vidSTS.setPlayConfig(generate)
        }
        if (AliyunConfig.PlayerSettings.autoDefinition) {
            val definitions: MutableList<Definition> = arrayListOf()
            definitions.add(Definition.DEFINITION_AUTO)
            vidSTS.setDefinition(definitions)
        }
        return vidSTS
    }

    /**
     * The small floating player shows only while the page is scrolled up; false hides it.
     */
    fun setPlayerVisible(visible: Boolean) {
        findViewById<RelativeLayout>(R.id.rl_video).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOptionEnabled(enabled: Boolean) {
        // Read by the player's "more" click listener each time it fires.
        optionEnabled = enabled
    }

    /**
     * The barrages of the current item and the goods shown on the player.
     */
    fun loadRelatedData() {
        loadVideoBarrages(getContentUuid(), courseTypes)
    }

    /**
     * Requests barrages only when the current content uuid is non-empty. Each barrage message is
     * added to the player at its own time point. hideUi is empty, so this request never hides the
     * loading indicator.
     */
    private fun loadVideoBarrages(uuid: String, types: Int) {
        if (!TextUtils.isEmpty(getContentUuid())) {
            RxNetworkUtils.getVideoBarrageList(uuid, types)
                .subscribe(object : NetworkObserver<ApiResponse<VideoBarrageModel>>(this) {
                    override fun onRxNext(t: ApiResponse<VideoBarrageModel>) {
                        if (t.isSuccess()) {
                            for (info in t.data().courseBarrageMsgs) {
                                videoView.addDanmaku(info.messages, info.timePoint)
                            }
                            val goodsDtos = t.data().goodsDtos
                            LogUtils2.logInfo("商品广告", "gooDots=${goodsDtos.isNullOrEmpty()},,isBuy=${getPermissionState()}")
                            // Goods are shown on the player only when getPermissionState() is 1 and the
                            // list is not empty.
                            if (getPermissionState() == 1 && !goodsDtos.isNullOrEmpty()) {
                                videoView.setScreenGoods(goodsDtos)
                            }
                        }
                    }

                    override fun hideUi() {}
                })
        }
    }

    /**
     * Sends the barrage text with the current uuid and course type. No observer is attached, so
     * the result and any error are ignored.
     */
    private fun sendBarrage(danmu: String, time: Long) {
        val uuid = currentUuid
        if (uuid != null) {
            RxNetworkUtils.sendBarrage(uuid, courseTypes, danmu, time).subscribe()
        }
    }

    private fun initSoftInputDialog() {
        softInputDialog = SoftInputDialogFragment.newInstance()
        // The entered text goes to the player, and the dialog is closed once it is handed over.
        softInputDialog.setOnSendListener { danmu ->
            videoView.setmDanmaku(danmu)
            softInputDialog.dismiss()
        }
    }

    /**
     * Closes whichever of the two player dialogs is currently showing. It runs when playback
     * completes.
     */
    private fun dismissDialogs() {
        danmakuDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        popupDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * Dismisses the danmaku dialog and records the mode only when a dialog exists and currentMode
     * is Small.
     */
    private fun dismissDialogIfSmall(fromUser: Boolean, currentMode: ScreenMode) {
        val dialog = danmakuDialog
        if (dialog != null && currentMode == ScreenMode.Small) {
            dialog.dismiss()
            currentScreenMode = currentMode
        }
    }

    /**
     * Same rule as dismissDialogIfSmall, applied to popupDialog.
     */
    private fun dismissPopupIfSmall(fromUser: Boolean, currentMode: ScreenMode) {
        val dialog = popupDialog
        if (dialog != null && currentMode == ScreenMode.Small) {
            dialog.dismiss()
            currentScreenMode = currentMode
        }
    }

    /**
     * Each call replaces popupDialog with a new dialog and marks the current audio track as
     * selected. The result of a selection arrives in the track-changed listener, which closes this
     * dialog and shows a toast.
     */
    private fun showAudioTrackDialog(audioTrackInfoList: List<TrackInfo>?) {
        popupDialog = PlayerDialog(this)
        val view = TrackInfoView(this)
        view.setTrackInfoLists(audioTrackInfoList)
        view.setCurrentTrackInfo(videoView.getCurrentTrack(TrackInfo.Type.TYPE_AUDIO))
        popupDialog!!.setContentView(view)
        popupDialog!!.show()
        view.setOnAudioChangedListener { info -> videoView.selectTrack(info) }
    }

    private fun showBitrateTrackDialog(bitrateTrackInfoList: List<TrackInfo>?) {
        popupDialog = PlayerDialog(this)
        val view = TrackInfoView(this)
        view.setTrackInfoLists(bitrateTrackInfoList)
        view.setCurrentTrackInfo(videoView.getCurrentTrack(TrackInfo.Type.TYPE_VIDEO))
        popupDialog!!.setContentView(view)
        popupDialog!!.show()
        // Choosing the auto_bitrate option switches to adaptive selection; any other choice
        // selects that specific track.
        view.setOnBitrateChangedListener { info, checkedId ->
            if (checkedId == R.id.auto_bitrate) {
                videoView.selectAutoBitrateTrack()
            } else {
                videoView.selectTrack(info)
            }
        }
    }

    private fun showDefinitionTrackDialog(definitionTrackInfoList: List<TrackInfo>?) {
        popupDialog = PlayerDialog(this)
        val view = TrackInfoView(this)
        view.setTrackInfoLists(definitionTrackInfoList)
        // Definitions are read as TYPE_VOD tracks, the same type the track-changed listener
        // reports with vodDefinition.
        view.setCurrentTrackInfo(videoView.getCurrentTrack(TrackInfo.Type.TYPE_VOD))
        popupDialog!!.setContentView(view)
        popupDialog!!.show()
        view.setOnDefinitionChangedListener { info -> videoView.selectTrack(info) }
    }

    private fun showSubtitleTrackDialog(subtitleTrackInfoList: List<TrackInfo>?) {
        popupDialog = PlayerDialog(this)
        val view = TrackInfoView(this)
        view.setTrackInfoLists(subtitleTrackInfoList)
        view.setCurrentTrackInfo(videoView.getCurrentTrack(TrackInfo.Type.TYPE_SUBTITLE))
        popupDialog!!.setContentView(view)
        popupDialog!!.show()
        view.setOnSubtitleChangedListener(object : TrackInfoView.OnSubtitleChangedListener {
            override fun onSubtitleChanged(selectTrackInfo: TrackInfo?) {
                videoView.selectTrack(selectTrackInfo)
            }

            // Cancelling a subtitle only shows a toast and makes no track call.
            override fun onSubtitleCancel() {
                ToastUtils.showShort(R.string.alivc_player_cancel_subtitle)
            }
        })
    }

    /**
     * Reuses popupDialog when one exists, including one left by a track dialog, by replacing its
     * content. The view starts from a snapshot of speed, volume, scale mode and loop taken when
     * the dialog opens.
     */
    private fun showMoreDialog() {
        if (popupDialog == null) {
            popupDialog = PlayerDialog(this)
        }
        val moreValue = ShowMoreState()
        moreValue.setSpeed(videoView.currentSpeed)
        moreValue.setVolume(videoView.currentVolume.toInt())
        moreValue.setScaleMode(videoView.scaleMode)
        moreValue.setLoop(videoView.isLoop())
        val view = ShowMoreView(this, moreValue)
        popupDialog!!.setContentView(view)
        popupDialog!!.show()
        // The more dialog is closed before the danmaku settings open, so the two dialogs never
        // overlap.
        view.setOnBarrageButtonClickListener {
            popupDialog?.let {
                if (it.isShowing) it.dismiss()
            }
            showDanmakuSettingDialog()
        }
        view.setOnSpeedCheckedChangedListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_speed_normal -> videoView.changeSpeed(SpeedRate.One)
                R.id.rb_speed_onehalf -> videoView.changeSpeed(SpeedRate.OneHalf)
                R.id.rb_speed_onequartern -> videoView.changeSpeed(SpeedRate.OneQuartern)
                R.id.rb_speed_twice -> videoView.changeSpeed(SpeedRate.Twice)
                else -> {}
            }
        }
        view.setOnScaleModeCheckedChangedListener { _, checkedId ->
            val mode = when (checkedId) {
                R.id.rb_scale_aspect_fill -> IPlayer.ScaleMode.SCALE_ASPECT_FILL
                R.id.rb_scale_aspect_fit -> IPlayer.ScaleMode.SCALE_ASPECT_FIT
                R.id.rb_scale_to_fill -> IPlayer.ScaleMode.SCALE_TO_FILL
                else -> IPlayer.ScaleMode.SCALE_ASPECT_FIT
            }
            videoView.setScaleMode(mode)
        }
        view.setOnLoopCheckedChangedListener { _, checkedId ->
            val loop = checkedId == R.id.rb_loop_open
            videoView.setLoop(loop)
        }
        view.setBrightness(videoView.screenBrightness)
        view.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onProgress(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Brightness progress is applied to both the window and the player, so the
                // player's value matches the next time the dialog opens.
                setWindowBrightness(progress)
                videoView.setScreenBrightness(progress)
            }

            override fun onStart(seekBar: SeekBar?) {}

            override fun onStop(seekBar: SeekBar?) {}
        })
        view.setVoiceVolume(videoView.currentVolume)
        view.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onProgress(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Volume progress is divided by 100; for example, 40 becomes 0.4 on the player.
                videoView.setCurrentVolume(progress / 100.0f)
            }

            override fun onStart(seekBar: SeekBar?) {}

            override fun onStop(seekBar: SeekBar?) {}
        })
    }

    /**
     * Builds a fresh settings view seeded from the stored alpha, speed and region values. Each
     * slider change stores its value and applies it to the player at the same time, so the next
     * dialog reopens where the user left off.
     */
    private fun showDanmakuSettingDialog() {
        danmakuDialog = PlayerDialog(this)
        danmakuSettingView = DanmakuSettingView(this)
        danmakuSettingView.setAlphaProgress(danmakuAlpha)
        danmakuSettingView.setSpeedProgress(danmakuSpeed)
        danmakuSettingView.setRegionProgress(danmakuRegion)
        danmakuDialog!!.setContentView(danmakuSettingView)
        danmakuDialog!!.show()
        danmakuSettingView.setOnAlphaSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                danmakuAlpha = progress
                videoView.setDanmakuAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        danmakuSettingView.setOnRegionSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                danmakuRegion = progress
                videoView.setDanmakuRegion(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        danmakuSettingView.setOnSpeedSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                danmakuSpeed = progress
                videoView.setDanmakuSpeed(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The default button resets the player's danmaku settings.
        danmakuSettingView.setOnDefaultListener { videoView.resetDanmakuSettings() }
    }

    /**
     * Creates the player, places it in fl_video and registers every callback. The last four calls
     * must run in order: initVideoView, brightness, prepareView and then configuration. The
     * brightness set here overrides the one set earlier from the activity.
     */
    fun initPlayer(isList: Boolean = false) {
        videoView = AliyunVodPlayerView(this)
        findViewById<FrameLayout>(R.id.fl_video).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_video).addView(videoView)
        videoView.setKeepScreenOn(true)
        videoView.setTheme(PlayerTheme.Blue)
        // Autoplay stays off until onResume sees a prepared source.
        videoView.setAutoPlay(false)
        videoView.setControlEnabled(true)

        videoView.setOnCompletionListener { dismissDialogs() }

        videoView.setOnPreparedListener { isPrepared = true }

        // Both success and failure close popupDialog. A success toast names the bitrate for video
        // tracks, the definition for VOD tracks and the description for any other type.
        videoView.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo?) {
                trackInfo?.run { LogUtils2.logInfo("视频", "videoHeight=${trackInfo.videoHeight},, videoWidth=${trackInfo.videoWidth}") }
                popupDialog?.run { if (isShowing) dismiss() }
                trackInfo?.run {
                    if (trackInfo.type == TrackInfo.Type.TYPE_VIDEO) {
                        ToastUtils.showShort(getString(R.string.alivc_player_track_bitrate_change_success, trackInfo.videoBitrate.toString()))
                    } else if (trackInfo.type == TrackInfo.Type.TYPE_VOD) {
                        ToastUtils.showShort(getString(R.string.alivc_player_track_definition_change_success, trackInfo.vodDefinition))
                    } else {
                        ToastUtils.showShort(getString(R.string.alivc_player_track_change_success, trackInfo.description))
                    }
                }
            }

            override fun onChangedFail(trackInfo: TrackInfo?, errorInfo: ErrorInfo?) {
                popupDialog?.run { if (isShowing) dismiss() }
                val tip = getString(R.string.alivc_player_track_change_error, errorInfo?.code, errorInfo?.msg)
                LogUtils2.logInfo("播放器", "onChangedFail=$tip")
                ToastUtils.showShort(tip)
            }
        })

        // Records the player's orientation in isFullScreen. The dismiss helpers run only when the
        // reported mode is not Small.
        videoView.setOrientationChangeListener { landscape, currentMode ->
            LogUtils2.logInfo("播放器", "屏幕方向=${landscape}， currentMode=${currentMode}")
            isFullScreen = landscape
            isLandscape = landscape
            if (currentMode == ScreenMode.Small) {
                LogUtils2.logInfo("播放器", "返回-finish-切换到小屏后")
            } else {
                dismissPopupIfSmall(landscape, currentMode)
                dismissDialogIfSmall(landscape, currentMode)
            }
        }

        videoView.setOnTimeExpiredErrorListener { }

        videoView.setOnShowMoreClickListener {
            // The dialog opens only when option dialogs are enabled and the click is not a fast
            // repeat.
            if (optionEnabled && !ClickUtils.isFastClick()) {
                showMoreDialog()
            }
        }

        // Brightness gestures on the player change the window and are passed back to the player,
        // like the slider in the more dialog.
        videoView.setOnScreenBrightness {
            setWindowBrightness(it)
            videoView.setScreenBrightness(it)
        }

        videoView.setSoftKeyHideListener(object : AliyunVodPlayerView.SoftKeyHideListener {
            override fun onShow() {
                // The input dialog is shown first. The keyboard is toggled 300ms later through a
                // disposable registered with addDisposable, so the input exists when the keyboard
                // opens.
                softInputDialog.show(supportFragmentManager, "SoftInputDialogFragment")
                addDisposable(Observable.just(1).delay(300, TimeUnit.MILLISECONDS).subscribe {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                })
            }

            override fun onHide() {
                KeyboardUtils.hideSoftInput(this@BaseVideoActivity)
            }
        })

        videoView.setOnErrorListener {
            LogUtils2.logInfo("播放器", "错误=${it.msg}")
            ToastUtils.showShort(it.msg)
        }

        // Barrages typed in the player are forwarded to sendBarrage with the time point the player
        // reports.
        videoView.setOnDanmuSendCallback { danmu, time ->
            sendBarrage(danmu, time)
        }

        videoView.setScreenBrightness(BrightnessUtils.getActivityBrightness(this))

        videoView.setOnTrackInfoClickListener(object : ControlView.TrackInfoListener {
            override fun onAudio(trackInfoList: MutableList<TrackInfo>?) {
                showAudioTrackDialog(trackInfoList)
            }

            override fun onBitrate(trackInfoList: MutableList<TrackInfo>?) {
                showBitrateTrackDialog(trackInfoList)
            }

            override fun onSubtitle(trackInfoList: List<TrackInfo>?) {
                showSubtitleTrackDialog(trackInfoList)
            }

            override fun onDefinition(trackInfoList: MutableList<TrackInfo>?) {
                showDefinitionTrackDialog(trackInfoList)
            }
        })

        videoView.setOnTipClickListener(object : TipsView.TipsListener {
            override fun onError(errorCode: Int) {
                // A loading timeout reloads the video. The two expired-auth codes call
                // setAuthType(true).
                if (errorCode == ErrorCode.ERROR_LOADING_TIMEOUT.getValue()) {
                    videoView.reloadVideo()
                } else if (errorCode == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue()
                        || errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()) {
                    setAuthType(true)
                }
            }

            override fun onRefresh() {}
            override fun onLogin() {}
            override fun onBuy() {}
            override fun onHelp() {}
            override fun onExit() {
                LogUtils2.logInfo("播放器", "返回-finish-onExit")
                finish()
            }

            override fun onDismiss() {}
        })

        videoView.setOnTipsViewBackClickListener {
            LogUtils2.logInfo("播放器", "返回-finish-OnTipsViewBack")
            finish()
        }

        videoView.setOnTrailerViewClickListener(object : TrailersView.TrailerListener {
            override fun onTrailerStart() {}
            override fun onTrailerPause() {}

            // Shows the VIP window when the user lacks permission (state 0), the page is in
            // portrait, the trailer view is being hidden and the window has never been shown.
            override fun onTrailerVisibility(show: Boolean) {
                if (getPermissionState() == 0 && !isFullScreen && !show && vipWindow < 0) {
                    showVipWindow(true)
                }
            }

            override fun onTrailerEnd() {
                // Leaves what happens when a trailer ends to onTrailerFinished.
                this@BaseVideoActivity.onTrailerFinished()
            }

            override fun onOpenMember() {
                ActivityNavigator.launchFragmentClass(this@BaseVideoActivity, MemberCenterActivity::class.java)
            }
        })

        videoView.setOnBackClickListener(object : ControlView.BackClickListener {
            override fun onClick() {}
            override fun onBack() {
                goBack()
            }

            override fun onHome() {
                goHome()
            }
        })

        videoView.setOnGoodsListener(object : GoodsView.OnGoodsListener {
            // Opens the goods detail page with market and VIP prices converted to Double for
            // StoreModel.
            override fun onBuyClick(fullScreenGoods: GoodsDto) {
                ActivityNavigator.openStoreDetails(this@BaseVideoActivity,
                    StoreModel(fullScreenGoods.uuid, fullScreenGoods.coverPicture, fullScreenGoods.marketPrice.toDouble(),
                        fullScreenGoods.name, fullScreenGoods.vipPrice.toDouble(), "7".toInt()))
            }

            override fun onCollectClick(position: Int, fullScreenGoods: GoodsDto) {
                // Ignores the click while a favorites request is in flight or while there is no
                // content uuid.
                if (isBuying) return
                if (getContentUuid().isNullOrEmpty()) return
                isBuying = true
                // A null or empty isFavorites means the goods are not a favourite yet, so the
                // request adds them. Any other value removes them.
                val addCart = fullScreenGoods.isFavorites.isNullOrEmpty() || TextUtils.isEmpty(fullScreenGoods.isFavorites)
                RxNetworkUtils.favorites(fullScreenGoods.uuid, fullScreenGoods.types.toString(), addCart)
                    .subscribe(FavoritesObserver(addCart, this@BaseVideoActivity, position, fullScreenGoods))
            }
        })

        videoView.initVideoView()
        videoView.setScreenBrightness(originalBrightness)
        videoView.prepareView()
        applyPlayerConfig()
    }

    /**
     * Inner observer for a favorites request. On success it updates the favourite marker at the
     * clicked position with the goods uuid when added, or "" when removed. It clears isBuying in
     * hideUi so the next collect click can send a request.
     */
    private inner class FavoritesObserver(
        private val isAdd: Boolean,
        private val activity: BaseVideoActivity,
        private val position: Int,
        private val goods: GoodsDto
    ) : NetworkObserver<ApiResponse<Any>>(activity) {
        override fun onRxNext(t: ApiResponse<Any>) {
            if (t.isSuccess()) {
                if (isAdd) {
                    activity.videoView.updateFavorite(position, goods.uuid)
                } else {
                    activity.videoView.updateFavorite(position, "")
                }
            } else {
                activity.showToast(t.msg)
            }
        }

        override fun hideUi() {
            activity.isBuying = false
        }
    }

    /**
     * Reads the player's current config, overwrites its buffer, timeout, probe, referrer, proxy,
     * retry, SEI and clear-frame fields from AliyunConfig.PlayerSettings, and writes it back. It
     * then applies the cache config.
     */
    private fun applyPlayerConfig() {
        videoView.setEnableHardwareDecoder(AliyunConfig.enableHardwareDecoder)
        videoView.setRenderMirrorMode(AliyunConfig.renderMirrorMode)
        videoView.setRenderRotate(AliyunConfig.renderRotate)
        val pc = videoView.playerConfig
        pc.mStartBufferDuration = AliyunConfig.PlayerSettings.startBufferDuration
        pc.mHighBufferDuration = AliyunConfig.PlayerSettings.highBufferDuration
        pc.mMaxBufferDuration = AliyunConfig.PlayerSettings.maxBufferDuration
        pc.mMaxDelayTime = AliyunConfig.PlayerSettings.maxDelayTime
        pc.mNetworkTimeout = AliyunConfig.PlayerSettings.networkTimeout
        pc.mMaxProbeSize = AliyunConfig.PlayerSettings.maxProbeSize
        pc.mReferrer = AliyunConfig.PlayerSettings.referrer
        pc.mHttpProxy = AliyunConfig.PlayerSettings.httpProxy
        pc.mNetworkRetryCount = AliyunConfig.PlayerSettings.networkRetryCount
        pc.mEnableSEI = AliyunConfig.PlayerSettings.enableSEI
        pc.mClearFrameWhenStop = AliyunConfig.PlayerSettings.clearFrameWhenStop
        videoView.setPlayerConfig(pc)
        initCacheConfig()
    }

    private fun initCacheConfig() {
        val cc = CacheConfig()
        // The cache directory is the app cache directory plus cacheBase. It is stored back into
        // AliyunConfig before use, so the global setting reflects the path actually in use.
        AliyunConfig.CacheSettings.dir = CacheDirUtils.getCacheDir(this) + AliyunConfig.cacheBase
        cc.mEnable = AliyunConfig.CacheSettings.enable
        cc.mDir = AliyunConfig.CacheSettings.dir
        cc.mMaxDurationS = AliyunConfig.CacheSettings.maxDuration
        cc.mMaxSizeMB = AliyunConfig.CacheSettings.maxSize
        videoView.setCacheConfig(cc)
    }
}
