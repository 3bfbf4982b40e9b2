package com.prinolio.shunxiu.mantenance.home.andriod.aliyunwidget

import com.aliyun.player.IPlayer

/**
 * The video screens' shared player settings: the current source's credentials, the decoder and
 * render settings, the buffer settings and the play cache.
 */
object AliyunConfig {

    enum class AuthType { AUTH, STS }

    var authType: AuthType = AuthType.AUTH

    var videoId: String? = null
    var playAuth: String? = null
    var isLocalVid: Boolean = false
    var isTrial: Boolean = false
    /** Seconds of preview; -1 for none. */
    var previewTime: Int = -1

    var region: String? = null
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null

    var enableHardwareDecoder: Boolean = true
    var renderMirrorMode: IPlayer.MirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE
    var renderRotate: IPlayer.RotateMode = IPlayer.RotateMode.ROTATE_0

    /** Appended as is to the cache dir, so it starts with the separator. */
    val cacheBase: String = "/aliyun_player_cache"

    object PlayerSettings {
        var backgroundPlay: Boolean = false
        var autoDefinition: Boolean = false
        var startBufferDuration: Int = 500
        var highBufferDuration: Int = 3000
        var maxBufferDuration: Int = 50000
        var maxDelayTime: Int = 5000
        var networkTimeout: Int = 15000
        var maxProbeSize: Int = -1
        var networkRetryCount: Int = 2
        var referrer: String = ""
        var httpProxy: String = ""
        var enableSEI: Boolean = false
        var clearFrameWhenStop: Boolean = false
    }

    object CacheSettings {
        var dir: String = ""
        var enable: Boolean = false
        /** Longest video cached, in seconds. */
        var maxDuration: Long = 100
        /** Cache size in MB. */
        var maxSize: Int = 200
    }
}
