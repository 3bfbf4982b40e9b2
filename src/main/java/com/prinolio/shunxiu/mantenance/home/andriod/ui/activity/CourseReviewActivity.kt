/*
 * Plays a recorded course review video in an Aliyun player view and shows four tabbed pages in a
 * ViewPager2 below it. initView reads the review id and starting tab from the intent, builds the
 * soft-input dialog, attaches every player listener and sets up the pager. initData then fetches
 * STS credentials into AliyunConfig, chains a request for the review details and hands a VidAuth
 * built from the returned play auth to the player. Track, more-menu and danmaku dialogs share the
 * trackDialog and danmakuDialog fields, and the danmaku progress fields keep their values between
 * openings. Lifecycle callbacks re-apply the orientation layout and pause or resume the player.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.ui.activity

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.Definition
import com.aliyun.player.source.VidAuth
import com.aliyun.player.source.VidSts
import com.google.android.material.tabs.TabLayout
import com.prinolio.shunxiu.mantenance.home.andriod.R
import com.prinolio.shunxiu.mantenance.home.andriod.adapter.InteractionAdapter
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunConfig
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.AliyunVodPlayerView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ControlView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.DanmakuSettingView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.PlayerDialog
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.PlayerTheme
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ShowMoreState
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.ShowMoreView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.SoftInputDialogFragment
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.SpeedRate
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.TrackInfoView
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.brightness.BrightnessUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.CacheDirUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ClickUtils
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenMode
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenUtils2
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.tipsview.TipsView
import com.prinolio.shunxiu.mantenance.home.andriod.util.CommonUtils
import com.prinolio.shunxiu.mantenance.home.andriod.base.BaseUiActivity
import com.prinolio.shunxiu.mantenance.home.andriod.model.LiveReviewDetailModel
import com.prinolio.shunxiu.mantenance.home.andriod.network.ApiResponse
import com.prinolio.shunxiu.mantenance.home.andriod.network.RxNetworkUtils
import com.prinolio.shunxiu.mantenance.home.andriod.network.observer.NetworkObserver
import com.pelrinex.thirdpart.blankj.utilcode.util.KeyboardUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.LogUtils
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_course_review.*

/**
 * 精彩回看
 */
class CourseReviewActivity : BaseUiActivity() {

    // Created by setupSoftInputDialog, which initView calls first, so it exists before the
    // player's soft-key listener calls show on it.
    private lateinit var softInputFragment: SoftInputDialogFragment
    // A new view is assigned each time showDanmakuSettings runs; reading it before the first call
    // throws because it is lateinit.
    private lateinit var danmakuSettingView: DanmakuSettingView
    // Filled from the review detail response in initData and copied into AliyunConfig.videoId.
    private var videoId: String? = null
    // Set to true by the player's prepared listener and never reset in this class.
    private var isPlayerPrepared: Boolean = false

    // Starts in small-window mode; dismissDanmakuForMode and dismissTrackForMode overwrite it with
    // the mode they receive.
    private var screenMode: ScreenMode = ScreenMode.Small

    //弹幕透明度
    private var alphaProgress: Int = 0

    //弹幕速度
    private var speedProgress: Int = 30

    //显示区域比例
    private var regionProgress: Int = 0

    // Index of the page to open first, from the intent extra "extra_video_review_tab_type" with
    // default 0; setupViewPager applies it as currentItem, so it is expected to fall within the
    // four pages.
    private var tabType: Int = 0

    //精彩回放ID
    private var reviewUuid: String? = null

    //弹幕设置弹框
    private var danmakuDialog: PlayerDialog? = null

    //显示更多弹框
    private var trackDialog: PlayerDialog? = null

    //原始亮度值
    private var originalBrightness: Int = 0
    // Left empty; the player's listeners are attached in setupPlayer instead.
    override fun initListener() {

    }

    // Asks the base activity to keep the screen on; setupPlayer also calls setKeepScreenOn(true)
    // on the player view itself.
    override fun isKeepScreenOn(): Boolean {
        return true
    }

    // Not immersive here because updateLayoutForOrientation sets the fullscreen and system UI
    // flags itself when the device rotates.
    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * 切换清晰度
     */
    private fun showDefinitionTracks(definitionTrackInfoList: List<TrackInfo>?) {
        // A fresh dialog is created on every call and replaces whatever trackDialog held, so the
        // track-changed listener in setupPlayer dismisses this newest one.
        trackDialog = PlayerDialog(this)
        val definitionView = TrackInfoView(this)
        definitionView.setTrackInfoLists(definitionTrackInfoList)
        // The current VOD track is passed to the view so the active definition shows as selected.
        val currentTrackInfo = video_view.getCurrentTrack(TrackInfo.Type.TYPE_VOD)
        definitionView.setCurrentTrackInfo(currentTrackInfo)
        trackDialog!!.setContentView(definitionView)
        trackDialog!!.show()
        // Only asks the player to switch; the dialog is dismissed and the result toasted by the
        // OnTrackChangedListener registered in setupPlayer.
        definitionView.setOnDefinitionChangedListener {
            video_view.selectTrack(it)
        }
    }

    //切换字幕
    private fun showSubtitleTracks(subtitleTrackInfoList: List<TrackInfo>?) {
        // Same pattern as the definition dialog, but it lists subtitle tracks and marks the
        // current TYPE_SUBTITLE track.
        trackDialog = PlayerDialog(this)
        val subTitleView = TrackInfoView(this)
        subTitleView.setTrackInfoLists(subtitleTrackInfoList)
        val currentTrackInfo = video_view.getCurrentTrack(TrackInfo.Type.TYPE_SUBTITLE)
        subTitleView.setCurrentTrackInfo(currentTrackInfo)
        trackDialog!!.setContentView(subTitleView)
        trackDialog!!.show()
        subTitleView.setOnSubtitleChangedListener(object : TrackInfoView.OnSubtitleChangedListener {
            override fun onSubtitleChanged(selectTrackInfo: TrackInfo?) {
                video_view.selectTrack(selectTrackInfo)
            }

            // Cancelling only shows a toast; no track is selected, so the player keeps its current
            // subtitle state.
            override fun onSubtitleCancel() {
                ToastUtils.showShort(R.string.alivc_player_cancel_subtitle)
            }
        })
    }

    /**
     * 切换音轨
     */
    private fun showAudioTracks(audioTrackInfoList: List<TrackInfo>?) {
        // Same dialog pattern for audio tracks, with the current TYPE_AUDIO track marked as
        // selected.
        trackDialog = PlayerDialog(this)
        val audioTrackView = TrackInfoView(this)
        audioTrackView.setTrackInfoLists(audioTrackInfoList)
        val currentTrackInfo = video_view.getCurrentTrack(TrackInfo.Type.TYPE_AUDIO)
        audioTrackView.setCurrentTrackInfo(currentTrackInfo)
        trackDialog!!.setContentView(audioTrackView)
        trackDialog!!.show()
        audioTrackView.setOnAudioChangedListener {
            video_view.selectTrack(it)
        }
    }

    /**
     * 切换码率
     */
    private fun showBitrateTracks(bitrateTrackInfoList: List<TrackInfo>?) {
        // Bitrate choices come from video tracks, so the current TYPE_VIDEO track is the one
        // marked.
        trackDialog = PlayerDialog(this)
        val bitrateView = TrackInfoView(this)
        bitrateView.setTrackInfoLists(bitrateTrackInfoList)
        val currentTrackInfo = video_view.getCurrentTrack(TrackInfo.Type.TYPE_VIDEO)
        bitrateView.setCurrentTrackInfo(currentTrackInfo)
        trackDialog!!.setContentView(bitrateView)
        trackDialog!!.show()
        // When the checked radio id is auto_bitrate the chosen TrackInfo is ignored and the player
        // switches to adaptive bitrate; any other id selects that exact track.
        bitrateView.setOnBitrateChangedListener { selectTrackInfo, checkedId ->
            if (checkedId == R.id.auto_bitrate) {
                video_view.selectAutoBitrateTrack()
            } else {
                video_view.selectTrack(selectTrackInfo)
            }
        }
    }

    // When the player view does not accept the key this returns false at once; only keys it
    // accepts reach the base activity's handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (!video_view.onKeyDown(keyCode, event)) {
            false
        } else super.onKeyDown(keyCode, event)
    }

    private fun handleTokenExpired(i: Boolean) {
        // STS 方式下不做处理
        if (AliyunConfig.authType == AliyunConfig.AuthType.STS) {
        }
    }

    // Each rotation re-applies the portrait or landscape layout to the player view.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    // Also re-applied on focus change so the fullscreen flags come back after a dialog or system
    // overlay takes focus.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateLayoutForOrientation()
    }

    // The layout is refreshed here as well, since the orientation may have changed while the
    // activity was stopped.
    override fun onResume() {
        super.onResume()
        updateLayoutForOrientation()
        // Without background play the player is resumed with autoplay on; with background play it
        // is left alone because onStop never paused it.
        if (!AliyunConfig.PlayerSettings.backgroundPlay && video_view != null) {
            video_view.setAutoPlay(true)
            video_view.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onResume: autoplay is turned off and the player stopped only when background
        // play is disabled.
        if (!AliyunConfig.PlayerSettings.backgroundPlay && video_view != null) {
            video_view.setAutoPlay(false)
            video_view.onStop()
        }
    }

    // The loading indicator is hidden and the player released before the base class tears the
    // activity down.
    override fun onDestroy() {
        hideLoading()
        video_view.onDestroy()
        super.onDestroy()
    }

    // The order matters: the soft-input dialog must exist before setupPlayer wires the soft-key
    // listener, and reviewUuid must be read before setupViewPager passes it to the adapter.
    override fun initView() {
        setupSoftInputDialog()
        // May be null when the extra is missing, in which case initData makes no network request.
        reviewUuid = intent.getStringExtra("EXTRA_VIDEO_REVIEW_UUID")
        tabType = intent.getIntExtra("extra_video_review_tab_type", 0)
        // Sets the auth type to AUTH before the player is built; initData sets it again when the
        // play auth arrives.
        AliyunConfig.authType = AliyunConfig.AuthType.AUTH
        setupPlayer()
        setupViewPager()
    }

    // Returns the system SCREEN_BRIGHTNESS value, or 255 when the setting has no value; if the
    // read throws, the trace is printed and 0 is returned.
    private fun readSystemBrightness(): Int {
        var systemBrightness = 0
        try {
            var res = contentResolver

            systemBrightness = Settings.System.getInt(res,
                    Settings.System.SCREEN_BRIGHTNESS, 255)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return systemBrightness
    }

    // Writing Settings.System needs the write-settings permission; if the write throws, the trace
    // is printed and the brightness mode stays as it was.
    fun disableAutoBrightness() {
        var res = contentResolver
        try {
            //首先，需要为自动调亮度功能关闭，设置成手动模式
            Settings.System.putInt(res, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    // Builds an STS source from the credentials that initData stores in AliyunConfig; a preview
    // limit is attached only when previewTime is positive, so the -1 set in initData disables it.
    private fun buildVidSts(vid: String): VidSts {
        val vidSts = VidSts()
        vidSts.setVid(vid)
        vidSts.setRegion(AliyunConfig.region)
        vidSts.setAccessKeyId(AliyunConfig.accessKeyId)
        vidSts.setSecurityToken(AliyunConfig.securityToken)
        vidSts.setAccessKeySecret(AliyunConfig.accessKeySecret)

        if (AliyunConfig.previewTime > 0) {
            val vidPlayerConfigGen = VidPlayerConfigGen()
            vidPlayerConfigGen.setPreviewTime(AliyunConfig.previewTime)
            vidSts.setPlayConfig(vidPlayerConfigGen)
        }

        // With auto definition enabled the source requests only DEFINITION_AUTO rather than a
        // fixed definition.
        if (AliyunConfig.PlayerSettings.autoDefinition) {
            val defList = ArrayList<Definition>()
            defList.add(Definition.DEFINITION_AUTO)
            vidSts.setDefinition(defList)
        }
        return vidSts
    }

    /**
     * 显示弹幕设置弹框
     */
    private fun showDanmakuSettings() {
        // The dialog and view are rebuilt on each call and seeded from the stored progress fields,
        // so reopening shows the last values chosen.
        danmakuDialog = PlayerDialog(this)
        danmakuSettingView = DanmakuSettingView(this)
        danmakuSettingView.setAlphaProgress(alphaProgress)
        danmakuSettingView.setSpeedProgress(speedProgress)
        danmakuSettingView.setRegionProgress(regionProgress)
        danmakuDialog!!.setContentView(danmakuSettingView)
        danmakuDialog!!.show()
        // Each seek bar stores its progress in a field before applying it to the player, which is
        // what lets the next opening restore it.
        danmakuSettingView.setOnAlphaSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                alphaProgress = progress
                video_view.setDanmakuAlpha(alphaProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        danmakuSettingView.setOnRegionSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                regionProgress = progress
                video_view.setDanmakuRegion(regionProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        danmakuSettingView.setOnSpeedSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                speedProgress = progress
                video_view.setDanmakuSpeed(speedProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // The player resets its own danmaku settings; the three progress fields here are not
        // changed, so the next opening still shows the old values.
        danmakuSettingView.setOnDefaultListener { video_view.resetDanmakuSettings() }
    }

    /**
     * 设置窗口亮度
     *
     * @param brightness 亮度
     */
    private fun setWindowBrightness(brightness: Int) {
        // Maps a 0 to 100 value to the window's 0.0 to 1.0 scale, for example 40 becomes 0.4; the
        // attributes must be assigned back for the window to apply the change.
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 100f
        window.attributes = lp
    }

    /**
     * 显示更多
     */
    private fun showMoreMenu() {
        // Reuses an existing trackDialog when there is one, so the more menu can appear in the
        // dialog last used for track selection.
        if (trackDialog == null) {
            trackDialog = PlayerDialog(this)
        }

        // Snapshots the player's current speed, volume, scale mode and loop flag so the menu opens
        // showing the live settings.
        val showMoreState = ShowMoreState()
        showMoreState.setSpeed(video_view.getCurrentSpeed())
        showMoreState.setVolume(video_view.getCurrentVolume().toInt())
        showMoreState.setScaleMode(video_view.getScaleMode())
        showMoreState.setLoop(video_view.isLoop())

        val moreView = ShowMoreView(this, showMoreState)
        trackDialog!!.setContentView(moreView)
        trackDialog!!.show()
        // The more menu is dismissed before the danmaku dialog opens, so the two are never shown
        // at once.
        moreView.setOnBarrageButtonClickListener {
            if (trackDialog != null && trackDialog!!.isShowing()) {
                trackDialog!!.dismiss()
            }
            showDanmakuSettings()
        }

        // Each of the four speed radio ids maps to one SpeedRate; any other id leaves the speed
        // unchanged.
        moreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_speed_onequartern -> {
                    video_view.changeSpeed(SpeedRate.OneQuartern)
                }
                R.id.rb_speed_onehalf -> {
                    video_view.changeSpeed(SpeedRate.OneHalf)
                }
                R.id.rb_speed_normal -> {
                    video_view.changeSpeed(SpeedRate.One)
                }
                R.id.rb_speed_twice -> {
                    video_view.changeSpeed(SpeedRate.Twice)
                }
            }
        }

        // Unknown radio ids fall back to aspect fit, the same as the first option.
        moreView.setOnScaleModeCheckedChangedListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_scale_aspect_fit -> {
                    video_view.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                }
                R.id.rb_scale_aspect_fill -> {
                    video_view.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
                }
                R.id.rb_scale_to_fill -> {
                    video_view.setScaleMode(IPlayer.ScaleMode.SCALE_TO_FILL)
                }
                else -> {
                    video_view.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
                }
            }
        }

        // Looping is on only when the open button is checked; every other id turns it off.
        moreView.setOnLoopCheckedChangedListener { _, checkedId ->
            video_view.setLoop(checkedId == R.id.rb_loop_open)
        }
        // The slider starts at the brightness the player last stored, not at the window's current
        // value.
        moreView.setBrightness(video_view.getScreenBrightness())

        moreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onProgress(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Applies the value to the window and also stores it in the player, so the
                // player's own gesture control and this slider share one value.
                setWindowBrightness(progress)
                video_view.setScreenBrightness(progress)
            }

            override fun onStart(seekBar: SeekBar?) {

            }

            override fun onStop(seekBar: SeekBar?) {

            }
        })

        moreView.setVoiceVolume(video_view.getCurrentVolume())

        // Progress from 0 to 100 is scaled to the player's float volume, for example 75 becomes
        // 0.75.
        moreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onProgress(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                video_view.setCurrentVolume(progress / 100f)
            }

            override fun onStart(seekBar: SeekBar?) {

            }

            override fun onStop(seekBar: SeekBar?) {

            }
        })
    }

    // The cache path is the app cache directory plus AliyunConfig.cacheBase and is written back to
    // AliyunConfig before being copied, so the logged path matches the one used.
    private fun configureCache() {
        val cacheConfig = CacheConfig()
        AliyunConfig.CacheSettings.dir = CacheDirUtils.getCacheDir(this) + AliyunConfig.cacheBase
        cacheConfig.mEnable = AliyunConfig.CacheSettings.enable
        cacheConfig.mDir = AliyunConfig.CacheSettings.dir
        cacheConfig.mMaxDurationS = AliyunConfig.CacheSettings.maxDuration
        cacheConfig.mMaxSizeMB = AliyunConfig.CacheSettings.maxSize
        video_view.setCacheConfig(cacheConfig)
    }

    // Reads the player's config, overwrites the buffer, network and SEI settings from
    // AliyunConfig, then sets it back, since changes to the copy only take effect through
    // setPlayerConfig.
    private fun configurePlayer() {
        video_view.setEnableHardwareDecoder(AliyunConfig.enableHardwareDecoder)
        video_view.setRenderMirrorMode(AliyunConfig.renderMirrorMode)
        video_view.setRenderRotate(AliyunConfig.renderRotate)
        val config = video_view.getPlayerConfig()
        config.mStartBufferDuration = AliyunConfig.PlayerSettings.startBufferDuration
        config.mHighBufferDuration = AliyunConfig.PlayerSettings.highBufferDuration
        config.mMaxBufferDuration = AliyunConfig.PlayerSettings.maxBufferDuration
        config.mMaxDelayTime = AliyunConfig.PlayerSettings.maxDelayTime
        config.mNetworkTimeout = AliyunConfig.PlayerSettings.networkTimeout
        config.mMaxProbeSize = AliyunConfig.PlayerSettings.maxProbeSize
        config.mReferrer = AliyunConfig.PlayerSettings.referrer
        config.mHttpProxy = AliyunConfig.PlayerSettings.httpProxy
        config.mNetworkRetryCount = AliyunConfig.PlayerSettings.networkRetryCount
        config.mEnableSEI = AliyunConfig.PlayerSettings.enableSEI
        config.mClearFrameWhenStop = AliyunConfig.PlayerSettings.clearFrameWhenStop
        video_view.setPlayerConfig(config)
        configureCache()
        // Logged at error level so the effective buffer and cache settings show up in logs.
        LogUtils.e(
                "cache dir : " + AliyunConfig.CacheSettings.dir
                        + " startBufferDuration = " + AliyunConfig.PlayerSettings.startBufferDuration
                        + " highBufferDuration = " + AliyunConfig.PlayerSettings.highBufferDuration
                        + " maxBufferDuration = " + AliyunConfig.PlayerSettings.maxBufferDuration
                        + " maxDelayTime = " + AliyunConfig.PlayerSettings.maxDelayTime
                        + " enableCache = " + AliyunConfig.CacheSettings.enable
                        + " --- mMaxDurationS = " + AliyunConfig.CacheSettings.maxDuration
                        + " --- mMaxSizeMB = " + AliyunConfig.CacheSettings.maxSize
        )

    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun updateLayoutForOrientation() {
        // Only portrait and landscape are handled; any other orientation leaves the layout
        // untouched.
        val orientation = resources.configuration.orientation

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val params = video_view.layoutParams
                // Keeps a 16:9 box in portrait, for example a 1080 pixel wide screen gives 1080 *
                // 9 / 16 = 607.5, truncated to 607.
                params.height = (ScreenUtils2.getScreenWidth(this) * 9.0f / 16).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                // Devices flagged by isSpecialDevice skip the fullscreen and hidden-navigation
                // flags, but the player still fills the screen.
                if (!CommonUtils.isSpecialDevice()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
                }
                val params = video_view.layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    // Listeners are registered first, then initVideoView, the brightness, prepareView and finally
    // configurePlayer, so the config and cache are applied to a prepared view.
    private fun setupPlayer() {
        video_view.setKeepScreenOn(true)
        video_view.setShareAndCartBt(true)
        video_view.setTheme(PlayerTheme.Blue)
        video_view.setDanmuEnable(false)
        video_view.setAutoPlay(true)
        video_view.setControlEnabled(true)
        // When playback finishes any open danmaku or track dialog is closed.
        video_view.setOnCompletionListener {
            dismissDialogs()
        }
        video_view.setOnPreparedListener {
            isPlayerPrepared = true
        }

        // Both outcomes dismiss the track dialog; the success toast depends on the track type:
        // bitrate for video tracks, definition name for VOD tracks and description for the rest.
        video_view.setOnTrackChangedListener(object : IPlayer.OnTrackChangedListener {
            override fun onChangedSuccess(trackInfo: TrackInfo?) {
                if (trackDialog != null && trackDialog!!.isShowing()) {
                    trackDialog!!.dismiss()
                }

                // A null track returns only after the dialog is dismissed, so the dialog never
                // stays open.
                if (trackInfo == null) {
                    return
                }

                if (trackInfo.getType() === TrackInfo.Type.TYPE_VIDEO) {
                    ToastUtils.showShort(
                            getString(R.string.alivc_player_track_bitrate_change_success,
                                    trackInfo.getVideoBitrate().toString()))
                } else if (trackInfo.getType() === TrackInfo.Type.TYPE_VOD) {
                    ToastUtils.showShort(
                            getString(R.string.alivc_player_track_definition_change_success,
                                    trackInfo.getVodDefinition()))
                } else {
                    ToastUtils.showShort(
                            getString(R.string.alivc_player_track_change_success,
                                    trackInfo.getDescription()))
                }
            }

            override fun onChangedFail(trackInfo: TrackInfo?, errorInfo: ErrorInfo?) {
                if (trackDialog != null && trackDialog!!.isShowing()) {
                    trackDialog!!.dismiss()
                }
                ToastUtils.showShort(
                        getString(R.string.alivc_player_track_change_error, errorInfo?.getCode(),
                                errorInfo?.getMsg()))
            }
        })

        //显示更多、弹幕设置等弹框消失
        video_view.setOrientationChangeListener { from, currentMode ->
            if (currentMode !== ScreenMode.Small) {
                // On a change away from small-window mode, open dialogs are handed to the mode
                // checks and the keyboard is hidden.
                dismissTrackForMode(from, currentMode)
                hideKeyboard()
                dismissDanmakuForMode(
                        from, currentMode)
            }
        }
        //播放凭证过期
        video_view.setOnTimeExpiredErrorListener {

        }
        //点击查看更多
        video_view.setOnShowMoreClickListener {
            // Taps that ClickUtils.isFastClick reports as too quick are ignored, so repeated taps
            // do not build the menu twice.
            if (!ClickUtils.isFastClick()) {
                showMoreMenu()
            }
        }

        //亮度调节界面返回值
        video_view.setOnScreenBrightness { brightness ->
            setWindowBrightness(brightness)
            // Brightness from the player's gesture goes to the window and back into the player,
            // the same pairing used by the more-menu slider.
            video_view.setScreenBrightness(brightness)
        }
        video_view.setSoftKeyHideListener(object : AliyunVodPlayerView.SoftKeyHideListener {
            override fun onShow() {
                // The fragment is shown under a fixed tag in the support fragment manager.
                softInputFragment.show(supportFragmentManager, "SoftInputDialogFragment")
            }

            override fun onShowSoftInput() {
                KeyboardUtils.showSoftInput(this@CourseReviewActivity)
            }
        })
        // Playback errors show only the player's message text.
        video_view.setOnErrorListener {
            ToastUtils.showShort(it.getMsg())
        }

        // Starts with the activity brightness; after initVideoView it is replaced by
        // originalBrightness read in layoutId.
        video_view.setScreenBrightness(BrightnessUtils.getActivityBrightness(this))

        // Each track kind opens its own dialog builder above.
        video_view.setOnTrackInfoClickListener(object : ControlView.TrackInfoListener {
            override fun onAudio(trackInfoList: List<TrackInfo>?) {
                showAudioTracks(trackInfoList)
            }

            override fun onBitrate(trackInfoList: List<TrackInfo>?) {
                showBitrateTracks(trackInfoList)
            }

            override fun onSubtitle(trackInfoList: List<TrackInfo>?) {
                showSubtitleTracks(trackInfoList)
            }

            override fun onDefinition(trackInfoList: List<TrackInfo>?) {
                showDefinitionTracks(trackInfoList)
            }
        })

        // Exiting from a tip closes the activity; a loading timeout reloads the video, the two
        // expired-auth codes go to handleTokenExpired, and other codes do nothing.
        video_view.setOnTipClickListener(object : TipsView.TipsListener {
            override fun onExit() {
                finish()
            }

            override fun onContinuePlay() {

            }


            override fun onWait() {

            }

            override fun onStopPlay() {

            }

            override fun onReplay() {

            }

            override fun onRefreshSts() {

            }

            override fun onError(errorCode: Int) {
                if (errorCode == ErrorCode.ERROR_LOADING_TIMEOUT.getValue()) {
                    video_view.reloadVideo()
                } else if (errorCode == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue() || errorCode == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()) {
                    handleTokenExpired(true)
                }
            }
        })

        // Back from the tips view closes the activity.
        video_view.setOnTipsViewBackClickListener {
            finish()
        }

        // The view is initialised before any brightness or preparation call.
        video_view.initVideoView()
        video_view.setScreenBrightness(originalBrightness)
        video_view.prepareView()
        configurePlayer()
    }

    // Closes the danmaku dialog and records the mode only when the dialog exists and the new mode
    // is small-window.
    private fun dismissDanmakuForMode(from: Boolean, currentMode: ScreenMode) {
        if (danmakuDialog != null && currentMode === ScreenMode.Small) {
            danmakuDialog!!.dismiss()
            screenMode = currentMode
        }
    }

    // Same check for the track dialog, recording the mode when it closes.
    private fun dismissTrackForMode(from: Boolean, currentMode: ScreenMode) {
        if (trackDialog != null && currentMode === ScreenMode.Small) {
            trackDialog!!.dismiss()
            screenMode = currentMode
        }
    }

    /**
     * 隐藏弹框
     */
    private fun dismissDialogs() {
        // isShowing is checked so dismiss is only called on dialogs currently on screen.
        if (danmakuDialog != null && danmakuDialog!!.isShowing) {
            danmakuDialog!!.dismiss()
        }
        if (trackDialog != null && trackDialog!!.isShowing) {
            trackDialog!!.dismiss()
        }
    }

    //设置软件盘的dialogFragment
    private fun setupSoftInputDialog() {
        // The send listener discards the typed message and just closes the input dialog.
        softInputFragment = SoftInputDialogFragment.newInstance()
        softInputFragment.setOnSendListener { msg ->
            //不发送消息
            softInputFragment.dismiss()
        }
    }

    private fun setupViewPager() {
        // A limit of 4 keeps the other three pages alive while any one is shown.
        vp_class_detail.offscreenPageLimit = 4
        // The adapter receives reviewUuid, which may be null.
        vp_class_detail.adapter = InteractionAdapter(this, reviewUuid)

        // ViewPager2's first child is its internal RecyclerView; turning off overscroll there
        // removes the edge glow.
        val child = vp_class_detail.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
        //加载传递过来的tab
        vp_class_detail.currentItem = tabType
        // The title order must match the adapter's page order, because the tab strip maps titles
        // to pages by index.
        val titleNameList = mutableListOf(
                getString(R.string.introduce),
                getString(R.string.interaction),
                getString(R.string.mine_note),
                getString(R.string.mine_work))
        // Links the tab strip to the pager so swiping and tab taps stay in sync.
        tl_class_detail.attachViewPager2(vp_class_detail, titleNameList)
        // 设置字体大小
        tl_class_detail.setTextChange(resources.getDimension(R.dimen.sp_14), resources.getDimension(R.dimen.sp_14))
        //固定大小
        tl_class_detail.setTabMode(TabLayout.MODE_FIXED)
        tl_class_detail.setTabGravity(TabLayout.GRAVITY_FILL)
    }

    override fun initData() {
        if (reviewUuid != null) {
            showLoading()
            // The detail request runs only after the STS call succeeds; a failed STS response
            // becomes an Observable error so the observer's onRxError shows its message.
            RxNetworkUtils.getVidStsInfo().flatMap { response ->
                if (response.isSuccess()) {
                    val data = response.data()
                    // The credentials are kept in AliyunConfig, where buildVidSts reads them.
                    AliyunConfig.accessKeyId = data.accessKeyId
                    AliyunConfig.accessKeySecret = data.accessKeySecret
                    AliyunConfig.region = data.region
                    AliyunConfig.securityToken = data.securityToken
                    RxNetworkUtils.getWonderfulReviewDetails(reviewUuid!!)
                } else {
                    Observable.error<ApiResponse<LiveReviewDetailModel>>(Throwable(response.getMsg()))
                }
            }.subscribe(object : NetworkObserver<ApiResponse<LiveReviewDetailModel>>(this) {
                override fun onRxNext(t: ApiResponse<LiveReviewDetailModel>) {
                    if (t.isSuccess()) {
                        val data = t.data()
                        // Without a play auth the player gets no source, and only a
                        // parameter-error toast is shown.
                        if (TextUtils.isEmpty(data.playAuth)) {
                            showToast(R.string.params_error)
                            return
                        }
                        // 准备数据
                        videoId = data.videoId
                        AliyunConfig.videoId = videoId
                        AliyunConfig.playAuth = data.playAuth
                        AliyunConfig.isLocalVid = false
                        // A value of -1 fails the previewTime > 0 check in buildVidSts, so no
                        // preview limit is applied.
                        AliyunConfig.previewTime = -1
                        //authInfo用法
                        val vidAuth = VidAuth()
                        // The player is driven by VidAuth, combining the play auth and video id,
                        // rather than by the STS source.
                        vidAuth.setPlayAuth(AliyunConfig.playAuth)
                        vidAuth.setVid(AliyunConfig.videoId)
                        AliyunConfig.authType = AliyunConfig.AuthType.AUTH
                        video_view.setAuthInfo(vidAuth)
                    } else {
                        showToast(t.getMsg())
                    }
                }

                // Hides the loading indicator whenever the observer calls hideUi.
                override fun hideUi() {
                    hideLoading()
                }

                // After the base error handling the loading indicator is hidden and the error
                // message, if any, is shown as a toast.
                override fun onRxError(e: Throwable) {
                    super.onRxError(e)
                    hideLoading()
                    e.message?.let { showToast(it) }
                }
            })
        }
    }

    // Besides returning the layout, this applies the no-action-bar theme on ordinary devices,
    // switches system brightness to manual and stores the system brightness in originalBrightness
    // for setupPlayer.
    override fun layoutId(): Int {
        if (!CommonUtils.isSpecialDevice()) {
            setTheme(R.style.NoActionTheme)
        }
        disableAutoBrightness()
        //获取系统亮度
        originalBrightness = readSystemBrightness()
        return R.layout.activity_course_review
    }
}
