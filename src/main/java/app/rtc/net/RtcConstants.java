/*
 * Shared string and number constants for WebRTC setup: stream and track ids, codec and H264
 * profile names, SDP parameter keys, field-trial strings, audio constraint keys, video sizes,
 * roles and a connect timeout. All are static final, and only STORAGE_DIR_PATH does any work, when
 * the class loads.
 */
package app.rtc.net;

import android.os.Environment;

public class RtcConstants {

    public static final String DTLS_SRTP_KEY_AGREEMENT = "DtlsSrtpKeyAgreement";
    public static final int VIDEO_SIZE_480 = 480;
    public static final int VIDEO_SIZE_360 = 360;
    public static final int VIDEO_SIZE_400 = 400;
    public static final int ROLE_PUBLISHER = 1;
    public static final int ROLE_SUBSCRIBER = 2;
    public static final int CONNECT_TIMEOUT_MS = 2000;
    public static final String CAMERA_STREAM_ID = "CAMERA_STREAM_ID";
    public static final String VIDEO_TRACK_ID = "ANDOIT_VIDEO_TRACK";
    public static final String AUDIO_TRACK_ID = "ANDOIT_AUDIO_TRACK";
    public static final String SCREEN_STREAM_ID = "SCREEN_STREAM_ID";
    public static final String SCREEN_VIDEO_TRACK_ID = "SCREEN_VIDEO_TRACK_ID";
    public static final String CODEC_VP8 = "VP8";
    public static final String CODEC_VP9 = "VP9";
    public static final String CODEC_H264 = "H264";
    public static final String H264_BASELINE_PROFILE = "H264 Baseline";
    public static final String H264_HIGH_PROFILE = "H264 High";
    public static final String CODEC_OPUS = "opus";
    public static final String CODEC_ISAC = "ISAC";
    /**
     * SDP format-parameter key that WebRTC reads as the encoder's initial bitrate.
     */
    public static final String START_BITRATE_KEY = "x-google-start-bitrate";
    /**
     * Field-trial strings follow WebRTC's Name/Group/ form with a trailing slash, so several can
     * be joined by plain concatenation, as this one joins two trials.
     */
    public static final String FLEXFEC_FIELD_TRIAL = "WebRTC-FlexFEC-03-Advertised/Enabled/" +
            "WebRTC-FlexFEC-03/Enabled/";
    public static final String VP8_FIELD_TRIAL = "WebRTC-IntelVP8/Enabled/";
    public static final String H264_HIGH_FIELD_TRIAL = "WebRTC-H264HighProfile/Enabled/";
    public static final String AUDIO_RESAMPLING_FIELD_TRIAL =
            "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
    public static final String MAX_AVERAGE_BITRATE_KEY = "maxaveragebitrate";
    /**
     * These goog-prefixed keys are WebRTC's legacy media-constraint names for audio processing
     * switches.
     */
    public static final String ECHO_CANCELLATION_KEY = "googEchoCancellation";
    public static final String AUTO_GAIN_CONTROL_KEY = "googAutoGainControl";
    public static final String HIGHPASS_FILTER_KEY = "googHighpassFilter";
    public static final String NOISE_SUPPRESSION_KEY = "googNoiseSuppression";
    public static final String LEVEL_CONTROL_KEY = "levelControl";
    /**
     * Resolved once when the class loads. The appended slash lets file names be concatenated
     * directly.
     */
    public static final String STORAGE_DIR_PATH = Environment.getExternalStorageDirectory() + "/";
}
