/*
 * Mutable holder for session identity strings and video, layout and audio settings, each with a
 * plain getter and setter.
 */
package app.render;

public class RenderConfig {
    /**
     * The identity strings start empty rather than null, so their getters return an empty string
     * until a setter runs. A setter given null stores null.
     */
    private String appId="";
    private String userId="";
    private String roomId="";
    private String token="";
    /**
     * Width, height, frame rate and bitrate start at -1, so reading them before any setter runs
     * yields -1 rather than zero.
     */
    private int width=-1;
    private int height=-1;
    private int frameRate=-1;
    private int bitrate=-1;

    /**
     * The remaining numeric settings start at 0, and the tag starts as an empty string.
     */
    private int profile=0;
    private int codec=0;
    private int mode = 0;
    private int layout = 0;
    private String tag="";
    private int rotation=0;
    private int zOrder=0;
    private int volume = 0;
    private int opacity=0;

    public int getWidth() {
        return width;
    }

    /**
     * Setters store the value exactly as given: negative or out-of-range numbers are accepted, and
     * no range checking happens in this class.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getProfile() {
        return profile;
    }

    public int getCodec() {
        return codec;
    }

    public int getMode() {
        return mode;
    }

    public int getLayout() {
        return layout;
    }

    public String getTag() {
        return tag;
    }

    public int getRotation() {
        return rotation;
    }

    public int getZOrder() {
        return zOrder;
    }

    public int getVolume() {
        return volume;
    }

    public int getOpacity() {
        return opacity;
    }


    public void setProfile(int profile)
    {
        this.profile=profile;
    }

    public void setCodec(int codec){
        this.codec = codec;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public void setLayout(int layout){
        this.layout = layout;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    /**
     * Rotation is stored unchanged, with no normalising of its value.
     */
    public void setRotation(int rotation) {this.rotation = rotation;}

    public void setZOrder(int zOrder){
        this.zOrder = zOrder;
    }

    public void setVolume(int volume){
        this.volume = volume;
    }

    public void setOpacity(int opacity){
        this.opacity = opacity;
    }


    public void setAppId(String appId){
        this.appId = appId;
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getRoomId()
    {
        return roomId;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getToken(){
        return token;
    }


}
