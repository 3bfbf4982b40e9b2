package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.playerconfig.ScreenMode;
import com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget.tipsview.TipsView;
import com.prinolio.shunxiu.mantenance.home.andriod.model.GoodsDto;
import com.prinolio.shunxiu.mantenance.home.andriod.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The video player of the course and replay pages: the player with its picture, cover, controls,
 * barrage layer, goods overlay, preview limit and tips. It plays a VOD source given by setAuthInfo,
 * switches between the small and the full (landscape) screen, and hands the page the taps that
 * open its panels (more, tracks, barrage input).
 */
public class AliyunVodPlayerView extends RelativeLayout {

    /** Seconds of preview of the current source. */
    public static int previewTime;
    /** The play domain given to the source's play config. */
    public static String playDomain = "";

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, ScreenMode currentMode);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /**
     * onShow: the barrage input is asked for, then onShowSoftInput for its keyboard; onHide: the
     * keyboard should go (full screen left, or the video ended).
     */
    public interface SoftKeyHideListener {
        void onShow();

        default void onShowSoftInput() {
        }

        default void onHide() {
        }
    }

    public interface OnDanmuSendCallback {
        /** time is the play position in ms. */
        void onDanmuSend(String danmu, long time);
    }

    public interface OnTipsViewBackClickListener {
        void onBackClick();
    }

    private static final class PendingDanmaku {
        final String text;
        final long time;

        PendingDanmaku(String text, long time) {
            this.text = text;
            this.time = time;
        }
    }

    private final AliPlayer player;
    private final SurfaceView surfaceView;
    private final ImageView coverView;
    private final FrameLayout danmakuLayer;
    private final GoodsView goodsView;
    private final TrailersView trailersView;
    private final TipsView tipsView;
    private final ControlView controlView;

    private int playerState = IPlayer.idle;
    private long currentPosition;
    private long lastPosition;
    private MediaInfo mediaInfo;
    private ScreenMode screenMode = ScreenMode.Small;
    private boolean pausedByStop;
    private boolean controlEnabled = true;
    private boolean smallVideo;
    private boolean showShareAndCart;
    private int trailerTime = -1;
    private int screenBrightness;
    private PlayerTheme theme = PlayerTheme.Blue;

    private boolean danmuEnable = true;
    private int danmakuAlpha = DanmakuSettingView.DEFAULT_ALPHA;
    private int danmakuSpeed = DanmakuSettingView.DEFAULT_SPEED;
    private int danmakuRegion = DanmakuSettingView.DEFAULT_REGION;
    private int danmakuRow;
    private final List<PendingDanmaku> pendingDanmakus = new ArrayList<>();

    private float touchDownY;
    private int touchDownBrightness;
    private boolean touchMoved;

    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnTrackChangedListener trackChangedListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnTimeExpiredErrorListener timeExpiredErrorListener;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private OnScreenBrightnessListener screenBrightnessListener;
    private SoftKeyHideListener softKeyHideListener;
    private OnDanmuSendCallback danmuSendCallback;
    private ControlView.TrackInfoListener trackInfoListener;
    private ControlView.BackClickListener backClickListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, matchParent());
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, matchParent());
        danmakuLayer = new FrameLayout(context);
        addView(danmakuLayer, matchParent());
        goodsView = new GoodsView(context);
        addView(goodsView, matchParent());
        trailersView = new TrailersView(context);
        addView(trailersView, matchParent());
        controlView = new ControlView(context);
        addView(controlView, matchParent());
        tipsView = new TipsView(context);
        addView(tipsView, matchParent());

        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        bindPlayer();
        bindControls();
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void bindPlayer() {
        player.setOnPreparedListener(() -> {
            mediaInfo = player.getMediaInfo();
            controlView.setDuration(player.getDuration());
            controlView.setTracks(mediaInfo == null ? null : mediaInfo.getTrackInfos());
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        player.setOnStateChangedListener(newState -> {
            playerState = newState;
            controlView.setPlayState(newState == IPlayer.started);
            if (newState == IPlayer.started) {
                coverView.setVisibility(GONE);
                trailersView.onPlayStart();
            } else if (newState == IPlayer.paused) {
                trailersView.onPlayPause();
            }
        });
        player.setOnInfoListener(infoBean -> {
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                onPosition(infoBean.getExtraValue());
            }
        });
        player.setOnCompletionListener(() -> {
            if (!trailersView.isEnded() && !smallVideo) {
                tipsView.showReplay(this::start);
            }
            if (softKeyHideListener != null) {
                softKeyHideListener.onHide();
            }
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        player.setOnErrorListener(errorInfo -> {
            if (!smallVideo) {
                tipsView.showError(errorInfo);
            }
            ErrorCode code = errorInfo.getCode();
            if ((code == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED
                    || code == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME)
                    && timeExpiredErrorListener != null) {
                timeExpiredErrorListener.onTimeExpiredError();
            }
            if (errorListener != null) {
                errorListener.onError(errorInfo);
            }
        });
        player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                if (trackChangedListener != null) {
                    trackChangedListener.onChangedSuccess(trackInfo);
                }
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                if (trackChangedListener != null) {
                    trackChangedListener.onChangedFail(trackInfo, errorInfo);
                }
            }
        });
    }

    private void bindControls() {
        controlView.setOnControlListener(new ControlView.OnControlListener() {
            @Override
            public void onPlayClick() {
                if (playerState == IPlayer.started) {
                    pause();
                } else {
                    start();
                }
            }

            @Override
            public void onSeek(long positionMs) {
                seekTo(positionMs);
            }

            @Override
            public void onScreenClick() {
                changeScreenMode(screenMode == ScreenMode.Full ? ScreenMode.Small : ScreenMode.Full);
            }

            @Override
            public void onMoreClick() {
                if (showMoreClickListener != null) {
                    showMoreClickListener.showMore();
                }
            }

            @Override
            public void onDanmakuClick() {
                if (softKeyHideListener != null) {
                    softKeyHideListener.onShow();
                    softKeyHideListener.onShowSoftInput();
                }
            }

            @Override
            public void onTrackClick(TrackInfo.Type type) {
                if (trackInfoListener == null || mediaInfo == null) {
                    return;
                }
                List<TrackInfo> tracks = new ArrayList<>();
                for (TrackInfo track : mediaInfo.getTrackInfos()) {
                    if (track.getType() == type) {
                        tracks.add(track);
                    }
                }
                switch (type) {
                    case TYPE_AUDIO:
                        trackInfoListener.onAudio(tracks);
                        break;
                    case TYPE_VIDEO:
                        trackInfoListener.onBitrate(tracks);
                        break;
                    case TYPE_SUBTITLE:
                        trackInfoListener.onSubtitle(tracks);
                        break;
                    default:
                        trackInfoListener.onDefinition(tracks);
                }
            }

            @Override
            public void onBackClick() {
                if (screenMode == ScreenMode.Full) {
                    changeScreenMode(ScreenMode.Small);
                } else if (backClickListener != null) {
                    backClickListener.onBack();
                }
            }
        });
    }

    /**
     * Each reported position moves the bar, the goods overlay and the barrages due, and ends a
     * preview at its limit.
     */
    private void onPosition(long position) {
        currentPosition = position;
        controlView.setPosition(position);
        goodsView.setVideoPosition((int) position);
        if (position >= lastPosition) {
            for (PendingDanmaku danmaku : pendingDanmakus) {
                if (danmaku.time > lastPosition && danmaku.time <= position) {
                    showDanmaku(danmaku.text);
                }
            }
        }
        lastPosition = position;
        if (trailersView.onPosition(position) && playerState == IPlayer.started) {
            player.pause();
        }
    }

    // ---- playing ----

    /** Sets up the controls from the current settings. */
    public void initVideoView() {
        controlView.setThemeColor(theme.getColor());
        controlView.setScreenMode(screenMode);
        controlView.setPlayState(playerState == IPlayer.started);
        controlView.setVisibility(controlEnabled && !smallVideo ? VISIBLE : GONE);
    }

    /** Gives the player its picture surface. */
    public void prepareView() {
        player.setDisplay(surfaceView.getHolder());
    }

    /** Stops what plays and prepares the source; it starts at once when auto play is on. */
    public void setAuthInfo(VidAuth vidAuth) {
        player.stop();
        tipsView.hide();
        trailersView.setTrailerTime(trailerTime);
        coverView.setVisibility(VISIBLE);
        mediaInfo = null;
        currentPosition = 0;
        lastPosition = 0;
        pendingDanmakus.clear();
        danmakuLayer.removeAllViews();
        controlView.setPosition(0);
        controlView.setTracks(null);
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void start() {
        tipsView.hide();
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getPlayerState() {
        return playerState;
    }

    /** Prepares the current source again from where it was. */
    public void reloadVideo() {
        tipsView.hide();
        player.reload();
    }

    /** The player's window was closed: playing pauses. */
    public void closePlay() {
        pausedByStop = false;
        player.pause();
    }

    /** The page shows again: what onStop paused plays on. */
    public void onResume() {
        if (pausedByStop) {
            pausedByStop = false;
            player.start();
        }
    }

    /** The page is hidden: playing pauses. */
    public void onStop() {
        if (playerState == IPlayer.started) {
            pausedByStop = true;
            player.pause();
        }
    }

    public void onDestroy() {
        player.stop();
        player.release();
        trailersView.setTrailerTime(-1);
        danmakuLayer.removeAllViews();
    }

    /**
     * Back in full screen goes back to the small screen and returns false: the key is used up.
     * Any other key returns true for the page to handle.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == ScreenMode.Full) {
            changeScreenMode(ScreenMode.Small);
            return false;
        }
        return true;
    }

    // ---- screen ----

    public ScreenMode getScreenMode() {
        return screenMode;
    }

    /** Turns the page to landscape for Full and to portrait for Small. */
    public void changeScreenMode(ScreenMode mode) {
        Activity activity = activityOf(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(mode == ScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyScreenMode(mode);
    }

    private void applyScreenMode(ScreenMode mode) {
        screenMode = mode;
        controlView.setScreenMode(mode);
        goodsView.setScreenMode(mode);
        if (mode == ScreenMode.Small && softKeyHideListener != null) {
            softKeyHideListener.onHide();
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(mode == ScreenMode.Full, mode);
        }
    }

    /** The page turned by itself (or was turned back by the page): the mode follows. */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenMode mode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenMode.Full : ScreenMode.Small;
        if (mode != screenMode) {
            applyScreenMode(mode);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The floating window: no controls, tips or barrages. */
    public void setSmallVideo(boolean smallVideo) {
        this.smallVideo = smallVideo;
    }

    public void updateSmallScreen(boolean small) {
        controlView.setVisibility(controlEnabled && !small ? VISIBLE : GONE);
        danmakuLayer.setVisibility(small ? GONE : VISIBLE);
        if (small) {
            tipsView.hide();
        }
    }

    /**
     * A vertical drag changes the brightness; a tap shows or hides the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (smallVideo) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                touchDownBrightness = screenBrightness;
                touchMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = touchDownY - event.getY();
                if (touchMoved || Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    touchMoved = true;
                    int height = Math.max(1, getHeight());
                    setScreenBrightness(touchDownBrightness + (int) (dy * 100 / height));
                    if (screenBrightnessListener != null) {
                        screenBrightnessListener.onScreenBrightness(screenBrightness);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!touchMoved && controlEnabled) {
                    controlView.setVisibility(controlView.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // ---- settings ----

    public void setPlayDomain(String domain) {
        playDomain = domain;
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setCoverUri(String url) {
        ImageLoader.loadImage(getContext(), url, coverView);
    }

    public void setCoverTitle(String title) {
        controlView.setTitle(title);
    }

    public void setTheme(PlayerTheme theme) {
        this.theme = theme;
        controlView.setThemeColor(theme.getColor());
    }

    public void setControlEnabled(boolean enabled) {
        controlEnabled = enabled;
        controlView.setVisibility(enabled && !smallVideo ? VISIBLE : GONE);
    }

    /** Whether the page shows its share and cart buttons over the player; kept for the page. */
    public void setShareAndCartBt(boolean show) {
        showShareAndCart = show;
    }

    public void setEnableHardwareDecoder(boolean enable) {
        player.enableHardwareDecoder(enable);
    }

    public void setRenderMirrorMode(IPlayer.MirrorMode mode) {
        player.setMirrorMode(mode);
    }

    public void setRenderRotate(IPlayer.RotateMode mode) {
        player.setRotateMode(mode);
    }

    public PlayerConfig getPlayerConfig() {
        return player.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        player.setConfig(config);
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        player.setCacheConfig(cacheConfig);
    }

    /** Seconds of preview for the next source; -1 for none. */
    public void setTrailerTime(int seconds) {
        trailerTime = seconds;
        trailersView.setTrailerTime(seconds);
    }

    public float getCurrentSpeed() {
        return player.getSpeed();
    }

    public void changeSpeed(SpeedRate rate) {
        player.setSpeed(rate.getValue());
    }

    /** Volume 0..1. */
    public float getCurrentVolume() {
        return player.getVolume();
    }

    public void setCurrentVolume(float volume) {
        player.setVolume(volume);
    }

    public IPlayer.ScaleMode getScaleMode() {
        return player.getScaleMode();
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        player.setScaleMode(scaleMode);
    }

    public boolean isLoop() {
        return player.isLoop();
    }

    public void setLoop(boolean loop) {
        player.setLoop(loop);
    }

    /** Brightness in percent. */
    public int getScreenBrightness() {
        return screenBrightness;
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = Math.max(0, Math.min(100, brightness));
    }

    // ---- tracks ----

    public TrackInfo getCurrentTrack(TrackInfo.Type type) {
        return player.currentTrack(type);
    }

    public void selectTrack(TrackInfo trackInfo) {
        if (trackInfo != null) {
            player.selectTrack(trackInfo.getIndex());
        }
    }

    public void selectAutoBitrateTrack() {
        player.selectTrack(TrackInfo.AUTO_SELECT_INDEX);
    }

    // ---- barrages ----

    public void setDanmuEnable(boolean enable) {
        danmuEnable = enable;
        if (!enable) {
            danmakuLayer.removeAllViews();
        }
    }

    /** A barrage shown when the video reaches time (ms). */
    public void addDanmaku(String text, long time) {
        pendingDanmakus.add(new PendingDanmaku(text, time));
    }

    /** The viewer's own barrage: shown now and sent on with the play position. */
    public void setmDanmaku(String text) {
        showDanmaku(text);
        if (danmuSendCallback != null) {
            danmuSendCallback.onDanmuSend(text, currentPosition);
        }
    }

    /** Transparency in percent. */
    public void setDanmakuAlpha(int alpha) {
        danmakuAlpha = alpha;
    }

    /** 0..100: from the whole height down to its top quarter. */
    public void setDanmakuRegion(int region) {
        danmakuRegion = region;
    }

    /** 0..100: faster barrages as it grows. */
    public void setDanmakuSpeed(int speed) {
        danmakuSpeed = speed;
    }

    public void resetDanmakuSettings() {
        danmakuAlpha = DanmakuSettingView.DEFAULT_ALPHA;
        danmakuSpeed = DanmakuSettingView.DEFAULT_SPEED;
        danmakuRegion = DanmakuSettingView.DEFAULT_REGION;
    }

    /** Runs a barrage from the right edge to the left on the next free row of the region. */
    private void showDanmaku(String text) {
        if (!danmuEnable || smallVideo) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setAlpha(1 - danmakuAlpha / 100f);
        int rowHeight = (int) (24 * getResources().getDisplayMetrics().density);
        int usable = (int) (getHeight() * (1 - danmakuRegion * 0.75f / 100));
        int rows = Math.max(1, usable / rowHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (danmakuRow++ % rows) * rowHeight;
        danmakuLayer.addView(view, params);
        view.setTranslationX(getWidth());
        view.animate().translationX(-getWidth()).setDuration(10000 - danmakuSpeed * 80L)
                .withEndAction(() -> danmakuLayer.removeView(view));
    }

    // ---- goods ----

    public void setOnGoodsListener(GoodsView.OnGoodsListener listener) {
        goodsView.setOnGoodsListener(listener);
    }

    public void setScreenGoods(List<GoodsDto> goods) {
        goodsView.setScreenGoods(goods);
    }

    public void updateFavorite(int index, String uuid) {
        goodsView.updateFavorite(index, uuid);
    }

    // ---- listeners ----

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener listener) {
        trackChangedListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        timeExpiredErrorListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        showMoreClickListener = listener;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener listener) {
        screenBrightnessListener = listener;
    }

    public void setSoftKeyHideListener(SoftKeyHideListener listener) {
        softKeyHideListener = listener;
    }

    public void setOnDanmuSendCallback(OnDanmuSendCallback callback) {
        danmuSendCallback = callback;
    }

    public void setOnTrackInfoClickListener(ControlView.TrackInfoListener listener) {
        trackInfoListener = listener;
    }

    public void setOnTipClickListener(TipsView.TipsListener listener) {
        tipsView.setTipsListener(listener);
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        tipsView.setOnBackClickListener(listener);
    }

    public void setOnTrailerViewClickListener(TrailersView.TrailerListener listener) {
        trailersView.setTrailerListener(listener);
    }

    public void setOnBackClickListener(ControlView.BackClickListener listener) {
        backClickListener = listener;
    }
}
