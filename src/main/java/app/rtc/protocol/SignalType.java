/*
 * Gathers the string names of signalling messages in three groups: notifications, requests, and a
 * final set of connect, pong, SDP answer and stream-state names. The class holds only constants.
 */
package app.rtc.protocol;

public class SignalType {
    // notify type
    public static final String USER_STATE = "userst";
    /**
     * These are compile-time String constants, so their values are copied into the classes that
     * use them, and changing one means recompiling those classes.
     */
    public static final String TRACK_STATE = "trackst";
    public static final String KICK_OFF = "kickoff";
    public static final String ICE_STATE = "icestate";
    public static final String TOKEN_EXPIRE = "tokenexpire";
    public static final String TRANSPORT_CLOSE = "transportclose";
    public static final String TRANSPORT_TIMEOUT = "transporttimeout";
    public static final String MSG_NOTIFY = "msgnotify";
    public static final String LOGOFF_NOTIFY = "logoffnotify";
    public static final String MIX_NOTIFY = "mixnotify";

    // request type
    public static final String JOIN_ROOM = "joinroom";
    public static final String JOIN_BACKUP_ROOM = "joinbackuproom";
    public static final String LEAVE_ROOM = "leaveroom";
    public static final String PUBLISH = "publish";
    public static final String UNPUBLISH = "unpublish";
    public static final String SDP_OFFER = "sdp";
    public static final String ACK = "ack";
    public static final String SUBSCRIBE = "subscribe";
    public static final String UNSUBSCRIBE = "unsubscribe";
    public static final String MUTE = "mute";
    public static final String PING = "ping";
    public static final String LOG_UP = "logup";
    public static final String START_RECORD = "startrecord";
    public static final String STOP_RECORD = "stoprecord";
    public static final String USER_MSG = "usermsg";
    public static final String QUERY_MIX = "queymix";
    public static final String START_MIX = "startmix";
    public static final String STOP_MIX = "stopmix";
    public static final String ADD_MIX_STREAM = "addmixstream";
    public static final String DEL_MIX_STREAM = "delmixstream";
    public static final String LOG_OFF = "logoff";
    public static final String SYNC_ROOM = "syncroom";

    public static final String CONNECT = "connect";
    public static final String PONG = "pong";
    /**
     * This has the same string as SDP_OFFER, so both cannot appear as separate case labels in one
     * switch on the type string. A comparison on the value alone cannot tell an offer from an
     * answer.
     */
    public static final String SDP_ANSWER = "sdp";
    public static final String STREAM_STATE = "streamst";

}
