// Stand-in for the Aliyun video player SDK's VidPlayerConfigGen: the play config of a VOD source
// (preview seconds and named settings).
package com.aliyun.player;

import java.util.LinkedHashMap;
import java.util.Map;

public class VidPlayerConfigGen {

    private final Map<String, String> configs = new LinkedHashMap<>();
    private int previewTime;

    public void addPlayerConfig(String key, String value) {
        configs.put(key, value);
    }

    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    /** Seconds the source may be played; 0 or less for all of it. */
    public int getPreviewTime() {
        return previewTime;
    }
}
