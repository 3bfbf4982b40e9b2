// Stand-in for the Aliyun video player SDK's VidSts: a VOD source played with STS credentials.
package com.aliyun.player.source;

import java.util.List;

/**
 * Region and definitions are stored and never read, unlike the SDK, which requests streams with
 * them.
 */
public class VidSts extends VidSourceBase {

    private String region;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private List<Definition> definitions;

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setDefinition(List<Definition> definitions) {
        this.definitions = definitions;
    }
}
