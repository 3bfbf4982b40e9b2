package app.render;

/**
 * 页面UI更新回调
 */
public interface RtcEventListener {

    /**
     * 添加流信息,界面增加一路流
     * @param streamId 连上的流号
     */
    void onStreamAdded(String streamId);

    /**
     * 删除流信息,界面删除流
     * @param streamId 需要关闭的流号
     */
    void onStreamRemoved(String streamId);

    /**
     * 流错误,界面关闭流
     * @param streamId 出错流号
     */
    void onStreamError(String streamId);

    /**
     * 视频状态变化
     * @param streamId 发生变化的流号
     * @param requestEnable 视频状态
     */
    void onVideoMuteChanged(final String streamId, final boolean requestEnable);

    /**
     * 发布成功
     * @param streamId 连上的流号
     */
    void onPublishSuccess(final String streamId);

    /**
     * 发布失败
     * @param streamId 失败流号
     */
    void onPublishFailed(final String streamId);

    /**
     * 订阅结果通知
     * @param streamId 流号
     * @param errno 错误码
     * @param isReConn  是否重连
     */
    void onSubscribeResult(final String streamId, int errno, boolean isReConn);

    /**
     * 取消发布
     * @param streamId  流号
     */
    void onUnpublish(final String streamId);

    /**
     * 开始订阅流
     * @param remoteStream 流号
     */
    void onSubscribeStart(String remoteStream);

    /**
     * 连接断开
     */
    void onConnectionClosed(final String output);

    /**
     * 断线重连中
     */
    void onReconnecting(String output);

    /**
     * 断线重连完成
     */
    void onReconnected(String output);

    /**
     * 被踢出
     */
    void onKickedOut(String output);


    /**
     * 收到自定义信息
     * @param actionType 自定义内容操作类型
     * @param msg 自定义内容
     * @param detail 详细信息
     */

    void onCustomMessage(int actionType, String msg,String detail);

    /**
     * 请求回调信息
     * @param requestId 请求id
     * @param code 请求结果
     * @param detail 详细信息
     */

    void onRequestResponse(int requestId,String code,String detail);

    /**
     * 服务器通知信息
     * @param message 通知内容
     */

    void onServerNotice(String message);

    /**
     * 房间状态
     * @param state 状态
     */

    void onRoomStateChanged(String state);

    /**
     * 通知错误码
     * @param code 错误码
     */

    void onErrorCode(int code);

    /**
     * 通知用户状态变化
     * @param state 状态
     */

    void onUserStateChanged(String state);

    /**
     * 通知增加多个track
     * @param streamId 流号
     */

    void onTrackAdded(String streamId);

    /**
     * 通知减少多个track
     * @param streamId 流号
     */
    void onTrackRemoved(String streamId);

     /**
     * 收到自定义数据
     * @param message 数据内容
     */
    void onDataReceived(String message);
    /**
     * 视频解码完成回调
     * @param streamId 流号
     */
    void onVideoFrameReady(String streamId);

    /**
     * 模版变化通知
     * @param output 输出信息
     * @param layout_id 模版id
     * @param result 结果
     */
    void onLayoutChanged(String output,int layout_id,boolean result);

    /**
     * 音频能量回调
     * @param result 结果
     */
    void onAudioLevel(String result);

    /**
     * 音频可用带宽情况回调
     * @param result 结果
     */
    void onNetworkQuality(String result);

    /**
     * 状态的统计回调
     * @param result 结果
     */
    void onStatsReport(String result);

    /**
     * 名称更新回调
     * @param streamId 流号
     */
    void onStreamNameUpdated(String streamId);

    /**
     * 推流端开始录制
     * @param result 结果
     */

     void onRecordStarted(String result);

    /**
     * 推流端录制停止
     * @param result 结果
     */
    void onRecordStopped(String result);
        /**
     * 推流端截图
     * @param output 输出信息
     */
    void onSnapshotTaken(String output);

    /**
     * 订阅端开始播放
     * @param output 输出信息
     */
    void onPlayStarted(String output);

    /**
     * 订阅端停止播放
     * @param output 输出信息
     */
    void onPlayStopped(String output);


    /**
     * 音视频处理错误
     * @param output 输出信息
     */
    void onMediaError(String output);

    /**
     * sei消息
     * @param output 输出信息
     */
    void onSeiReceived(String output);
    /**
     * 各种类型的超时
     * @param type 超时类型
     * @param output 输出信息
     */
    void onTimeout(int type,String output);

    /**
     * 流就绪
     * @param output 输出信息
     */
    void onStreamReady(String output);

    /**
     * user count changed
     * @param output 输出信息
     */
    void onUserCountChanged(String output);

    /**
     * 混流输出信息
     * @param output 输出信息
     */
    void onMixedOutput(String output);

    /**
     * 房间关闭
     * @param output 输出信息
     */
    void onRoomClosed(String output);

    /**
     * 本地音频结束
     */
    void onAudioFileFinish();
}
