package com.pelrinex.rtc.zrtc.listener;

import com.pelrinex.rtc.zrtc.enummeration.ZRTCRemoteDeviceState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCRoomState;
import com.pelrinex.rtc.zrtc.enummeration.ZRTCUpdateType;
import com.pelrinex.rtc.zrtc.model.ZRTCStream;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the ZRTC engine's event handler: the room events the stand-in engine reports. Each
 * does nothing until overridden.
 */
public class IPLVZRTCEventHandler {

    public void onDebugError(int errorCode, String funcName, String info) {
    }

    public void onRoomStateUpdate(String roomID, ZRTCRoomState state, int errorCode, JSONObject extendedData) {
    }

    public void onRoomStreamUpdate(String roomID, ZRTCUpdateType updateType, ArrayList<ZRTCStream> streamList) {
    }

    public void onRemoteCameraStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
    }

    public void onRemoteMicStateUpdate(String streamID, ZRTCRemoteDeviceState state) {
    }
}
