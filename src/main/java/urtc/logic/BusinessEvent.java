/*
 * Defines the business events that drive the RTC logic layer: user actions such as preview, join,
 * push and subscribe, the success and failure outcome of each, signaling connection changes, peer
 * and ICE updates, statistics, volume and quality reports, audio file playback, and room sync.
 * fromOrdinal turns an integer code back into a constant by matching declaration positions and
 * falls back to BUSINESS_EVENT_NULL for any code it cannot match.
 */
package urtc.logic;

/**
 * Declaration order fixes each constant's ordinal, which fromOrdinal maps back, so inserting,
 * removing or reordering a constant shifts the integer code of every constant after it.
 */
public enum BusinessEvent {
    /*
    * 动作事件
    * */
    BUSINESS_EVENT_NULL,
    //切换摄像头事件
    BUSINESS_EVENT_SWITCHCAMERA,
    //按键启动视频采集(启动预览)
    BUSINESS_EVENT_STARTPREVIEW,
    //按键关闭视频采集(关闭预览)
    BUSINESS_EVENT_STOPPREVIEW,
    //加入房间
    BUSINESS_EVENT_JOINROOM,
    //Signaling 连接成功
    BUSINESS_EVENT_MEDIASERVER_CON_SUC,
    /*
    * Signaling 连接失败
    * */
    BUSINESS_EVENT_MEDIASERVER_CON_FAIL,
    /*
    * Signaling 重连中
    * */
    BUSINESS_EVENT_MEDIASERVER_RECONING,
    /*
    * Signaling 重连成功
    * */
    BUSINESS_EVENT_MEDIASERVER_RECONED,
    /*
     * Signaling 端主动断开连接
     * */
    BUSINESS_EVENT_MEDIASERVER_DISCON,
    BUSINESS_EVENT_MESSAGE_FROM_SIGNAL,
    BUSINESS_EVENT_MESSAGE_ERROR,
    /*
    * 加入房间成功
    * */
    BUSINESS_EVENT_JOINROOM_SUC,
    /*
    * 加入房间失败
    * */
    BUSINESS_EVENT_JOINROOM_FAIL,
    /*
    * 请求离开房间
    * */
    BUSINESS_EVENT_LEAVEROOM,
    /*
    * 离开房间成功
    * */
    BUSINESS_EVENT_LEAVEROOM_SUC,
    /*
    * 离开房间失败
    * */
    BUSINESS_EVENT_LEAVEROOM_FAIL,
    /*
     * 请求推流
     * */
    BUSINESS_EVENT_PUSHSTREAM,
    /*
     * 推流成功
     * */
    BUSINESS_EVENT_PUSHSTREAM_SUC,
    /*
     * 推流失败
     * */
    BUSINESS_EVENT_PUSHSTREAM_FAIL,
    /*
     * 请求渲染远端，
     * */
    BUSINESS_EVENT_STARTREMOTEPREVIEW,

    /*
    * 停止渲染远端
    * */
    BUSINESS_EVENT_STOPREMOTEPREVIEW,
    BUSINESS_EVENT_OP_AUDIO_MODULE,
    BUSINESS_EVENT_OP_AUDIO_PLAYOUT,
    BUSINESS_EVENT_OP_AUDIO_RECORD,
    BUSINESS_EVENT_OP_VIDEO_MODULE,
    BUSINESS_EVENT_START_RECORD,
    BUSINESS_EVENT_STOP_RECORD,
    BUSINESS_EVENT_START_MIX,
    BUSINESS_EVENT_STOP_MIX,
    BUSINESS_EVENT_ADD_MIX,
    BUSINESS_EVENT_DEL_MIX,
    BUSINESS_EVENT_QUERY_MIX,
    BUSINESS_EVENT_NOTIFY_MSG,
    BUSINESS_EVENT_UNPUSHSTREAM,
    BUSINESS_EVENT_UNPUSHSTREAM_SUC,
    BUSINESS_EVENT_UNPUSHSTREAM_FAIL,
    BUSINESS_EVENT_SUBSCRIBESTREAM,
    BUSINESS_EVENT_SUBSCRIBESTREAM_SUC,
    BUSINESS_EVENT_SUBSCRIBESTREAM_FAIL,
    BUSINESS_EVENT_UNSUBSCRIBESTREAM,
    BUSINESS_EVENT_UNSUBSCRIBESTREAM_SUC,
    BUSINESS_EVENT_UNSUBSCRIBESTREAM_FAIL,
    BUSINESS_EVENT_MUTE_LOCALAUDIO,
    BUSINESS_EVENT_MUTE_LOCALVIDEO,
    BUSINESS_EVENT_MUTE_LOCALSCREEN,
    BUSINESS_EVENT_MUTE_REMOTEAUDIO,
    BUSINESS_EVENT_MUTE_REMOTEVIDEO,
    BUSINESS_EVENT_MUTE_REMOTESCREEN,
    BUSINESS_EVENT_MSG_TIMEOUT,
    BUSINESS_EVENT_STREAM_ST,
    BUSINESS_EVENT_USER_ST,
    BUSINESS_EVENT_CREATESDP_SUC,
    BUSINESS_EVENT_CREATESDP_FAIL,
    BUSINESS_EVENT_SENDCANDIDATE,
    BUSINESS_EVENT_ICE_STATE,    //Client收到peer的状态
    BUSINESS_EVENT_PEER_STREAMADD,
    BUSINESS_EVENT_PEER_STREAMREMOVE,
    BUSINESS_EVENT_PEER_STREAMRG,
    BUSINESS_EVENT_LOCALPEER_STATS,
    BUSINESS_EVENT_REMOTEPEER_STATS,
    BUSINESS_EVENT_PEER_STATS,
    BUSINESS_EVENT_PEER_STATS_UPDATE,
    BUSINESS_EVENT_LOCAL_VOL,
    BUSINESS_EVENT_REMOTE_VOL,
    BUSINESS_EVENT_REMOTE_QUALITY,
    BUSINESS_EVENT_LOCAL_QUALITY,
    BUSINESS_EVENT_GETREGION_ADDR,
    BUSINESS_EVENT_GETSINGNAL_ADDR,
    BUSINESS_EVENT_GETTEST_ROOMTOKEN,

    /*
    * 请求回到信令端直接离开房间
    * */
    BUSINESS_EVENT_RECON_LEAVE_ROOM,
    /*
     * 请求回到信令端踢出其他用户
     * */
    BUSINESS_EVENT_KICKOFF_OTHERS,
    /*
     * 用户注销通知
     * */
    BUSINESS_EVENT_LOGOFF_NOTIFY,

    /*
     * 推流分辨率适应
     * */
    BUSINESS_EVENT_ADJUST_PUSH_RESOLUTION,
    /*
     * 开始播放音频文件
     * */
    BUSINESS_EVENT_START_PLAY_AUDIO_FILE,
    /*
     * 结束播放音频文件
     * */
    BUSINESS_EVENT_STOP_PLAY_AUDIO_FILE,
    /*
     * 恢复播放音频文件
     * */
    BUSINESS_EVENT_RESUME_AUDIO_FILE,
    /*
     * 暂停播放音频文件
     * */
    BUSINESS_EVENT_PAUSE_AUDIO_FILE,
    /*
     * 音频文件播放完毕
     * */
    BUSINESS_EVENT_AUDIO_FILE_FINISH,
    /**
     * 心跳包获取房间版本
     */
    BUSINESS_EVENT_PING_FOR_ROOM_VERSION,
    
    /**
     * 同步房间最新人数
     */
    BUSINESS_EVENT_SYNC_ROOM_INFO;

    /**
     * 根据枚举的原始值获取枚举
     * @param ordinal 枚举原始值
     * @return 对应的枚举，如果找不到则返回BUSINESS_EVENT_NULL
     */
    public static BusinessEvent fromOrdinal(int ordinal) {
        // Linear scan over values(), comparing each ordinal in turn; with no more than a few dozen
        // constants the cost stays small.
        for (BusinessEvent event : values()) {
            if (event.ordinal() == ordinal) {
                return event;
            }
        }
        // Reached for negative codes and codes at or above the constant count. Because
        // BUSINESS_EVENT_NULL is ordinal 0, fromOrdinal(0) and fromOrdinal(-1) return the same
        // constant, so a caller cannot tell them apart by the result.
        return BUSINESS_EVENT_NULL; // 默认情况下返回NULL
    }
}
