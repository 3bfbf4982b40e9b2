// Stand-in for the Aliyun video player SDK's player engine: it decodes nothing. It runs on the main
// looper: prepare reports the media of its source (AliPlayerFactory.media), start advances the
// position every TICK_MS by the speed and reports it, and the end of the media (or of the preview
// time in the source's play config) reports completion, or starts again when looping.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSourceBase;
import com.aliyun.player.source.VidSts;

import java.util.EnumMap;
import java.util.Map;

/**
 * Walks a position along on the main looper and plays nothing, unlike the SDK's player, which
 * fetches the VOD from Aliyun's service and decodes it onto the display. The display, volume,
 * scale, mirror, rotate, hardware-decoder, player-config and cache settings are stored here and
 * never used.
 */
final class MainLooperPlayer implements AliPlayer {

    static final long TICK_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Runnable tick = this::tick;
    private final Map<TrackInfo.Type, TrackInfo> currentTracks = new EnumMap<>(TrackInfo.Type.class);

    private VidSourceBase source;
    private boolean sourceComplete;
    private Runnable preparing;
    private MediaInfo mediaInfo;
    private long duration;
    private long end;
    private long position;
    private int state = idle;

    private boolean autoPlay;
    private boolean loop;
    private float speed = 1f;
    private float volume = 1f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private MirrorMode mirrorMode = MirrorMode.MIRROR_MODE_NONE;
    private RotateMode rotateMode = RotateMode.ROTATE_0;
    private boolean hardwareDecoder = true;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private SurfaceHolder display;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnTrackChangedListener onTrackChanged;
    private OnStateChangedListener onStateChanged;
    private OnInfoListener onInfo;

    MainLooperPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void setDataSource(VidAuth vidAuth) {
        source = vidAuth;
        // Only emptiness is checked, and the credentials are never sent anywhere. Any non-empty
        // play auth therefore prepares, where the SDK's player would have the VOD service check it
        // and report an error for a bad one.
        sourceComplete = !TextUtils.isEmpty(vidAuth.getVid()) && !TextUtils.isEmpty(vidAuth.getPlayAuth());
        setState(initialized);
    }

    @Override
    public void setDataSource(VidSts vidSts) {
        source = vidSts;
        sourceComplete = !TextUtils.isEmpty(vidSts.getVid()) && !TextUtils.isEmpty(vidSts.getAccessKeyId())
                && !TextUtils.isEmpty(vidSts.getAccessKeySecret()) && !TextUtils.isEmpty(vidSts.getSecurityToken());
        setState(initialized);
    }

    @Override
    public void prepare() {
        prepare(0, autoPlay);
    }

    /** Prepares the source, then goes to startAt and plays if play is set. */
    private void prepare(long startAt, boolean play) {
        cancel();
        mediaInfo = null;
        preparing = () -> {
            preparing = null;
            if (source == null || !sourceComplete) {
                fail(ErrorCode.ERROR_UNKNOWN, "视频源无效");
                return;
            }
            AliPlayerFactory.Media media = AliPlayerFactory.media(source.getVid());
            if (media.errorCode != null) {
                fail(media.errorCode, media.errorMsg);
                return;
            }
            duration = media.duration;
            end = duration;
            VidPlayerConfigGen playConfig = source.getPlayConfig();
            if (playConfig != null && playConfig.getPreviewTime() > 0) {
                end = Math.min(duration, playConfig.getPreviewTime() * 1000L);
            }
            mediaInfo = new MediaInfo(media.tracks, (int) duration);
            currentTracks.clear();
            for (TrackInfo track : media.tracks) {
                if (!currentTracks.containsKey(track.getType())) {
                    currentTracks.put(track.getType(), track);
                }
            }
            position = Math.min(startAt, end);
            setState(prepared);
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (play && state == prepared) {
                start();
                info(InfoCode.AutoPlayStart, position);
            }
        };
        main.post(preparing);
    }

    @Override
    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            position = 0;
        }
        setState(started);
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        // Position moves by timer ticks times the speed: at 1.5x that is 750 ms per 500 ms tick.
        // There are no buffering stalls and no BufferedPosition reports, both of which the SDK's
        // player produces while streaming.
        position = Math.min(end, position + (long) (TICK_MS * speed));
        info(InfoCode.CurrentPosition, position);
        if (state != started) {
            return;
        }
        if (position >= end) {
            if (loop) {
                position = 0;
                info(InfoCode.LoopingStart, position);
            } else {
                setState(completion);
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
                return;
            }
        }
        main.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (state == started) {
            main.removeCallbacks(tick);
            setState(paused);
        }
    }

    @Override
    public void stop() {
        cancel();
        if (state != idle) {
            setState(stopped);
        }
    }

    @Override
    public void release() {
        cancel();
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onTrackChanged = null;
        onStateChanged = null;
        onInfo = null;
        source = null;
        mediaInfo = null;
        state = idle;
    }

    @Override
    public void reload() {
        if (source != null) {
            prepare(position, state == started || autoPlay);
        }
    }

    @Override
    public void seekTo(long position) {
        if (mediaInfo == null) {
            return;
        }
        this.position = Math.max(0, Math.min(position, end));
        main.post(() -> info(InfoCode.CurrentPosition, this.position));
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setMirrorMode(MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    @Override
    public void setRotateMode(RotateMode rotateMode) {
        this.rotateMode = rotateMode;
    }

    @Override
    public void enableHardwareDecoder(boolean enable) {
        this.hardwareDecoder = enable;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public void selectTrack(int index) {
        main.post(() -> {
            TrackInfo selected = null;
            if (mediaInfo != null && index == TrackInfo.AUTO_SELECT_INDEX) {
                selected = currentTracks.get(TrackInfo.Type.TYPE_VIDEO);
            } else if (mediaInfo != null) {
                for (TrackInfo track : mediaInfo.getTrackInfos()) {
                    if (track.getIndex() == index) {
                        selected = track;
                    }
                }
            }
            if (selected == null) {
                if (onTrackChanged != null) {
                    onTrackChanged.onChangedFail(null, errorInfo(ErrorCode.ERROR_UNKNOWN, "没有该轨道"));
                }
                return;
            }
            currentTracks.put(selected.getType(), selected);
            if (onTrackChanged != null) {
                onTrackChanged.onChangedSuccess(selected);
            }
        });
    }

    @Override
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return currentTracks.get(type);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        onTrackChanged = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChanged = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    private void cancel() {
        main.removeCallbacks(tick);
        if (preparing != null) {
            main.removeCallbacks(preparing);
            preparing = null;
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChanged != null) {
            onStateChanged.onStateChanged(newState);
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfo.onInfo(bean);
        }
    }

    private void fail(ErrorCode code, String msg) {
        setState(error);
        if (onError != null) {
            onError.onError(errorInfo(code, msg));
        }
    }

    private static ErrorInfo errorInfo(ErrorCode code, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(code);
        errorInfo.setMsg(msg);
        return errorInfo;
    }
}
