/*
 * Holds process-wide SDK settings in a single lazily created shared instance: version and client
 * type, device, user, token, room, server URL and region, plus numeric log level, retry and
 * timeout values. Callers fill it through setters and read it back through getters. reset drops
 * the shared instance, so the next getInstance builds a new one with the default values.
 */
package urtc.logic;

public class SdkConfig {
    public static final String SDK_VERSION = "1.9.6_80145317";
    public static final String CLIENT_TYPE = "android_native";
    /**
     * Defaults come from the constants above; the setters change only this instance and leave the
     * constants as they are.
     */
    private String version = SDK_VERSION;
    private String clientType = CLIENT_TYPE;
    private String deviceId = "";
    private String userId = "";
    private String token = "";
    private String roomId = "";
    private String serverUrl = "";
    private String region = "";
    /**
     * The numeric settings start at 0, and their setters do not check range, so a negative value
     * is stored exactly as given.
     */
    private int logLevel = 0;
    private int maxRetries = 0;
    private int timeoutMs = 0;

    private static SdkConfig instance;

    private SdkConfig() {
    }

    /**
     * Clears only the static reference; a caller still holding the old object keeps reading and
     * writing it, and no later getInstance returns that object again.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Double-checked locking: the outer null check avoids taking the lock once the instance
     * exists, and the inner check stops two threads that both saw null from each creating an
     * instance.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    
    public void setToken(String token) {
        this.token = token;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVersion() {
        return version;
    }

    public String getClientType() {
        return clientType;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getRegion() {
        return region;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
